/*
 * Long-click listener that always returns false, so long presses are never consumed.
 */
package ui.base;

import android.view.View;

/**
 *
 *  不拦截长按
 */
public final class LongClickPassThroughListener implements View.OnLongClickListener {

    @Override
    public final boolean onLongClick(final View view) {
        return false;
    }
}
