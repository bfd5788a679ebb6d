package org.zalrivan.easybible.viewbible.selectedVersesDialog

import android.text.TextUtils
import com.blankj.utilcode.picturecropper.PictureCropper
import org.zalrivan.easybible.app.AppConfig
import org.zalrivan.easybible.easyread.editimage.ImageEditorActivity
import org.zalrivan.easybible.util.VerseUtils

internal class CropResultListener(private val dialog: DialogOnVersesSelected)
    : PictureCropper.b_2 {
    override fun e(path: String?) {
        // A null or empty path leaves the dialog open and starts nothing.
        if (!TextUtils.isEmpty(path)) {
            val clearText = dialog.textProvider?.invoke(VerseUtils.toRanges(dialog.selectionKey), false) ?: ""
            val newText = clearText.ifEmpty { "" }
            val language = AppConfig.activeVersion.locale.split("-")[0]
            ImageEditorActivity.start(dialog.hostContext, newText, path, language == "my")
            // Unlike the image click listener, only this dialog is dismissed here, not its parent.
            dialog.dismiss()
        }
    }

}
