// Stand-in for SmartRefreshLayout 1.0.x's RefreshLayout: what a load-more listener can ask of the layout.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    RefreshLayout setEnableRefresh(boolean enable);

    RefreshLayout setEnableLoadmore(boolean enable);

    RefreshLayout finishLoadmore();

    boolean isLoading();
}
