// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout): marker for a load-more footer view.
package com.scwang.smartrefresh.layout.api;

/**
 * Implemented by a View that SmartRefreshLayout shows at its bottom while loading more.
 */
public interface RefreshFooter {
}
