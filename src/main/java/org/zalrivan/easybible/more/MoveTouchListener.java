/*
 * Touch listener that consumes move events only; taps and other actions return false and pass on.
 */
package org.zalrivan.easybible.more;

import android.view.MotionEvent;
import android.view.View;

public final class MoveTouchListener implements View.OnTouchListener {
    // Consumes move events only
    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        return event.getActionMasked() == MotionEvent.ACTION_MOVE;
    }
}
