/*
 * Handles the cropper's chosen path. It builds text from the selected verses, opens the image
 * editor with that text and the path, then closes the dialog.
 */
package org.zalrivan.easybible.viewbible.selectedVersesDialog

import org.zalrivan.easybible.app.Session
import android.text.TextUtils
import com.blankj.utilcode.picturecropper.PictureCropper
import org.zalrivan.easybible.app.AppConfig
import org.zalrivan.easybible.easyread.editimage.ImageEditorActivity
import org.zalrivan.easybible.util.VerseUtils

internal class CropResultListener(private val dialog: DialogOnVersesSelected)
    : PictureCropper.CropCallback {
    override fun onPathSelected(path: String?) {
        // A null or empty path is ignored and the dialog stays open.
        if (!TextUtils.isEmpty(path)) {
            // With no verseFormatter set, the editor gets empty text.
            val clearText = dialog.verseFormatter?.invoke(VerseUtils.toRanges(VerseUtils.toIntList(dialog.selectedVerseIds)), false) ?: ""
            val newText = clearText.ifEmpty { "" }
            // "my-MM" gives "my", and a locale without a hyphen is used whole; only "my" passes
            // true.
            val language = Session.activeVersion.locale.split("-")[0]
            ImageEditorActivity.start(dialog.activity, newText, path, language == "my")
            dialog.dismiss()
        }
    }

}
