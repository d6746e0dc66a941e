/*
 * Callback run when the add-image tile of the file adapter is tapped.
 */
package com.altetra.view.compensate.adapter;

public interface OnAddPicListener {
    void onAdd();
}
