/*
 * A RecyclerView that is itself Checkable and carries a highlight colour. It pushes both to the
 * second child of each item view that ViewUtils.forEachViewHolder visits: the checked state when
 * that child is a VerseTextView, and the colour as the child's background. setChecked and
 * setHighlight push only when the value changes. The action given to ViewUtils.addOnClickAction
 * pushes both again.
 */
package org.zalrivan.easybible.view

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.Checkable
import androidx.recyclerview.widget.RecyclerView
import app.analytics.ViewUtils

class VersesTextRV(context: Context, attrs: AttributeSet?)
    : RecyclerView(context, attrs, 0), Checkable {
    private var checked: Boolean = false

    private var highlightColor: Int = 0

    var onItemRVClick: (VersesTextRV.() -> Unit)? = null

    init {
        ViewUtils.addOnClickAction(this){
            setChildChecked(checked)
            setChildBg(highlightColor)
        }
    }

    /**
     * Each item view must be a ViewGroup; any other type throws ClassCastException.
     */
    private fun setChildChecked(checked: Boolean) {
        ViewUtils.forEachViewHolder(this) {
            (it.itemView as ViewGroup).getChildAt(1).let { view ->
                if (view is VerseTextView) {
                    view.isChecked = checked
                }
            }
        }
    }

    private fun setChildBg(color: Int) {
        ViewUtils.forEachViewHolder(this) {
            (it.itemView as ViewGroup).getChildAt(1).setBackgroundColor(color)
        }
    }

    override fun isChecked(): Boolean {
        return checked
    }

    override fun toggle() {
        setChecked(!checked)
    }

    override fun setChecked(cd: Boolean) {
        // A repeated value is ignored, so toggle() always pushes the new state.
        if (cd != checked) {
            checked = cd
            setChildChecked(cd)
        }
    }

    fun setHighlight(color: Int) {
        // 0, the starting value, counts as no change.
        if (color != highlightColor) {
            highlightColor = color
            setChildBg(color)
        }
    }

}
