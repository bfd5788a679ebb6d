/*
 * Routes two UI callbacks back to the activity that owns this listener. A search-view menu click
 * closes the activity as a BibleSearchActivity. A pull-to-refresh starts a message sync through a
 * UserMessageActivity's sync manager.
 */
package org.zalrivan.easybible.user

import com.lapism.searchView.SearchView
import org.zalrivan.easybible.viewbible.search.BibleSearchActivity
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import ui.base.BaseActivity
class ActivityNavigationListener(private val activity: BaseActivity) :
    SearchView.OnMenuClickListener, OnRefreshListener {
    override fun onMenuClick() {
        (activity as BibleSearchActivity).finish()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        (activity as UserMessageActivity).syncManager!!.syncMessages()
    }
}
