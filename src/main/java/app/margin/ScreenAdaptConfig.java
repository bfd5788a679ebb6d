package app.margin;

import com.blankj.utilcode.util.SizeUtils;
import android.view.ViewGroup;

import app.analytics.DeviceUtils;

import org.lorsavan.screenadapt.ConfigChangeListener;

/**
 * Sets the top margin: compactMargin in portrait, regularMargin otherwise. Both are stored in
 * pixels.
 */
public final class ScreenAdaptConfig extends ConfigChangeListener {

    public final int compactMargin;
    public final int regularMargin;

    public ScreenAdaptConfig(ViewGroup viewGroup, int compactMargin, int regularMargin) {
        super(viewGroup);
        this.compactMargin = SizeUtils.dp2px(compactMargin);
        this.regularMargin = SizeUtils.dp2px(regularMargin);
        viewGroup.addOnAttachStateChangeListener(new TopMarginAttachListener(this));
    }

    /** Applies the margins again after a configuration change. */
    @Override
    public void onConfigChanged() {
        applyMargin();
    }

    public void applyMargin() {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) getView().getLayoutParams();
        // The params object is changed in place, so requestLayout is needed for the new margin to
        // take effect.
        layoutParams.topMargin = DeviceUtils.isPortrait() ? compactMargin : regularMargin;
        getView().requestLayout();
    }
}
