/*
 * Base view holder for a font list row: it holds the bound font and requires subclasses to show a
 * status value and download progress.
 */
package org.zalrivan.easybible.util.font

import android.view.View

import org.zalrivan.easybible.easyread.entity.Font

import org.zalrivan.easybible.base.adapter.BaseViewHolder

abstract class BaseFontViewHolder(itemView: View) : BaseViewHolder(itemView) {
    lateinit var font: Font
    abstract fun updateStatus(status: Int)
    abstract fun updateProgress(current: Int, total: Int)
}
