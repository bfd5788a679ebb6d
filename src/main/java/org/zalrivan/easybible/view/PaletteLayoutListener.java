/*
 * Waits for the first layout pass of a PaletteView, because the thumbs can only be placed once the
 * palette has a size.
 */
package org.zalrivan.easybible.view;

import android.view.ViewTreeObserver;

/** Once the palette is laid out, its two thumbs are put on the current colour, and it stops listening. */
public final class PaletteLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final PaletteView paletteView;

    public PaletteLayoutListener(PaletteView paletteView) {
        this.paletteView = paletteView;
    }

    @Override
    public void onGlobalLayout() {
        // The listener is removed before the thumbs are positioned, so later layout passes never
        // move the thumbs again.
        paletteView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        paletteView.positionHueThumb();
        paletteView.positionValThumb();
    }
}
