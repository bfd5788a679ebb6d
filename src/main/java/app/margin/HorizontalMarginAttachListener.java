/*
 * Ties a HorizontalMarginAdjuster to its view's window lifetime. Attaching applies the margins,
 * and detaching unhooks this listener and, on tablets, drops the adjuster from the activity's
 * screen-adapt listener list.
 */
package app.margin;

import android.view.View;

import app.analytics.DeviceUtils;
import adapt.AdaptHolder;
import android.app.Activity;
import org.lorsavan.screenadapt.ScreenAdaptKt;

public final class HorizontalMarginAttachListener implements View.OnAttachStateChangeListener {
    public final HorizontalMarginAdjuster owner;

    public HorizontalMarginAttachListener(HorizontalMarginAdjuster owner) {
        this.owner = owner;
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        owner.applyMargin();
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        // Because this listener is removed first, a later reattach of the same view no longer
        // applies the margins again.
        owner.getView().removeOnAttachStateChangeListener(this);
        Activity activity = ScreenAdaptKt.getActivity(v);
        if (activity == null || !DeviceUtils.isTablet()) return;
        AdaptHolder holder = ScreenAdaptKt.getScreenAdapt(activity);
        holder.getListeners().remove(owner);
    }
}
