/*
 * Wraps a non-focusable PopupWindow around a padded TextView; tapping the text or touching outside
 * closes it, and show drops it below the anchor.
 */
package tip

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView

/** A short hint shown below a view until it is tapped or dismissed. */
class TipPopup(context: Context, text: CharSequence) {
    private val popup = PopupWindow(
        TextView(context).apply {
            this.text = text
            setPadding(24, 16, 24, 16)
        },
        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false
    ).apply {
        isOutsideTouchable = true
        contentView.setOnClickListener { dismiss() }
    }

    val isShowing: Boolean
        get() = popup.isShowing

    fun show(anchor: View) {
        // An anchor that is not yet attached to a window has no token, so the tip is then not
        // shown.
        if (anchor.windowToken != null) popup.showAsDropDown(anchor)
    }

    fun dismiss() {
        popup.dismiss()
    }
}
