/*
 * Callbacks for starting, running and finishing a load-more of items of type T.
 */
package com.fenvotor.march.insuranceclaims.ui.physicalexamappointment.listener;

import java.util.List;

/**
 * 上拉加载接口
 */

public interface OnLoadMoreListener<T> {
    void onStart();

    void onLoadMore();

    void onFinish(List<T> list);
}
