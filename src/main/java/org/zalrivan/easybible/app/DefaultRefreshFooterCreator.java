/*
 * SmartRefreshLayout calls this for a default footer when a layout has none. It returns the
 * ClassicsFooter built by App.createRefreshProvider, and App's static initializer registers it.
 */
package org.zalrivan.easybible.app;

import android.content.Context;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public final class DefaultRefreshFooterCreator implements com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator {

    @Override
    public RefreshFooter createRefreshFooter(Context context, RefreshLayout refreshLayout) {
        return App.createRefreshProvider(context);
    }
}
