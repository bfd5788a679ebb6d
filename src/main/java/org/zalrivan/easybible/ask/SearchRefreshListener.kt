/*
 * Serves two kinds of owner, and each path casts the owner. A menu click treats it as
 * BibleSearchFragment, going back and then calling onVersionChosen if one is set. A load-more
 * treats it as AskFragment, so the owner must be the type its path expects or the cast throws.
 */
package org.zalrivan.easybible.ask

import com.lapism.searchView.SearchView
import androidx.fragment.app.Fragment
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import extensions.isNetworkConnected
import org.zalrivan.easybible.viewbible.search.BibleSearchFragment

class SearchRefreshListener(val owner: Fragment) : OnLoadMoreListener, SearchView.OnMenuClickListener {
    override fun onMenuClick() {
        (owner as BibleSearchFragment).run {
            activity?.onBackPressed()
            // onVersionChosen may be null, in which case only the back navigation happens.
            onVersionChosen?.invoke()
        }
    }

    override fun onLoadMore(layout: RefreshLayout) {
        (owner as AskFragment).apply {
            // The refresh layout may be gone when this fires. Without a network, refreshLayout!!.finishLoadMore()
            // is called instead of loading.
            if (refreshLayout != null) {
                if (isNetworkConnected()) {
                    loadHome()
                } else {
                    refreshLayout!!.finishLoadMore()
                }
            }
        }
    }
}
