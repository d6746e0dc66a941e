/*
 * Callback run with the data index of the image whose delete button was tapped.
 */
package com.altetra.view.compensate.adapter;

public interface OnDeletePicListener {
    void onDelete(int position);
}
