/*
 * Dialog that lists reading history. loadData reads every stored row, keeps those whose book
 * exists in the current version, then shows either the list or the empty placeholder and sets the
 * delete button's state. ClearHistoryListener calls updateEmptyState and updateDeleteButton after
 * it clears the database. The host sets onHistorySelected to receive the bcv of a tapped entry.
 */
package org.zalrivan.easybible.viewbible.gotobible

import org.zalrivan.easybible.util.ResourceUtils
import app.analytics.ViewUtils
import kotlinx.android.synthetic.main.fragment_history.*
import org.zalrivan.easybible.R
import org.zalrivan.easybible.app.App
import org.zalrivan.easybible.app.AppConfig
import org.zalrivan.easybible.base.adapter.BaseListAdapter
import org.zalrivan.easybible.easyread.detail.ActionClickListener
import org.zalrivan.easybible.entity.VBHistory
import org.zalrivan.easybible.storage.AskDb
import org.zalrivan.easybible.viewbible.BaseDialogFragment

class HistoryFragment : BaseDialogFragment() {

    /**
     * Assigned in loadData and emptied by updateEmptyState; reading it before loadData throws.
     */
    private lateinit var historys: List<VBHistory>

    override fun getPageName(): String {
        return "读经历史记录页"
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_history
    }

    override fun loadData() {
        toolbar.setTitle(ResourceUtils.getString(R.string.titleHistory, context))
        iv_delete.setOnClickListener(ActionClickListener(this, 2))
        val allHistories = AskDb.getInstance(App.instance).viewBibleHistoryDao().getVBHistories()
        val bookCount = AppConfig.internalVersion.consecutiveBooks.size
        historys = allHistories.filter {
            // The first two characters are read as the book id, so a bcv starting with "40" gives
            // 40. A bcv that is too short, or one that does not start with digits, throws here.
            val bookId = it.bcv.substring(0, 2)
            // keep only books present in the current version; a 27-book version holds ids above 38
            if (bookCount == 27) {
                // With 27 books, only ids above 38 are kept; any other version keeps the ids of the
                // books it holds.
                bookId.toInt() > 38
            } else {
                // The row is kept only when the version returns a book for that id.
                AppConfig.internalVersion.getBook(bookId.toInt()) != null
            }
        }
        // When the list is empty, updateEmptyState swaps in a fresh empty list, clears the adapter
        // and shows the placeholder.
        if (getHistories().isEmpty()) {
            updateEmptyState()
        } else {
            if (ViewUtils.isVisible(ll_nothing)) {
                ViewUtils.hide(ll_nothing)
            }
            // On first load the adapter pulls the list itself in its init block; on later loads
            // the list is pushed in with replaceItems.
            if (rv_history.adapter == null) {
                rv_history.adapter = HistoryAdapter(this)
            } else {
                (rv_history.adapter as BaseListAdapter<VBHistory>).replaceItems(getHistories())
            }
        }
        updateDeleteButton()
    }

    fun updateDeleteButton() {
        // With no entries the button is disabled and dimmed to 0.3 alpha.
        iv_delete.isEnabled = getHistories().isNotEmpty()
        iv_delete.alpha = if (getHistories().isNotEmpty()) {
            1F
        } else {
            .3F
        }
    }

    fun updateEmptyState() {
        // Only the in-memory list is cleared; the database is left as it is.
        historys = arrayListOf()
        // The null checks let this run even when the list view is not available.
        if (rv_history != null && rv_history.adapter != null) {
            (rv_history?.adapter as BaseListAdapter<VBHistory>).also {
                it.replaceItems(getHistories())
            }
        }
        if (ViewUtils.isHidden(ll_nothing)) {
            ViewUtils.show(ll_nothing, true)
        }
        if (ViewUtils.isVisible(rv_history)) {
            ViewUtils.hide(rv_history)
        }
    }

    fun getHistories() = historys

    /**
     * Receives the bcv string of the tapped entry; when it is null, a tap only dismisses the
     * dialog.
     */
    var onHistorySelected: ((String) -> Unit)? = null

}
