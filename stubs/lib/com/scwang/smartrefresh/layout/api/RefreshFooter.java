/* Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh): a small replacement written for this app, with only the members the app calls. */
package com.scwang.smartrefresh.layout.api;

/** A view shown below the content while it is pulled up and while more is loading. */
public interface RefreshFooter extends RefreshInternal {
    /** Tells the footer whether all data is loaded; returns true when it shows that state. */
    boolean setNoMoreData(boolean noMoreData);
}
