package org.zalrivan.easybible.user

import com.lapism.searchView.SearchView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.zalrivan.easybible.viewbible.search.BibleSearchActivity
import refresh.RefreshListener
import ui.BaseActivity

/**
 * One listener serves two hosts: each callback casts the activity to the screen it belongs to, so
 * it fails if attached to the other.
 */
class ActivityNavigationListener(private val activity: BaseActivity) :
    SearchView.b_2, RefreshListener {
    override fun a() {
        (activity as BibleSearchActivity).finish()
    }

    override fun onRefresh(refreshLayout: SmartRefreshLayout) {
        (activity as UserMessageActivity).syncManager!!.syncMessages()
    }
}
