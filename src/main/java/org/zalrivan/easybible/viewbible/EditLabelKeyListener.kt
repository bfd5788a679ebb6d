/*
 * Handles the first back-key press while a label's edit field has focus. It ends the edit and
 * keeps the event from going further.
 */
package org.zalrivan.easybible.viewbible

import android.view.KeyEvent
import android.view.View
import com.blankj.utilcode.util.KeyboardUtils
import org.zalrivan.easybible.R
import org.zalrivan.easybible.view.MyEditView
import org.zalrivan.easybible.base.adapter.BaseViewHolder

/**
 * 监听输入键盘的回退按钮，用于取消编辑标签
 */
class EditLabelKeyListener(
    val adapter: LabelAdapter,
    val holder: BaseViewHolder
) : View.OnKeyListener {

    override fun onKey(view: View?, keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN && event.repeatCount == 0 && holder.containerView.findViewById<MyEditView>(R.id.et_label).hasFocus()) {
            // Set before clearFocus, so the flag is already in place when focus listeners fire.
            adapter.ignoreFocusChange = true
            adapter.focusCallback?.invoke(false)
            holder.containerView.findViewById<MyEditView>(R.id.et_label).clearFocus()
            KeyboardUtils.hideSoftInput(holder.containerView.findViewById<MyEditView>(R.id.et_label))
            // Returning true consumes the back press. Key-up events, repeats, other keys, or an
            // unfocused field return false and pass on.
            return true
        }
        return false
    }
}
