/*
 * Sends a click to one of three actions, chosen by the mode given at construction, and casts the
 * untyped target to the class that mode expects. A target that does not match its mode throws
 * ClassCastException when the click happens, not at construction. Mode 0 switches an
 * EditImageTextView into editing. Mode 1 asks for confirmation before deleting an EditBMFragment's
 * marker. Any other mode opens the highlight list from a ViewBibleFragment.
 */
package org.zalrivan.easybible.view

import android.graphics.Color
import android.view.View
import com.blankj.utilcode.util.ActivityUtils
import dialog.AppAlertDialogBuilder
import org.zalrivan.easybible.util.ResourceUtils
import app.analytics.EventTracker
import org.zalrivan.easybible.R
import org.zalrivan.easybible.app.EditBmDialogClickListener
import org.zalrivan.easybible.viewbible.EditBMFragment
import org.zalrivan.easybible.viewbible.HighlightListActivity
import org.zalrivan.easybible.viewbible.ViewBibleFragment

class EditClickListener(private val target: Any, private val mode: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (mode) {
            0 -> {
                (target as EditImageTextView).let {
                    // Acts only when the edit field lacks focus, so a tap while it is already
                    // being edited changes nothing.
                    if (!it.editText.hasFocus()) {
                        it.setIsEditable(true)
                        it.setBackgroundColor(Color.TRANSPARENT)
                        it.state = 3
                        it.editText.apply {
                            // Focus is requested first, and DelayedAction is then posted to the
                            // edit field's message queue, so it runs after this click handler
                            // returns.
                            requestFocus()
                        }.post(DelayedAction(it, 0))
                    }
                }
            }
            1 -> {
                (target as EditBMFragment).let {
                    // With no marker there is nothing to delete, so no dialog is shown.
                    if (it.marker == null) {
                        return
                    }
                    // context!! throws if the fragment has no context. The positive button hands
                    // this fragment to EditBmDialogClickListener in mode 1, and the cancel button
                    // gets no listener.
                    AppAlertDialogBuilder(it.context!!).apply {
                        setTitleText(ResourceUtils.getString(R.string.delete_marker, null))
                        setPositiveButtonText(ResourceUtils.getString(R.string.delete, null),
                                EditBmDialogClickListener(it, 1))
                        setNegativeButtonText(ResourceUtils.getString(R.string.cancel, null), null)
                        show()
                    }
                }
            }
            else -> {
                (target as ViewBibleFragment).let {
                    ActivityUtils.startActivity(HighlightListActivity::class.java)
                    EventTracker.trackReadingPageTap(4)
                    // Opens the highlight list, tracks the tap, then dismisses the more popup,
                    // which must be present here.
                    it.bibleMorePopup!!.dismiss(false)
                }
            }
        }
    }
}
