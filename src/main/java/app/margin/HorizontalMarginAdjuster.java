/*
 * On tablets only, sets a view's left and right margins to 64 dp in portrait and 144 dp otherwise,
 * both converted once in the constructor through DeviceUtils.dpToPx. An attach listener applies
 * them when the view joins a window and onConfigChanged applies them again. The edited params are
 * posted through LayoutParamsUpdater so that the view is laid out again.
 */
package app.margin;

import android.view.ViewGroup;

import app.analytics.DeviceUtils;

import carbon.widget.LinearLayout;

import org.lorsavan.screenadapt.ConfigChangeListener;

public final class HorizontalMarginAdjuster extends ConfigChangeListener {

    public final int smallMargin;
    public final int largeMargin;

    public HorizontalMarginAdjuster(LinearLayout linearLayout) {
        super(linearLayout);
        smallMargin = DeviceUtils.dpToPx(64);
        largeMargin = DeviceUtils.dpToPx(144);
        linearLayout.addOnAttachStateChangeListener(new HorizontalMarginAttachListener(this));
    }

    /** Applies the margins again after a configuration change. */
    @Override
    public void onConfigChanged() {
        applyMargin();
    }

    public void applyMargin() {
        if (!DeviceUtils.isTablet()) {
            return;
        }
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) getView().getLayoutParams();
        // Nothing is adjusted until the view has layout params, and the cast expects the parent to
        // give it margin params.
        if (layoutParams == null) return;
        layoutParams.leftMargin = DeviceUtils.isPortrait() ? smallMargin : largeMargin;
        layoutParams.rightMargin = DeviceUtils.isPortrait() ? smallMargin : largeMargin;
        getView().post(new LayoutParamsUpdater(this, layoutParams));
    }
}
