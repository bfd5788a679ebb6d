/*
 * Touch listener that hides the keyboard through FocusUtils.hideKeyboard on each touch.
 */
package org.zalrivan.easybible.util;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

public final class HideKeyboardListener implements View.OnTouchListener {
    public final Activity activity;

    public HideKeyboardListener(FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        FocusUtils.hideKeyboard(this.activity);
        // Returning false leaves the event unconsumed, so the view's own touch and click handling
        // still runs.
        return false;
    }
}
