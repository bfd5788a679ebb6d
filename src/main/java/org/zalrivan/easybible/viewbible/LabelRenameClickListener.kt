/*
 * Dialog confirm handler that applies the new label name and closes the rename state.
 */
package org.zalrivan.easybible.viewbible

import android.content.DialogInterface
import org.zalrivan.easybible.model.Label

/**
 * 确认修改标签名
 */
class LabelRenameClickListener(
    val label: Label,
    val newTitleText: String,
    val adapter: LabelAdapter
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        label.name = newTitleText
        adapter.isShowingDialog = false
        // With isValid true, the next focus gain in LabelFocusChangeListener resets the edit
        // state.
        adapter.isValid = true
        adapter.notifyItemChanged(adapter.focusedPosition)
    }
}
