package app.margin;

import android.view.ViewGroup;

import app.analytics.DeviceUtils;

import com.blankj.utilcode.util.a0_2;

import qe.ConfigChangeListener;

/**
 * Sets the top margin: compactMargin in portrait, regularMargin otherwise. Both are stored as
 * returned by a0_2.a.
 */
public final class ScreenAdaptConfig extends ConfigChangeListener {

    public final int compactMargin;
    public final int regularMargin;

    public ScreenAdaptConfig(ViewGroup viewGroup, int compactMargin, int regularMargin) {
        super(viewGroup);
        this.compactMargin = a0_2.a(compactMargin);
        this.regularMargin = a0_2.a(regularMargin);
        viewGroup.addOnAttachStateChangeListener(new TopMarginAttachListener(this));
    }

    @Override
    public void applyMargin() {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        // The params object is changed in place, so requestLayout is needed for the new margin to
        // take effect.
        layoutParams.topMargin = DeviceUtils.isPortrait() ? compactMargin : regularMargin;
        view.requestLayout();
    }
}
