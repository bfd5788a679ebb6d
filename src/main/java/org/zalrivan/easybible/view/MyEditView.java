/*
 * An EditText that drops its focus when the back key arrives before the input method sees it.
 */
package org.zalrivan.easybible.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

import app.analytics.Preconditions;

public class MyEditView extends EditText {
    public MyEditView(final Context context, final AttributeSet attrs) {
        super(context, attrs, 0);
        Preconditions.applyAttributes(this, attrs, 0);
    }

    @Override
    public final boolean dispatchKeyEventPreIme(final KeyEvent event) {
        // Returning false lets the back key go on to the input method and its normal handling
        // after focus is cleared.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            clearFocus();
            return false;
        }
        return super.dispatchKeyEventPreIme(event);
    }
}
