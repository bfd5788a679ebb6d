/* Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh): a small replacement written for this app, with only the members the app calls. */
package com.scwang.smartrefresh.layout.api;

import android.content.Context;

/** Makes the footer of every layout that is not given one. */
public interface DefaultRefreshFooterCreator {
    RefreshFooter createRefreshFooter(Context context, RefreshLayout layout);
}
