/*
 * Hides the soft keyboard when the user touches outside a text field. setupHideKeyboard walks a
 * view tree and attaches a HideKeyboardListener to each visited view that is not an EditText. That
 * listener calls hideKeyboard, which closes the keyboard for whichever view currently holds focus.
 */
package org.zalrivan.easybible.util;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.textfield.TextInputLayout;

public final class FocusUtils {
    public static void hideKeyboard(Activity activity) {
        // Without a focused view there is no window token to close the keyboard against.
        if (activity.getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService("input_method");
            if (imm != null) {
                imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
            }

        }
    }

    public static void setupHideKeyboard(FragmentActivity activity, View view) {
        if (!(view instanceof EditText)) {
            view.setOnTouchListener(new HideKeyboardListener(activity));
        }

        // Children of a TextInputLayout are not visited, so the layout itself gets a listener but
        // the fields inside it get none.
        if (view instanceof ViewGroup && !(view instanceof TextInputLayout)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); ++i) {
                View innerView = ((ViewGroup) view).getChildAt(i);
                setupHideKeyboard(activity, innerView);
            }

        }
    }
}
