/*
 * Serves two click targets chosen by kind. Kind 0 forwards the click to a
 * UserModifyProfileActivity. Any other kind copies the selected verses from a
 * DialogOnVersesSelected to the clipboard, closes the dialog and shows a toast naming the version.
 */
package org.zalrivan.easybible.user

import android.view.View
import app.analytics.EventTracker
import org.zalrivan.easybible.R
import org.zalrivan.easybible.util.ResourceUtils
import app.analytics.ToastHelper
import org.zalrivan.easybible.app.TextHelper
import org.zalrivan.easybible.util.VerseUtils
import org.zalrivan.easybible.viewbible.selectedVersesDialog.DialogOnVersesSelected

class VerseOrProfileClickListener(private val target: Any, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when(kind) {
            0 -> (target as UserModifyProfileActivity).onClick(view)
            else -> {
                val dialog = target as DialogOnVersesSelected
                val copyListener = dialog.verseFormatter
                if (copyListener != null) {
                    // The formatter receives the selection built from selectedVerseIds plus false.
                    // A null result copies nothing and skips the dismiss and the toast.
                    val content = copyListener(VerseUtils.getSelection(dialog.selectedVerseIds), false) as String?
                    if(content != null) {
                        TextHelper.copyToClipboard(content)
                        // onDismiss is optional. When set, it is called with (false, true) after
                        // the text has been copied.
                        dialog.onDismiss?.invoke(false, true)
                        ToastHelper.showToastWithIcon(
                            ResourceUtils.getFormattedString(
                                R.string.copy_success_version, null,
                                dialog.versionName
                            )
                        )
                    }
                }
                // The tap is tracked whether or not anything was copied.
                EventTracker.trackReadingSelectionTap(0)
            }
        }
    }
}
