/*
 * Shows a set of books in one RecyclerView, either as a colored grid or as a plain list, and marks
 * the selected book. Callers pass data through initBooks, which stores it and calls updateLayout;
 * loadData also calls updateLayout. updateLayout picks grid or list from forceListLayout and the
 * grid-style flag read when the fragment was created, sets the item offset, and then sets the
 * layout manager and adapter. Each adapter is created lazily and copies the books present at its
 * first use. Views are found through an id cache that onDestroyView empties.
 */
package org.zalrivan.easybible.viewbible.gotobible

import adapt.isWideScreen
import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils
import org.zalrivan.easybible.util.ResourceUtils
import app.analytics.ViewUtils
import org.zalrivan.easybible.R
import org.zalrivan.easybible.app.App
import org.zalrivan.easybible.base.adapter.BaseListAdapter
import org.zalrivan.easybible.model.Book
import org.zalrivan.easybible.util.BookNames
import org.zalrivan.easybible.util.BooleanPreference
import org.zalrivan.easybible.util.ColorUtils
import org.zalrivan.easybible.util.DensityUtils
import org.zalrivan.easybible.viewbible.BaseDialogFragment
import org.zalrivan.easybible.viewbible.ItemClickListener
import org.zalrivan.easybible.base.adapter.BaseViewHolder

open class GridBookFragment : BaseDialogFragment() {
    /**
     * Views found by id, kept until the view is destroyed so lookups do not search the hierarchy
     * again.
     */
    val viewCache8: MutableMap<Int?, View?> = LinkedHashMap()

    var books: List<Book>? = null
    var selectedBook: Book? = null
    var forceListLayout: Boolean = false

    private val gridAdapter: GridAdapter by lazy { GridAdapter() }
    private val listAdapter: ListAdapter2 by lazy { ListAdapter2() }
    var bookGridStyle: Boolean by BooleanPreference(true, ResourceUtils.getString(R.string.preference_book_grid_style, this.context), "")

    // Grid style as read once when the fragment is created
    var gridStyle: Boolean = bookGridStyle

    final override fun getLayoutId(): Int {
        return R.layout.fragment_grid_book
    }

    override fun loadData() {
        updateLayout()
    }

    override fun clearCache() {
        viewCache8.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Emptied after the view is torn down so later lookups search the new root instead of
        // returning views from the old one.
        clearCache()
    }

    // Looks up a view under the fragment's root view, caching hits by id
    override fun findCachedViewById(id: Int): View? {
        // Misses are not stored, so an id that is absent now is searched again on the next call;
        // with no root view yet the result is null.
        var cached = viewCache8[id]
        if (cached == null) {
            val root = view ?: return null
            cached = root.findViewById<View>(id)
            if (cached == null) {
                return null
            }
            viewCache8[id] = cached
        }
        return cached
    }

    /** Takes the books to show and the one to mark; listOnly keeps the list layout. */
    fun initBooks(books: List<Book>, selectedBook: Book, listOnly: Boolean) {
        this.books = books
        this.selectedBook = selectedBook
        this.forceListLayout = listOnly
        updateLayout()
    }

