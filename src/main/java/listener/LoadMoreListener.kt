/*
 * Connects SmartRefresh's load-more event to the two search fragments: one fetches its own next
 * page, and the other's request is built and enqueued here.
 */
package listener

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import org.zalrivan.easybible.api.ApiManager
import org.zalrivan.easybible.ask.AskSearchFragment
import org.zalrivan.easybible.easyread.search.EasyReadSearchFragment
import org.zalrivan.easybible.easyread.search.SearchLoadMoreCallback

/**
 * Load-more listener of the search lists: asks the target fragment for its next page.
 * target is an AskSearchFragment or an EasyReadSearchFragment.
 */
class LoadMoreListener(@JvmField val target: Any) : OnLoadMoreListener {
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // A target of any other type does nothing.
        when (target) {
            is AskSearchFragment -> target.fetchData()
            is EasyReadSearchFragment -> {
                // The page number was already advanced by the previous response.
                val apiManager = ApiManager.getInstance()
                // The query, page and search type all come from the fragment, so the request
                // matches what the fragment shows.
                val call = apiManager.service.searchPosts(target.searchQuery, target.pageNumber, target.searchType)
                apiManager.registerCall("postSearch", call)
                @Suppress("UNCHECKED_CAST")
                call.enqueue(SearchLoadMoreCallback(target) as retrofit2.Callback<org.zalrivan.easybible.api.entity.BaseModel<org.zalrivan.easybible.api.entity.ModeListData>>)
            }
        }
    }
}
