/*
 * Tells DiffUtil how to compare HighlightEdit entries: they are the same item when their colors
 * match, and the same content when their cancel flags match.
 */
package org.zalrivan.easybible.model

import androidx.recyclerview.widget.DiffUtil

class HighlightEdiCallback : DiffUtil.ItemCallback<HighlightEdit>() {
    override fun areItemsTheSame(oldItem: HighlightEdit, newItem: HighlightEdit): Boolean {
        return oldItem.color == newItem.color
    }

    override fun areContentsTheSame(oldItem: HighlightEdit, newItem: HighlightEdit): Boolean {
        // Color is not compared again here, because DiffUtil calls this only after areItemsTheSame
        // has returned true.
        return oldItem.isCancelAble == newItem.isCancelAble
    }
}
