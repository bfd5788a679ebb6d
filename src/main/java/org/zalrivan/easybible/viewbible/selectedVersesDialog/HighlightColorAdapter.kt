/*
 * Lists the dialog's highlight colors as swatches. Each swatch is tinted opaque and shows a cancel
 * mark when the item is cancelable, and its clicks go to a HighlightItemClickListener.
 */
package org.zalrivan.easybible.viewbible.selectedVersesDialog

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import app.analytics.ViewUtils
import org.zalrivan.easybible.R
import org.zalrivan.easybible.base.adapter.BaseListAdapter
import org.zalrivan.easybible.model.HighlightEdiCallback
import org.zalrivan.easybible.model.HighlightEdit
import org.zalrivan.easybible.util.DrawableTintUtils
import org.zalrivan.easybible.view.MaskImageView
import org.zalrivan.easybible.viewbible.HighlightItemClickListener
import org.zalrivan.easybible.base.adapter.BaseViewHolder

class HighlightColorAdapter(
        private val dialog: DialogOnVersesSelected,
        callback: HighlightEdiCallback
) : BaseListAdapter<HighlightEdit>(callback) {

    init {
        // Items come from the dialog's displayedHighlights once, at construction.
        appendItems(dialog.displayedHighlights)
    }

    override fun getItemLayoutId(): Int = R.layout.layout_item_selected_verse_highlight_color

    override fun convert(holder: BaseViewHolder, item: HighlightEdit) {
        // mutate keeps the tint off the drawable's shared state. Color 0x00FFCC00 becomes
        // 0xFFFFCC00.
        holder.containerView.findViewById<MaskImageView>(R.id.iv_highlight_color).apply {
            // tint with the highlight color at full opacity
            DrawableTintUtils.applyTint(drawable.mutate(), item.color or 0xff000000.toInt())
        }
        holder.containerView.findViewById<ImageView>(R.id.iv_highlight_cancel).apply {
            // GONE rather than INVISIBLE, so a hidden cancel mark takes no space.
            visibility = if (item.isCancelAble) View.VISIBLE else View.GONE
        }
        // A fresh listener on each bind captures the current holder and item.
        holder.itemView.setOnClickListener(HighlightItemClickListener(holder, dialog, item, this))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // The background is set once per created holder, not again on each bind.
        return super.onCreateViewHolder(parent, viewType).apply {
            ViewUtils.setItemBackground(dialog.itemBackgroundRes, itemView)
        }
    }
}
