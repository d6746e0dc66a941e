package com.fenvotor.march.insuranceclaims.ui.physicalexamappointment.listener;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Scroll listener that starts a load-more when the list is scrolled down to its last item:
 * onStart, then onLoadMore. Further loads wait until setLoadingMore(false), which onFinish's
 * caller makes once the new items are in.
 */
public abstract class OnRecyclerViewScrollListener<T> extends RecyclerView.OnScrollListener
        implements OnLoadMoreListener<T> {

    private volatile boolean loadingMore;

    public void setLoadingMore(boolean loadingMore) {
        this.loadingMore = loadingMore;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (loadingMore || dy <= 0 || manager == null) {
            return;
        }
        int last = -1;
        if (manager instanceof LinearLayoutManager) {
            last = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
        } else if (manager instanceof StaggeredGridLayoutManager) {
            for (int position : ((StaggeredGridLayoutManager) manager).findLastVisibleItemPositions(null)) {
                last = Math.max(last, position);
            }
        }
        if (last >= manager.getItemCount() - 1) {
            loadingMore = true;
            onStart();
            onLoadMore();
        }
    }
}
