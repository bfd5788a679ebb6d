/*
 * Turns a vertical touch position on a PaletteView's value strip into a value between 0 and 1. It
 * stores that value, moves the value thumb, and reports the palette's resulting colour to the
 * change listener.
 */
package org.zalrivan.easybible.view;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import org.zalrivan.easybible.easyread.editimage.ImageEditorActivity;

/**
 * Touches on the value strip of a PaletteView pick the value (brightness): the top of the strip
 * is 1, the bottom 0.
 */
public final class ValTouchListener implements View.OnTouchListener {
    private final PaletteView paletteView;

    public ValTouchListener(PaletteView paletteView) {
        this.paletteView = paletteView;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        // Any other action, such as a cancel, returns false and leaves the value unchanged.
        if (action != MotionEvent.ACTION_MOVE && action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_UP) {
            return false;
        }
        float height = paletteView.valView.getMeasuredHeight();
        // The touch is clamped to the strip, so a drag above it gives 1 and a drag below it gives
        // 0. For example, a height of 200 and a y of 50 give 1 - 50/200 = 0.75.
        float y = Math.max(0f, Math.min(event.getY(), height));
        // While the strip is unmeasured (height 0), the value is set to 1 instead of dividing by
        // zero.
        paletteView.setVal(height > 0 ? 1f - y / height : 1f);
        paletteView.positionValThumb();
        // Whatever is set as changeListener must be an ImageEditorActivity here, because it is
        // cast to one to receive the new colour.
        if (paletteView.changeListener != null) {
            ((ImageEditorActivity) paletteView.changeListener).setTextColor2(paletteView.getColor());
        }
        return true;
    }
}
