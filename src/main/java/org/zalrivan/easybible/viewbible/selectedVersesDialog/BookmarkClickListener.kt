/*
 * Turns a click into a bookmark action. It takes the highlight color and the selected verse
 * ranges, dismisses the dialog with that action, then logs tap 2.
 */
package org.zalrivan.easybible.viewbible.selectedVersesDialog

import android.view.View
import app.analytics.EventTracker
import app.analytics.HistoryTrimmer
import org.zalrivan.easybible.util.VerseUtils

internal class BookmarkClickListener(private val dialog: DialogOnVersesSelected) : View.OnClickListener {

    override fun onClick(v: View?) {
        val color = dialog.highlightColor
        // Red is bits 16–23, so 0xFF3366 gives 0xFF, which is 255.
        val red = (color and 0xff0000) shr 16
        val green = HistoryTrimmer.getGreen(color)

        val ranges = VerseUtils.toRanges(VerseUtils.toIntList(dialog.selectedVerseIds))
        dialog.dismissWithAction(BookmarkAction(red, green, ranges, dialog))

        EventTracker.trackReadingSelectionTap(2)
    }
}
