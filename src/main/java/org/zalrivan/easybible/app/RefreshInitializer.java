/*
 * App's static initializer registers this as SmartRefreshLayout's default initializer, so it runs
 * for every refresh layout the app creates.
 */
package org.zalrivan.easybible.app;

import android.content.Context;

import com.scwang.smartrefresh.layout.api.DefaultRefreshInitializer;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public final class RefreshInitializer implements DefaultRefreshInitializer {
    /** Every refresh layout of the app: a list shorter than the screen does not load more. */
    @Override
    public void initialize(Context context, RefreshLayout layout) {
        layout.setEnableLoadMoreWhenContentNotFull(false);
    }
}
