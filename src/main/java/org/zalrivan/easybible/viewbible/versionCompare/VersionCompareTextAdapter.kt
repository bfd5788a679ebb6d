/*
 * Shows one verse in several Bible versions as a list. Each VersionVerse row gets its version name
 * and verse text, sized, spaced and set in a typeface from the current ReadSettings. A highlight
 * time is kept on the adapter and pushed to all rows through a "highlight" payload, which redraws
 * only the verse highlight instead of the whole row. The hosting VersesTextRV is captured on
 * attach, and its isChecked state is copied to every verse view.
 */
package org.zalrivan.easybible.viewbible.versionCompare

import android.content.res.Resources
import android.util.TypedValue
import android.view.Gravity
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.zalrivan.easybible.R
import org.zalrivan.easybible.viewbible.ActionClickListener
import org.zalrivan.easybible.base.adapter.BaseListAdapter
import org.zalrivan.easybible.easyread.readsetting.ReadSettings
import org.zalrivan.easybible.util.FontUtils
import org.zalrivan.easybible.util.ResourceUtils
import org.zalrivan.easybible.view.LanguageUtils
import org.zalrivan.easybible.view.VerseTextView
import org.zalrivan.easybible.view.VersesTextRV
import org.zalrivan.easybible.base.adapter.BaseViewHolder

class VersionCompareTextAdapter(list: List<VersionVerse>) : BaseListAdapter<VersionVerse>() {
    /**
     * Assigned in onAttachedToRecyclerView only when the host is a VersesTextRV. convert reads it,
     * so binding needs such a host first.
     */
    lateinit var  mRecyclerView : VersesTextRV

    /**
     * The highlight time shared by all rows; it starts at 0L, which setHighlightVerse treats as no
     * highlight.
     */
    var highlightedVerse: Long = 0L

    init {
        submitList(list)
    }
    override fun getItemLayoutId() = R.layout.item_verions_compare

    override fun convert(holder: BaseViewHolder, item: VersionVerse) {
        holder.containerView.run {
            val data = item as VersionVerse
            findViewById<VerseTextView>(R.id.tv_verse).let {
                val dpVal = ResourceUtils.resolveDimension(R.dimen.list_item_text_size)
                val fontSize = ReadSettings.fontSize
                // Converts the dimension from px to dp and rounds, then scales by the user font
                // size over the default. The ratio is computed in floating point, so a
                // 16dp base with default 16 gives 1 and then times fontSize.
                it.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (dpVal / Resources.getSystem().displayMetrics.density + 0.5f).toInt() * 1.0f / ReadSettings.defaultFontSize * fontSize)
                it.includeFontPadding = false
                it.setLineSpacing(0f, ReadSettings.lineSpacing)
            }
            findViewById<TextView>(R.id.tv_version_name).let {
                // Only the language part before the first hyphen counts: "iw-IL" gives "iw", which
                // right-aligns the name.
                val locale = data.locale.split("-")[0]
                it.gravity = if (locale == "iw") Gravity.END else Gravity.START
                it.text = data.versionName
            }

            findViewById<VerseTextView>(R.id.tv_verse).let {
                val locale = data.locale.split("-")[0]
                // The Myanmar font is used only for "my" when the layout is not right-to-left.
                // Otherwise the ReadSettings typeface applies, and it is assigned only when it
                // differs.
                if (LanguageUtils.isRightToLeft() || locale != "my") {
                    if (it.typeface != ReadSettings.typeface) {
                        it.typeface = ReadSettings.typeface
                    }
                } else {
                    it.typeface = FontUtils.getMyanmarFont()
                }
                it.text = data.verse
                it.setChecked(mRecyclerView.isChecked)
                // 点击经文时交给列表处理
                it.setOnClickListener(ActionClickListener(this@VersionCompareTextAdapter, 1))
                it.highlightVerse(highlightedVerse)
            }

        }
    }

    /** Highlights the verse from [time] on (0 clears it); only the highlight of each row is redrawn. */
    fun setHighlightVerse(time: Long) {
        highlightedVerse = time
        notifyItemRangeChanged(0, itemCount, "highlight")
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        if (recyclerView is VersesTextRV) {
            mRecyclerView = recyclerView
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int, payloads: MutableList<Any>) {
        val h = holder as BaseViewHolder
        // An empty payload list means a full bind. Any payload, here only "highlight", redraws
        // just the highlight.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(h, position, payloads)
        } else {
            h.containerView.findViewById<VerseTextView>(R.id.tv_verse).highlightVerse(highlightedVerse)
        }
    }
}
