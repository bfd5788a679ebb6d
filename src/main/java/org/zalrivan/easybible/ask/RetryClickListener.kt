/*
 * Acts on the runtime type of target: each known type repeats its own load, and any other target
 * makes the click do nothing. The two screens with a loading layout get the same two steps, layout
 * reset and then load, while the search fragment repeats its last query.
 */
package org.zalrivan.easybible.ask

import android.view.View
import org.zalrivan.easybible.R
import org.zalrivan.easybible.easyread.list.EasyReadListActivity
import org.zalrivan.easybible.easyread.search.EasyReadSearchFragment
import org.zalrivan.easybible.view.LoadingLayout

/**
 * Retry button of a loading layout: shows the loading state again and repeats the load of the
 * target, an AskSearchFragment, an EasyReadSearchFragment or an EasyReadListActivity. kind is the
 * caller's tag and does not change what a target does.
 */
class RetryClickListener(@JvmField val target: Any, @JvmField val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (target) {
            is AskSearchFragment -> {
                // requireView throws IllegalStateException when the fragment has no view, so this
                // click only works while the fragment's layout exists.
                target.requireView().findViewById<LoadingLayout>(R.id.loading_layout).showErrorChild()
                target.fetchData()
            }
            is EasyReadSearchFragment -> target.search(target.searchQuery, true, true)
            is EasyReadListActivity -> {
                // Same order as for the fragment: the loading layout is reset first, then the data
                // is loaded again.
                target.findViewById<LoadingLayout>(R.id.loading_layout).showErrorChild()
                target.loadData()
            }
        }
    }
}
