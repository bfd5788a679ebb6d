/*
 * The interceptor lets inflation finish first, so the view already exists before it is styled.
 * Views other than SlidingTabLayout are returned untouched, and App adds one shared instance to
 * the ViewPump chain.
 */
package org.zalrivan.easybible.app;

import com.flyco.tablayout.SlidingTabLayout;

import io.github.inflationx.viewpump.InflateResult;
import io.github.inflationx.viewpump.Interceptor;

/**
 * Styles every SlidingTabLayout the app inflates (typeface, colours, text size) through
 * {@link App#styleTabLayout}.
 */
public final class SlidingTabInitializer implements Interceptor {
    @Override
    public InflateResult intercept(Chain chain) {
        InflateResult result = chain.proceed(chain.request());
        if (result.view() instanceof SlidingTabLayout) {
            App.styleTabLayout((SlidingTabLayout) result.view());
        }
        return result;
    }
}
