/*
 * SmartRefreshLayout calls this for a default header when a layout has none. It returns the
 * ClassicsHeader built by App.createTabProvider, and App's static initializer registers it.
 */
package org.zalrivan.easybible.app;

import android.content.Context;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public final class DefaultRefreshHeaderCreator implements com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator {
    @Override
    public RefreshHeader createRefreshHeader(Context context, RefreshLayout refreshLayout) {
        return App.createTabProvider(context);
    }
}
