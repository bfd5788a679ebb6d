/*
 * Shows the EditText's text unmasked while the view is pressed. ACTION_DOWN saves the current
 * transformation method in the layout's w0 and clears it, and ACTION_UP or ACTION_CANCEL restores
 * it.
 */
package carbon.widget;

import android.view.MotionEvent;
import android.view.View;

public final class PasswordVisibilityTouchListener implements View.OnTouchListener {

    public final InputLayout layout;
    public final EditText editText;

    public PasswordVisibilityTouchListener(InputLayout inputLayout, EditText editText) {
        super();
        this.layout = inputLayout;
        this.editText = editText;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        InputLayout inputLayout = this.layout;

        final EditText editText = this.editText;
        int start = editText.getSelectionStart();
        int end = editText.getSelectionEnd();

        if (event.getAction() == 0) {
            inputLayout.w0 = editText.getTransformationMethod();
            editText.setTransformationMethod(null);
        } else if (event.getAction() == 1 || event.getAction() == 3) {
            editText.setTransformationMethod(inputLayout.w0);
        }
        // Changing the transformation may reset the selection, so the saved range is put back.
        // Returning false leaves the event for other handlers.
        editText.setSelection(start, end);
        return false;
    }
}
