/*
 * Describes one list row type: its layout id, item match test and binding.
 */
package com.fenvotor.march.insuranceclaims.adapter.junl_commonadapter;

public interface ItemViewDelegate<T>
{
    int getItemViewLayoutId();
    boolean isForViewType(T item, int position);
    void convert(ViewHolder holder, T t, int position);
}
