/*
 * Marks the editor as modified on each text change and clears the edit field's minimum width; only
 * afterTextChanged does any work.
 */
package org.zalrivan.easybible.easyread.editimage;

import android.text.Editable;
import android.text.TextWatcher;

public final class EditTextWatcher implements TextWatcher {
    public final ImageEditorActivity activity;
    @Override
    public final void afterTextChanged(Editable editable) {
        ImageEditorActivity activity = this.activity;
        activity.modified = true;
        // With a minimum width of 0 the field's width follows its text alone, so deleting text can
        // shrink it.
        activity.etEditText.getEditText().setMinWidth(0);
    }
    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i1, int i2, int i3) {
    }
    @Override
    public final void onTextChanged(CharSequence charSequence, int i1, int i2, int i3) {
    }
    public EditTextWatcher(ImageEditorActivity activity) {
        this.activity = activity;
    }
}
