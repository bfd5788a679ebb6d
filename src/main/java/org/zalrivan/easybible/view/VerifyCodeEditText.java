/*
 * An EditText that keeps the caret at the end of its text and ignores quick repeated taps.
 */
package org.zalrivan.easybible.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import app.analytics.Preconditions;

@SuppressLint("AppCompatCustomView")
public class VerifyCodeEditText extends EditText {

    /**
     * Wall-clock time of the last ACTION_DOWN, whether that tap was consumed or not.
     */
    public long lastTouchTime = 0;

    public VerifyCodeEditText(final Context context, final AttributeSet attrs) {
        super(context, attrs, 0);
        Preconditions.applyAttributes(this, attrs, 0);
    }

    @Override
    public final void onSelectionChanged(final int selStart, final int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        // Every selection change, including a dragged range, collapses to the end, so a partial
        // selection cannot stay.
        setSelection(getText().length());//光标始终在最尾部
    }

    // a second tap within 500 ms is consumed
    @Override
    public final boolean onTouchEvent(final MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            final long currentTimeMillis = System.currentTimeMillis();
            if (currentTimeMillis - lastTouchTime < 500L) {
                // The time also updates on a consumed tap, so a run of taps keeps being eaten: of
                // downs at 0, 300 and 700 ms, only the first passes, since each gap from the tap
                // before is under 500 ms.
                lastTouchTime = currentTimeMillis;
                return true;
            }
            lastTouchTime = currentTimeMillis;
        }
        return super.onTouchEvent(event);
    }
}
