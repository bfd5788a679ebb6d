/*
 * Handles taps on the label editor's done control. If the control reads the localized done string,
 * it reports the checked flags, hides the keyboard and dismisses the editor; otherwise it only
 * clears list focus.
 */
package org.zalrivan.easybible.viewbible

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import org.zalrivan.easybible.util.ResourceUtils
import com.blankj.utilcode.util.KeyboardUtils
import org.zalrivan.easybible.R

class EditLabelDoneClickListener(private val fragment: EditLabelFragment) : View.OnClickListener {
    override fun onClick(v: View) {

        val done = fragment.requireView().findViewById<TextView>(R.id.iv_done)

        if (done.text == ResourceUtils.getString(R.string.done, null)) {
            // toList passes a copy of checkedFlags, and a null onLabelsChanged is skipped.
            fragment.onLabelsChanged?.invoke(fragment.adapter.checkedFlags.toList())
            KeyboardUtils.hideSoftInput(fragment.requireView().findViewById<RelativeLayout>(R.id.toolbar))
            fragment.dismiss()
        } else {
            fragment.clearListFocus()
        }
    }

}
