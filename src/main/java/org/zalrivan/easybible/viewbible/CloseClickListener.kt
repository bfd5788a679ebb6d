package org.zalrivan.easybible.viewbible

import android.view.View
import android.widget.RelativeLayout
import com.blankj.utilcode.util.KeyboardUtils
import org.zalrivan.easybible.R

/**
 * Hands the checked label flags back as a copy, hides the keyboard and closes the label editor.
 */
class CloseClickListener(private val fragment: EditLabelFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        // toList() takes a snapshot, so later changes to the adapter's list do not reach the
        // callback.
        fragment.onLabelsChanged?.invoke(fragment.adapter.checkedFlags.toList())

        val toolbar = fragment.requireView().findViewById<RelativeLayout>(R.id.toolbar)
        KeyboardUtils.hideSoftInput(toolbar)
        // Reset before dismissing, so the adapter is in edit mode when it is reused.
        fragment.adapter.isEditing = true

        fragment.dismiss()
    }
}
