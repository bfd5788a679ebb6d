/* Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh): a small replacement written for this app, with only the members the app calls. */
package com.scwang.smartrefresh.layout.api;

import android.content.Context;

/** Sets up every new layout before its own attributes apply. */
public interface DefaultRefreshInitializer {
    void initialize(Context context, RefreshLayout layout);
}
