/*
 * Touch listener that hides the keyboard of the screen's activity on every touch event.
 */
package org.zalrivan.easybible.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

/**
 * Set on every view of a screen but its text fields (DensityUtils.setTouchListenerRecursively):
 * touching outside a text field hides the keyboard. The touch itself goes on as usual.
 */
public final class ImmersiveTouchListener implements View.OnTouchListener {
    private final Activity activity;

    public ImmersiveTouchListener(Activity activity) {
        this.activity = activity;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Runs for every event of a gesture, not only the first.
        DensityUtils.hideKeyboard(activity);
        // Returning false leaves the event unconsumed, so the view still clicks and scrolls as
        // usual.
        return false;
    }
}
