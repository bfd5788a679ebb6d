/*
 * Hands every touch on its view to the static PaletteView.handleTouch, together with the palette
 * it was built with. That method's answer is returned as whether the touch was consumed.
 */
package org.zalrivan.easybible.view;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

/** Touches on the hue/saturation board of a PaletteView pick the hue and saturation. */
public final class ConfirmRetryListener implements View.OnTouchListener {
    private final PaletteView paletteView;

    public ConfirmRetryListener(PaletteView paletteView) {
        this.paletteView = paletteView;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return PaletteView.handleTouch(paletteView, event);
    }
}
