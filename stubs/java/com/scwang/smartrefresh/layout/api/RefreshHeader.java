// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout): marker for a refresh header view.
package com.scwang.smartrefresh.layout.api;

/**
 * Implemented by a View that SmartRefreshLayout shows at its top while refreshing.
 */
public interface RefreshHeader {
}
