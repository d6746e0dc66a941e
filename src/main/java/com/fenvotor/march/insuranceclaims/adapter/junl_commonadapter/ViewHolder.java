/*
 * Caches a row's child views by id so that each id goes through findViewById only once per row.
 * The constructor stores the holder in the row's tag, which is how a reused row gives back its
 * holder.
 */
package com.fenvotor.march.insuranceclaims.adapter.junl_commonadapter;

import android.util.SparseArray;
import android.view.View;

/**
 * Holds one list row and caches the child views looked up by id.
 */
public class ViewHolder {

    private final SparseArray<View> mViews = new SparseArray<>();
    private final View mConvertView;

    public ViewHolder(View convertView) {
        mConvertView = convertView;
        convertView.setTag(this);
    }

    public View getConvertView() {
        return mConvertView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }
}
