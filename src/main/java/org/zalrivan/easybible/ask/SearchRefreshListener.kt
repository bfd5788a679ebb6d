package org.zalrivan.easybible.ask

import com.lapism.searchView.SearchView
import common.BaseFragment
import extensions.isNetworkConnected
import org.zalrivan.easybible.viewbible.search.BibleSearchFragment

/**
 * Implements two callbacks for different owners. Each method casts owner to its own fragment type.
 */
class SearchRefreshListener(val owner: BaseFragment) : ba.b_2, SearchView.b_2 {
    override fun a() {
        (owner as BibleSearchFragment).run {
            activity?.onBackPressed()
            onVersionChosen?.invoke()
        }
    }

    override fun c(layout: v9.i_2?) {
        (owner as AskFragment).apply {
            // The refresh layout may be gone when this fires. Without a network, refreshLayout.h()
            // is called instead of loading.
            if (refreshLayout != null) {
                if (isNetworkConnected()) {
                    loadHome()
                } else {
                    refreshLayout.h()
                }
            }
        }
    }
}
