/* Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh): a small replacement written for this app, with only the members the app calls. */
package com.scwang.smartrefresh.layout.api;

/** A view shown above the content while it is pulled down and while it refreshes. */
public interface RefreshHeader extends RefreshInternal {
}
