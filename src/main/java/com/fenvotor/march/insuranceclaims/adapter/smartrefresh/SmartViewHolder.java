/*
 * Wraps a RecyclerView row and sets text or an image resource on a child found by id; each setter
 * returns the holder, so calls chain.
 */
package com.fenvotor.march.insuranceclaims.adapter.smartrefresh;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Row holder of BaseRecyclerAdapter with small setters for child views found by id.
 */
public class SmartViewHolder extends RecyclerView.ViewHolder {

    public SmartViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Looks the child up on every call; the id must name a TextView in this row, or the cast or
     * null view throws.
     */
    public SmartViewHolder text(int id, CharSequence sequence) {
        ((TextView) itemView.findViewById(id)).setText(sequence);
        return this;
    }

    public SmartViewHolder image(int id, int imageId) {
        ((ImageView) itemView.findViewById(id)).setImageResource(imageId);
        return this;
    }
}
