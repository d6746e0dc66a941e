/*
 * Callback interface for viewing a picture; it declares only onLook.
 */
package com.altetra.view.compensate.adapter;

public interface OnLookPicListener {
    void onLook();
}
