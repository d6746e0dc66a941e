/*
 * A callback interface whose single method receives an int position.
 */
package com.altetra;

public interface OnMessageListener {
    void onMessage(int position);
}
