/*
 * Opens the image editor for the chosen image URL with the selected verses' text. It then closes
 * the image dialog, if any, and the verse dialog, and logs tap 5.
 */
package org.zalrivan.easybible.viewbible.selectedVersesDialog

import org.zalrivan.easybible.app.Session
import android.view.View
import app.analytics.EventTracker
import org.zalrivan.easybible.app.AppConfig
import org.zalrivan.easybible.easyread.editimage.ImageEditorActivity
import org.zalrivan.easybible.util.VerseUtils

internal class ImageEditClickListener(
        private val dialog: DialogOnVersesSelected,
        private val url: String) : View.OnClickListener {

    override fun onClick(v: View?) {
        val clearText = dialog.verseFormatter?.invoke(VerseUtils.toRanges(VerseUtils.toIntList(dialog.selectedVerseIds)), false)
                ?: ""
        val newText = if (clearText.isEmpty()) "" else clearText
        // The language code is the locale part before the first hyphen. True is passed only for
        // "my".
        val language = Session.activeVersion.locale.split("-")[0]
        ImageEditorActivity.start(dialog.activity, newText, url, language == "my")

        // The image dialog may be null; it is closed before the verse dialog itself.
        dialog.imageDialog?.dismiss()
        dialog.dismiss()
        EventTracker.trackReadingSelectionTap(5)
    }

}
