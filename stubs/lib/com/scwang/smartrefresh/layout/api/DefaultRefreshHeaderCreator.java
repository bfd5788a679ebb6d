/* Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh): a small replacement written for this app, with only the members the app calls. */
package com.scwang.smartrefresh.layout.api;

import android.content.Context;

/** Makes the header of every layout that is not given one. */
public interface DefaultRefreshHeaderCreator {
    RefreshHeader createRefreshHeader(Context context, RefreshLayout layout);
}
