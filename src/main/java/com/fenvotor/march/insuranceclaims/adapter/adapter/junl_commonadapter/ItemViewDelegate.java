/*
 * Contract for one row type in a multi-type list: its layout, whether an item matches it, and how
 * to bind it.
 */
package com.fenvotor.march.insuranceclaims.adapter.adapter.junl_commonadapter;

import com.fenvotor.march.insuranceclaims.adapter.junl_commonadapter.ViewHolder;

/**
 * 支持多种类型的选择更新
 *
 * @param <T>
 */
public interface ItemViewDelegate<T> {
    int getItemViewLayoutId();

    boolean isForViewType(T item, int position);

    void convert(ViewHolder holder, T t, int position);
}