    fun updateLayout() {
        // Grid mode only when the list layout is not forced and the grid-style flag is set; every
        // other case uses the list with zero offset.
        if (!this.forceListLayout && this.gridStyle) {
            if (App.instance.isTablet) {
                // Tablet offset: 24dp of padding minus one twelfth of 99dp, e.g. at density 2:
                // 99dp = 198px, 198 / 12 = 16, 48 - 16 = 32px.
                val itemOffset = SizeUtils.dp2px(99.0f) / 12
                (findCachedViewById(R.id.rv_grid_content) as RecyclerView?)?.let {
                    ViewUtils.setRecyclerOffset(SizeUtils.dp2px(24.0f) - itemOffset, it)
                }
            } else {
                // Phone offset: the width left after five 59dp columns, split into twelfths, e.g.
                // 1080px wide at density 3: 1080 - 5 × 177 = 195, 195 / 12 = 16px.
                val itemOffset2 = (DensityUtils.getRealScreenWidth(activity) - (SizeUtils.dp2px(59.0f) * 5)) / 12
                (findCachedViewById(R.id.rv_grid_content) as RecyclerView?)?.let {
                    ViewUtils.setRecyclerOffset(itemOffset2, it)
                }
            }
        } else {
            (findCachedViewById(R.id.rv_grid_content) as RecyclerView?)?.let {
                ViewUtils.setRecyclerOffset(0, it)
            }
        }
        // Before the view exists or before books are set, nothing is attached; a later loadData or
        // initBooks call attaches it.
        if (books != null && (findCachedViewById(R.id.rv_grid_content) as RecyclerView?) != null) {
            (findCachedViewById(R.id.rv_grid_content) as RecyclerView?).run {
                this!!.layoutManager = if (!forceListLayout && gridStyle) {
                    // Seven columns on wide screens, otherwise five, the count the phone offset
                    // above is based on.
                    GridLayoutManager(context!!, if (isWideScreen()) 7 else 5)
                } else {
                    LinearLayoutManager(context)
                }
                adapter = if (!forceListLayout && gridStyle) {
                    gridAdapter
                } else {
                    listAdapter
                }
            }
        }
    }

    inner class GridAdapter : BaseListAdapter<Book>() {

        init {
            appendItems(books)
        }

        override fun getItemLayoutId(): Int = R.layout.item_book_grid

        override fun convert(holder: BaseViewHolder, item: Book) {
            val mTVBook = holder.getView<TextView>(R.id.tv_book_name)

            // The selected book, matched by bookId, is drawn at 0.8 alpha and every other book at
            // 0.2.
            mTVBook?.let { ViewUtils.applyAlpha(it, if (selectedBook != null && item.bookId == selectedBook!!.bookId) 0.8F else 0.2F) }

            mTVBook?.setBackgroundResource(getBookBackgroundRes(item.bookId))

            // 204 and 51 are 0.8 and 0.2 of 255, the same levels applied to the background.
            mTVBook?.background?.alpha = if (selectedBook != null && item.bookId == selectedBook!!.bookId) 204 else 51

            mTVBook?.text = BookNames.getBookAbbreviation(item)

            // With no selection the id is compared against -1, so the text stays in the title
            // color; the match is drawn in white.
            mTVBook?.setTextColor(if (item.bookId != (if(selectedBook!=null) selectedBook!!.bookId else -1)) ContextCompat.getColor(this@GridBookFragment.context!!,R.color.title_text) else Color.WHITE)

            mTVBook?.setOnClickListener(BookClickListener(this,this@GridBookFragment, item))

        }

    }

    inner class ListAdapter2 : BaseListAdapter<Book>() {

        init {
            appendItems(books)
        }

        override fun getItemLayoutId(): Int = R.layout.item_book_list

        override fun convert(holder: BaseViewHolder, item: Book) {
            val textView = holder.getView<TextView>(R.id.tv_book_name)
            textView?.setText(item.shortName)

            textView?.setTextColor(if (item.bookId != (if(selectedBook!=null) selectedBook!!.bookId else -1)) ColorUtils.getColorWithContext(R.color.title_text, this@GridBookFragment.context) else ColorUtils.getColorWithContext(R.color.white, this@GridBookFragment.context))
            holder.itemView.setOnClickListener(ItemClickListener(this, this@GridBookFragment, item, 1))
        }

    }


    companion object {

        /**
         * Ids 0 to 38 and anything outside 0 to 65 get the orange background, 39 to 65 get green;
         * e.g. bookId 40 gives index 0, green.
         */
        fun getBookBackgroundRes(bookId: Int): Int {
            val index = when (bookId) {
                in 0..38 -> 1
                in 39..65 -> 0
                else -> 1
            }

            return arrayListOf(R.drawable.rv_book_orange_btn, R.drawable.rv_book_green_btn)[index]
        }
    }

}
