// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout): the state a refresh layout is in.
package com.scwang.smartrefresh.layout.constant;

/**
 * None while idle, Refreshing between a refresh start and finishRefresh, Loading between a
 * load-more start and finishLoadMore.
 */
public enum RefreshState {
    /**
     * The library defines many more intermediate pull and finish states.
     */
    None,
    Refreshing,
    Loading
}
