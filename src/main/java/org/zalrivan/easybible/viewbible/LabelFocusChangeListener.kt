/*
 * Tracks focus on a label row's edit field. On gain it may reset the adapter's edit state and
 * attaches a LabelTextWatcher. On loss it saves, skips or redraws, depending on the typed text,
 * and then detaches that watcher. The ObjectRef carries the watcher between the two calls, so the
 * same instance is removed that was added.
 */
package org.zalrivan.easybible.viewbible

import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import kotlin.jvm.internal.Ref
import org.zalrivan.easybible.R
import org.zalrivan.easybible.base.adapter.BaseViewHolder

class LabelFocusChangeListener(
    val adapter: LabelAdapter,
    val holder: BaseViewHolder,
    val ref: Ref.ObjectRef<TextWatcher?>
) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        with(adapter) {
            // Called on both gain and loss, before any state changes.
            focusCallback?.invoke(hasFocus)
            if (hasFocus) {
                System.out.println("FocusProblem start getFocus pos:" + holder.adapterPosition + " fosPos: " + focusedPosition + " makeNextFocusViewGetFocus:" + focusPending + " mIsResetChangedText:" + isValid)
                // While a focus move is pending, only the row at focusedPosition takes this
                // branch; other rows attach no watcher.
                if (!focusPending || holder.adapterPosition == focusedPosition) {
                    // When isValid is false, this focus gain keeps the previous edit state and
                    // only sets isValid back to true.
                    if (isValid) {
                        isEditing = false
                        focusedPosition = holder.adapterPosition
                        newLabelText = ""
                    } else {
                        isValid = true
                    }
                    val textWatcher = LabelTextWatcher(this, holder)
                    holder.containerView.findViewById<TextView>(R.id.et_label).addTextChangedListener(textWatcher)
                    ref.element = textWatcher
                }
                System.out.println("FocusProblem getFocus pos:" + holder.adapterPosition + " fosPos: " + focusedPosition)
            } else {
                // Whitespace-only text counts as empty; e.g. "  " saves nothing.
                if (newLabelText.trim().isNotEmpty()) {
                    // If the title already exists, this loss skips saving and only clears the
                    // flag. Otherwise only the row at focusedPosition saves.
                    if (!titleExisted) {
                        if (focusedPosition == holder.adapterPosition) {
                            System.out.println("FocusProblem success: " + saveCurrentLabel())
                        }
                    } else {
                        titleExisted = false
                    }
                } else {
                    // notifyItemChanged is not called while the RecyclerView computes layout,
                    // since RecyclerView rejects notifications during layout.
                    if (isEditing && !recyclerView.isComputingLayout) {
                        notifyItemChanged(focusedPosition)
                    }
                }

                holder.containerView.findViewById<TextView>(R.id.et_label).removeTextChangedListener(ref.element as TextWatcher?)
                println("FocusProblem lost pos:" + holder.adapterPosition + " fosPos: " + focusedPosition + " mIsChangeText:" + isEditing + " mTitleExisted:" + titleExisted + " mChangedText:" + newLabelText)
            }
        }
    }
}
