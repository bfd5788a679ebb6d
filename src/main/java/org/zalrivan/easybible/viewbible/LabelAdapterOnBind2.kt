/*
 * Runs when a label row finishes editing: it saves the current label, then hands focus to the next
 * row, scrolling when that row sits at the bottom edge of the list. It reads and writes the
 * adapter's shared state (focusedPosition, ignoreFocusChange, isEditing, scrollPending,
 * focusPending, hasChanges). The adapter's bind pass picks up this state after the notify calls
 * issued here. If saving fails, only hasChanges is set.
 */
package org.zalrivan.easybible.viewbible

import android.graphics.Rect
import android.widget.EditText
import com.blankj.utilcode.util.SizeUtils
import com.mcxtzhang.swipemenulib.SwipeMenuLayout
import org.zalrivan.easybible.R
import org.zalrivan.easybible.view.MyEditView
import org.zalrivan.easybible.base.adapter.BaseViewHolder

internal class LabelAdapterOnBind2(val adapter: LabelAdapter, val holder: BaseViewHolder) : () -> Unit {
    override fun invoke() {
        println("FocusProblem2 wrap pos:${holder.adapterPosition} fosPos: ${adapter.focusedPosition} mChangedText:${adapter.newLabelText}")
        // A blank entry in the last row sets ignoreFocusChange, so further down only the focused
        // row is refreshed rather than focus being passed on.
        if (adapter.newLabelText.trim().isEmpty() && adapter.focusedPosition == adapter.itemCount - 1) {
            adapter.ignoreFocusChange = true
        }
        if (adapter.saveCurrentLabel()) {
            val layoutManager = adapter.layoutManager!!
            // Child indexes are relative to the first visible item: with focusedPosition 7 and
            // first visible 4, child 3 is read; null means the row is not laid out.
            val view = layoutManager.getChildAt(adapter.focusedPosition - layoutManager.findFirstVisibleItemPosition())
            if (view == null) {
                // 没有可视view
                if (adapter.focusedPosition in 1 until adapter.itemCount) {
                    adapter.notifyItemChanged(adapter.focusedPosition)
                }
                println("FocusProblem setFocus onAdded pos:${holder.adapterPosition} fosPos: ${adapter.focusedPosition} view==null")
            } else {
                if (layoutManager.findLastVisibleItemPosition() == adapter.focusedPosition) {
                    // need scroll
                    val rect = Rect()
                    view.getLocalVisibleRect(rect)
                    // Scrolls by the hidden part of the row plus 52dp: with height 120 and a
                    // visible rect from 0 to 80, it scrolls 40px plus 52dp.
                    adapter.recyclerView.smoothScrollBy(0, view.height - rect.bottom + rect.top + SizeUtils.dp2px(52f))
                }
                adapter.isEditing = false
                var text = ""
                val focusedChild = adapter.recyclerView.focusedChild
                if (focusedChild is EditText) {
                    text = focusedChild.text.toString()
                }
                // Focus moves to the row after this holder unless the last row is focused and the
                // focused EditText is empty (or no EditText has focus).
                if (adapter.focusedPosition != adapter.itemCount - 1 || text.isNotEmpty()) {
                    adapter.focusedPosition = holder.adapterPosition + 1
                }
                println("FocusProblem setFocus onAdded pos:${holder.adapterPosition} fosPos: ${adapter.focusedPosition} itemCount:${adapter.itemCount}")
                // When focus now points one past the last item, scrollPending is set.
                if (adapter.itemCount == adapter.focusedPosition) {
                    adapter.scrollPending = true
                }
                if (adapter.ignoreFocusChange) {
                    adapter.notifyItemChanged(adapter.focusedPosition)
                } else {
                    adapter.focusPending = true
                    // Rebinds the previous row and the newly focused one together, so both see
                    // focusPending.
                    adapter.notifyItemRangeChanged(adapter.focusedPosition - 1, 2)
                    if (view is SwipeMenuLayout) {
                        val editView: MyEditView? = view.findViewById(R.id.et_label)
                        // Drops focus from the old row's editor so it does not compete with the
                        // row being focused.
                        editView?.clearFocus()
                    }
                }
            }

        } else {
            // A failed save only records that unsaved changes remain.
            adapter.hasChanges = true
        }
    }
}
