/*
 * Lets a RecyclerView list of Font entries be diffed: two entries are the same item when their ids
 * match, and unchanged only when all six compared fields match, so a change in download status or
 * date rebinds that row.
 */
package org.zalrivan.easybible.easyread.readsetting

import androidx.recyclerview.widget.DiffUtil
import org.zalrivan.easybible.easyread.entity.Font

class FontDiffCallback : DiffUtil.ItemCallback<Font>() {
    override fun areItemsTheSame(oldItem: Font, newItem: Font): Boolean {
        return oldItem.id == newItem.id
    }

    override fun areContentsTheSame(oldItem: Font, newItem: Font): Boolean {
        return oldItem.fileName == newItem.fileName &&
                oldItem.imageUrl == newItem.imageUrl &&
                oldItem.downloadLink == newItem.downloadLink &&
                oldItem.downloadStatus == newItem.downloadStatus &&
                oldItem.downloadDate == newItem.downloadDate &&
                oldItem.fontName == newItem.fontName

    }

}
