/* Stand-in for SmartRefreshLayout 1.x (not served): the layout type handed to the refresh listeners (the app calls nothing on it). */
package com.scwang.smartrefresh.layout.api;

/**
 * Declares nothing here, unlike SmartRefreshLayout's RefreshLayout, which offers finishRefresh,
 * finishLoadMore and setters.
 */
public interface RefreshLayout {
}
