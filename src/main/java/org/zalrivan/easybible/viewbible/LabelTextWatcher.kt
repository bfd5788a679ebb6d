/*
 * Text watcher attached by LabelFocusChangeListener while a label field has focus. It records the
 * trimmed text in the adapter as newLabelText.
 */
package org.zalrivan.easybible.viewbible

import android.text.Editable
import android.text.TextWatcher
import org.zalrivan.easybible.util.ResourceUtils
import org.zalrivan.easybible.R
import org.zalrivan.easybible.view.MyEditView
import org.zalrivan.easybible.base.adapter.BaseViewHolder

/**
 * 重命名标签
 */
class LabelTextWatcher(val adapter: LabelAdapter, val holder: BaseViewHolder) :
    TextWatcher {

    override fun afterTextChanged(s: Editable?) {
        with(adapter) {
            // Changes made while the field lacks focus are ignored.
            if (holder.containerView.findViewById<MyEditView>(R.id.et_label).hasFocus()) {
                // Line breaks are not allowed in a label: "\n" and "\r" are removed and the text
                // is set again, e.g. "Ps\nalms" becomes "Psalms". That setText fires this watcher
                // once more with the new text.
                if (s.toString()
                        .contains("\n") || s.toString().contains("\r\n")
                ) {
                    holder.containerView.findViewById<MyEditView>(R.id.et_label).setText(ResourceUtils.toDisplayText(s.toString().replace("\n", "").replace("\r", "")))
                    println("FocusProblem2 textChange n pos:" + holder.adapterPosition + " fosPos: " + focusedPosition + " " + holder.containerView.findViewById<MyEditView>(R.id.et_label).text?.trim())
                } else {
                    // Marks an edit in progress, so an empty result on focus loss makes
                    // LabelFocusChangeListener redraw the row.
                    isEditing = true
                    newLabelText = holder.containerView.findViewById<MyEditView>(R.id.et_label).text?.trim().toString()
                    println("FocusProblem2 textChange nn pos:" + holder.adapterPosition + " fosPos: " + focusedPosition + " " + holder.containerView.findViewById<MyEditView>(R.id.et_label).text?.trim())
                }
            }
        }

    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }
}
