/*
 * Only gaining focus acts: it hides the soft keyboard through the button it was built with. Losing
 * focus leaves the keyboard as it is.
 */
package org.zalrivan.easybible.view;

import android.view.View;

import com.blankj.utilcode.util.KeyboardUtils;

/**
 * A LoginButton that takes the focus (it asks for it once it becomes usable) closes the
 * keyboard, so the button and the form's message are not hidden under it.
 */
public final class FocusChangeListener implements View.OnFocusChangeListener {
    private final LoginButton button;

    public FocusChangeListener(LoginButton button) {
        this.button = button;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            KeyboardUtils.hideSoftInput(button);
        }
    }
}
