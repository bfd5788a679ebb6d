/*
 * Gaining focus changes nothing. Only a loss of focus while state is 3 resets the state to 1,
 * redraws the view through invalidate, and hides the keyboard through the view that lost focus.
 */
package org.zalrivan.easybible.view;

import android.view.View;

import com.blankj.utilcode.util.KeyboardUtils;

/**
 * Focus of the text of an EditImageTextView: once it loses the focus while being typed in
 * (state 3), the box goes back to its normal state (1) and the keyboard closes.
 */
public final class CountDecoration implements View.OnFocusChangeListener {
    private final EditImageTextView textView;

    public CountDecoration(EditImageTextView textView) {
        this.textView = textView;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus && textView.state == 3) {
            textView.state = 1;
            textView.invalidate();
            KeyboardUtils.hideSoftInput(v);
        }
    }
}
