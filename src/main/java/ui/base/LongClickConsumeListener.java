/*
 * Long-click listener that always returns true, consuming every long press.
 */
package ui.base;

import android.view.View;

/**
 *
 *  拦截长按监听
 */
public final class LongClickConsumeListener implements View.OnLongClickListener {
    @Override
    public final boolean onLongClick(final View view) {
        return true;
    }
}
