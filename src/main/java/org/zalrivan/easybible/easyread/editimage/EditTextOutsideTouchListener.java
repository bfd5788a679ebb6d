package org.zalrivan.easybible.easyread.editimage;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import org.zalrivan.easybible.util.DensityUtils;
import org.zalrivan.easybible.view.EditImageTextView;

/**
 * Touch listener that exits text editing when a touch lands outside the text box; it returns
 * false, so the touch still reaches the views underneath.
 */
public final class EditTextOutsideTouchListener implements View.OnTouchListener {
    public final ImageEditorActivity activity;
    public EditTextOutsideTouchListener(ImageEditorActivity activity) {
        this.activity = activity;
    }
    @Override
    public final boolean onTouch(final View v, final MotionEvent event) {
        ImageEditorActivity activity = this.activity;
        Rect rect = new Rect();
        activity.etEditText.getGlobalVisibleRect(rect);
        // A touch outside the text box steps its state back and closes the keyboard
        if (!rect.contains((int) event.getRawX(), (int) event.getRawY())) {
            // State 3 drops back to 2, and state 2 drops to 1 only when no move or handle drag
            // gesture is running, so one outside touch steps back one level at most.
            if (activity.etEditText.getState() == 3) {
                activity.etEditText.setState(2);
            } else if (activity.etEditText.getState() == 2) {
                EditImageTextView etEditText = activity.etEditText;
                if (!etEditText.draggingCenter && !etEditText.draggingLeft && !etEditText.draggingRight) {
                    etEditText.setState(1);
                }
            }
            // Focus is cleared and the keyboard is hidden only while the text view holds focus.
            if (activity.getCurrentFocus() instanceof EditImageTextView) {
                activity.etEditText.getEditText().clearFocus();
                DensityUtils.hideSoftInput(activity);
                ((InputMethodManager) activity.getSystemService("input_method"))
                        .hideSoftInputFromWindow(activity.etEditText.getEditText().getWindowToken(), 0);
            }
        }
        return false;
    }
}
