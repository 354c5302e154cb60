// Stand-in for SmartRefreshLayout 1.0.x RefreshLayout (not served by any registry): what the listeners receive.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {

    void autoRefresh();

    void finishRefresh();

    void finishLoadmore();

    boolean isRefreshing();

    boolean isLoading();
}
