/*
 * Declares an empty interface; since it shares this package, the activities write
 * android.view.View in full.
 */
package com.altetra.view;

public interface View {
}
