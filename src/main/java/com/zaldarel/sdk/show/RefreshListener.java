package com.zaldarel.sdk.show;

/**
 * Told by an XListView when the user pulls it down to refresh or taps its "load more" footer.
 */
public interface RefreshListener {

    void onRefresh();

    void onLoadMore();
}
