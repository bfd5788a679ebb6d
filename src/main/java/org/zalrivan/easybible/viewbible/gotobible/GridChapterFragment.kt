/*
 * Shows a grid of chapter numbers for one book and marks the selected chapter. loadData sets the
 * column spacing and span count, then calls updateAdapter; setBook stores the book and chapter,
 * then calls the same method. The adapter is built once and reads currentBook and selectedChapter
 * each time it binds, so later changes only need a notifyDataSetChanged. setBook may run before
 * the view exists; in that case nothing is drawn until loadData builds the adapter.
 */
package org.zalrivan.easybible.viewbible.gotobible

import adapt.isWideScreen
import android.graphics.Color
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import com.blankj.utilcode.util.SizeUtils
import app.analytics.ViewUtils
import kotlinx.android.synthetic.main.fragment_grid_book.*
import kotlinx.android.synthetic.main.item_grid_content.view.*
import org.zalrivan.easybible.R
import org.zalrivan.easybible.app.App
import org.zalrivan.easybible.base.adapter.BaseListAdapter
import org.zalrivan.easybible.model.Book
import org.zalrivan.easybible.util.DensityUtils
import org.zalrivan.easybible.viewbible.ClickActionListener
import org.zalrivan.easybible.base.adapter.BaseViewHolder

class GridChapterFragment : GridBookFragment() {
    /**
     * While null, updateAdapter does nothing and no grid is shown.
     */
    var currentBook: Book? = null
    /**
     * One-based chapter number, compared against position + 1 when binding.
     */
    var selectedChapter = 1

    override fun loadData() {
        if (App.instance.isTablet()) {
            // Tablet spacing uses integer pixels: at 2 px per dp, 268 / 12 = 22, so the spacing
            // passed is 48 - 22 = 26 px.
            val horizontalSpace = (SizeUtils.dp2px(134F) / 12)
            ViewUtils.setHorizontalSpacing(
                (SizeUtils.dp2px(24F) - horizontalSpace), rv_grid_content
            )
        } else {
            // The leftover width after five 54dp cells is split into 12 parts. For example, 1080
            // px at 3 px per dp gives (1080 - 810) / 12 = 22 px, with the remainder dropped.
            val horizontalSpace =
                (DensityUtils.getRealScreenWidth(activity) - SizeUtils.dp2px(54F) * 5) / 12
            ViewUtils.setHorizontalSpacing(horizontalSpace, rv_grid_content)
        }
        // Wide screens get 7 columns and others get 5, but the phone spacing above is always
        // worked out for 5 cells.
        if (rv_grid_content.layoutManager is GridLayoutManager) {
            (rv_grid_content.layoutManager as GridLayoutManager).spanCount =
                if (isWideScreen()) 7 else 5
        }
        updateAdapter()
    }

    /** Shows the chapters of [book] with [chapter] marked. */
    fun setBook(book: Book, chapter: Int) {
        currentBook = book
        selectedChapter = chapter
        updateAdapter()
    }

    /**
     * Returns without action when there is no book, or when the grid view is not inflated yet.
     */
    fun updateAdapter() {
        if (currentBook != null) {
            if (rv_grid_content != null) {
                if (rv_grid_content.adapter == null) {
                    rv_grid_content.adapter = object : BaseListAdapter<String>() {
                        override fun getItemCount(): Int {
                            // The item count comes from the book's chapter_count, so no String
                            // items are needed; cells are filled from their position alone.
                            return currentBook?.chapter_count ?: 0
                        }
                        override fun getItemLayoutId(): Int {
                            return R.layout.item_grid_content
                        }
                        override fun convert(holder: BaseViewHolder, item: String) {
                            // chapters are bound by position in onBindViewHolder
                        }
                        override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
                            holder.containerView.tv_grid_content_title
                                .text = "${position + 1}"
                            // Position 0 is chapter 1, so a selectedChapter of 3 marks the cell at
                            // position 2.
                            val selected =
                                position + 1 == selectedChapter
                            if (selected) {
                                ViewUtils.setAlpha(
                                    holder.containerView.tv_grid_content_title, 0.8F)
                            } else {
                                holder.containerView.tv_grid_content_title.setOnTouchListener(null)
                            }
                            holder.containerView.tv_grid_content_title.setBackgroundResource(
                                if (selected) {
                                    getBookBackgroundRes(currentBook!!.bookId)
                                } else {
                                    R.drawable.bg_selectable_item
                                }
                            )
                            holder.containerView.tv_grid_content_title.setTextColor(
                                if (position + 1 == selectedChapter) {
                                    Color.WHITE
                                } else {
                                    // Binding needs the fragment to be attached, because context!!
                                    // throws when it is not.
                                    ContextCompat.getColor(this@GridChapterFragment.context!!, R.color.titleTextColorHigh)
                                }
                            )
                            holder.containerView.tv_grid_content_title.setOnClickListener(
                                ClickActionListener(
                                    this, 1, this@GridChapterFragment, holder
                                )
                            )
                        }
                    }
                } else {
                    // The existing adapter reads the book live, so a new book's chapter count and
                    // selection show after a full refresh.
                    rv_grid_content.adapter?.notifyDataSetChanged()
                }
            }
        }
    }

}
