/*
 * Keeps the adapter's checkedFlags set in step with each label checkbox. When a box is checked,
 * the flag of the label at the holder's adapter position is added, and when it is unchecked that
 * flag is removed.
 */
package org.zalrivan.easybible.viewbible

import org.zalrivan.easybible.base.adapter.BaseViewHolder
import android.widget.CompoundButton
import org.zalrivan.easybible.R
import org.zalrivan.easybible.model.Label
import org.zalrivan.easybible.view.MyEditView

class LabelCheckedChangeListener(private val adapter:LabelAdapter, private val holder: BaseViewHolder) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView:CompoundButton, isChecked:Boolean) {
        // If a label is being edited (focused position not -1 and editing on), the soft keyboard
        // is hidden on any toggle.
        if (adapter.focusedPosition != -1 && adapter.isEditing) {
            com.blankj.utilcode.util.KeyboardUtils.hideSoftInput(holder.containerView.findViewById<MyEditView>(R.id.et_label))
        }
        val checkedFlags = adapter.checkedFlags
        if (isChecked) {
            checkedFlags.add(
                (adapter.items[holder.adapterPosition] as Label)
                    .flag
            )
        } else {
            checkedFlags.remove(
                (adapter.items[holder.adapterPosition] as Label)
                    .flag
            )
        }
    }
}
