/*
 * Click handler in the image picker's dialog that dismisses the dialog and then opens the image
 * editor on the chosen path.
 */
package org.zalrivan.easybible.easyread.editimage;

import android.app.Dialog;
import android.view.View;

public final class DialogPickClickListener implements View.OnClickListener {
    public final ImagePickerActivity activity;
    public final Dialog dialog;
    public final String path;
    @Override
    public final void onClick(View v) {
        ImagePickerActivity activity = this.activity;
        dialog.dismiss();
        // The picker's extraContent is passed along with the path, and false as the last argument.
        ImageEditorActivity.start(activity, activity.extraContent, path, false);
    }
    public DialogPickClickListener(final ImagePickerActivity activity, final Dialog dialog, final String path) {
        this.activity = activity;
        this.dialog = dialog;
        this.path = path;
    }
}
