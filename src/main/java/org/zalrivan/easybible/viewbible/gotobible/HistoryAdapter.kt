/*
 * Lists history rows, with each row showing a verse reference built by the current internal
 * version from the entry's bcv string. Items are copied from the owner's filtered list when the
 * adapter is created; HistoryFragment pushes later lists through replaceItems. Tapping a row hands
 * the entry to HistoryItemClickListener.
 */
package org.zalrivan.easybible.viewbible.gotobible

import android.text.SpannableStringBuilder
import kotlinx.android.synthetic.main.item_history.view.*
import org.zalrivan.easybible.R
import org.zalrivan.easybible.app.AppConfig
import org.zalrivan.easybible.base.adapter.BaseListAdapter
import org.zalrivan.easybible.entity.VBHistory
import org.zalrivan.easybible.base.adapter.BaseViewHolder

class HistoryAdapter(private val owner: HistoryFragment) : BaseListAdapter<VBHistory>() {

    init {
        // The owner's history list must already be assigned, because it is lateinit and reading it
        // first throws.
        replaceItems(owner.getHistories())
    }

    override fun getItemLayoutId(): Int {
        return R.layout.item_history
    }

    override fun convert(holder: BaseViewHolder, item: VBHistory) {
        // A one-element list produces the reference text for just this entry.
        val verseContent = SpannableStringBuilder().apply {
            append(
                AppConfig.internalVersion.referenceWithbcvArray(
                    listOf(item.bcv)
                )
            )
        }
        holder.containerView.tv_grid_content_title.text = verseContent.toString()
        // The listener is set again on every bind, so a recycled row always acts on the item it
        // currently shows.
        holder.itemView.setOnClickListener(HistoryItemClickListener(owner, item))
    }
}
