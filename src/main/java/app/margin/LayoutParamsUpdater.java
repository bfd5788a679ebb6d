/*
 * Posted by HorizontalMarginAdjuster to hand the edited margin params back to its view, whose
 * setLayoutParams requests a new layout so the new margins take effect.
 */
package app.margin;

import android.view.ViewGroup;

public final class LayoutParamsUpdater implements Runnable {
    public final HorizontalMarginAdjuster owner;
    public final ViewGroup.MarginLayoutParams params;

    public LayoutParamsUpdater(HorizontalMarginAdjuster owner, ViewGroup.MarginLayoutParams margins) {
        this.owner = owner;
        this.params = margins;
    }

    @Override
    public void run() {
        owner.getView().setLayoutParams(params);
    }
}
