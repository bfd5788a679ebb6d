/*
 * Shows paged question-and-answer search results for a keyword and an optional category, loading
 * further pages through the pull-up load-more of a SmartRefreshLayout. fetchData either replays
 * saved paging state without a network call or requests the current page from searchQa, appends
 * the results and advances `page` until `totalPage` is reached. The fragment state (`articles`,
 * `page`, `keyword`, `hasNext`, `needRequest`) is written in onSaveInstanceState and read back in
 * onCreateView. onActivityCreated then refills the adapter, attaches the load-more and retry
 * listeners and reads the category arguments.
 */
package org.zalrivan.easybible.ask

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import fragment.BaseRefreshFragment
import listener.LoadMoreListener
import org.zalrivan.easybible.api.entity.BaseModel
import remote.request
import org.zalrivan.easybible.R
import org.zalrivan.easybible.api.ApiManager
import org.zalrivan.easybible.api.entity.AskArticle
import org.zalrivan.easybible.api.entity.SafeAskResultData
import org.zalrivan.easybible.app.App
import org.zalrivan.easybible.ask.adapter.AskListAdapter
import org.zalrivan.easybible.view.LoadingLayout

class AskSearchFragment : BaseRefreshFragment() {
    /**
     * Snapshot of the adapter's items, refreshed after each successful page and saved across
     * recreation.
     */
    var articles: ArrayList<AskArticle>? = null
    /**
     * Next page to request; starts at 1.
     */
    var page = 1
    val adapter = AskListAdapter()
    var keyword = ""
    var categoryId = ""
    var categoryTitle = ""
    /**
     * False only when restored from saved state, making the next fetchData skip the network once.
     */
    var needRequest = true
    /**
     * Becomes false once the last page has been loaded, keeping load-more disabled.
     */
    var hasNext = true

    companion object {
        const val DEFAULT_VALUE = 0
    }

    object Factory {
        /**
         * Both values go into the arguments and are read in onActivityCreated; null values become
         * empty strings there.
         */
        fun newInstance(categoryId: String?, categoryTitle: String?): AskSearchFragment {
            val bundle = Bundle()
            bundle.putString("categoryId", categoryId)
            bundle.putString("categoryTitle", categoryTitle)
            val fragment = AskSearchFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun fetchData() {
        // First call after a restore only rebuilds the UI from saved flags and resets needRequest,
        // so later calls hit the network.
        if (!needRequest) {
            needRequest = true
            // Shows the content if items exist; otherwise shows the view matching the network
            // state.
            if (adapter.haveData()) {
                requireView().findViewById<LoadingLayout>(R.id.loading_layout).showExtraChildren()
            } else {
                requireView().findViewById<LoadingLayout>(R.id.loading_layout).showByNetworkState()
            }
            if (hasNext) {
                page++
                requireView().findViewById<SmartRefreshLayout>(R.id.refresh_view).setNoMoreData(false)
                requireView().findViewById<SmartRefreshLayout>(R.id.refresh_view).setEnableLoadMore(true)
            } else {
                requireView().findViewById<SmartRefreshLayout>(R.id.refresh_view).finishLoadMoreWithNoMoreData()
                requireView().findViewById<SmartRefreshLayout>(R.id.refresh_view).setEnableLoadMore(false)
            }
            return
        }
        request<SafeAskResultData, BaseModel<SafeAskResultData>> {
            // Page and category go with the keyword, so changing any of them needs page reset by
            // the caller.
            loader = { ApiManager.getService().searchQa(keyword, page, categoryId) }
            onSuccess = { data ->
                requireView().findViewById<LoadingLayout>(R.id.loading_layout).showExtraChildren()
                adapter.setSearchKey(keyword)
                val list = data.getAskList()

                // 从搜索页面进入，所有的分类都是not matter
                // 从分类进去的，都是matter
                if (categoryId != "all" && list != null) {
                    // Overwrites each item's category title with the one this fragment was opened
                    // with.
                    for (bean in list) {
                        bean.categoryTitle = this@AskSearchFragment.categoryTitle
                    }
                }

                if (list != null) {
                    // Results are appended, not replaced, so pages accumulate in the adapter.
                    adapter.addArticles(list)
                }
                adapter.notifyDataSetChanged()
                articles = ArrayList(adapter.data)
                requireView().findViewById<SmartRefreshLayout>(R.id.refresh_view).finishLoadMore()
                if (page < data.totalPage) {
                    // E.g. with totalPage 3, after page 1 succeeds page becomes 2 and load-more
                    // stays on. After page 3, 3 < 3 is false, so hasNext turns false and the
                    // no-more-data footer is shown.
                    page++
                    requireView().findViewById<SmartRefreshLayout>(R.id.refresh_view).setNoMoreData(false)
                    requireView().findViewById<SmartRefreshLayout>(R.id.refresh_view).setEnableLoadMore(true)
                } else {
                    hasNext = false
                    requireView().findViewById<SmartRefreshLayout>(R.id.refresh_view).finishLoadMoreWithNoMoreData()
                    requireView().findViewById<SmartRefreshLayout>(R.id.refresh_view).setEnableLoadMore(false)
                }
            }
            // On failure page is not advanced, so the next load-more or retry requests the same
            // page.
            onError = { _, _ ->
                requireView().findViewById<SmartRefreshLayout>(R.id.refresh_view).finishLoadMore()
                if (adapter.haveData()) {
                    requireView().findViewById<LoadingLayout>(R.id.loading_layout)
                        .showExtraChildren()
                } else {
                    requireView().findViewById<LoadingLayout>(R.id.loading_layout)
                        .showByNetworkState()
                }
            }
        }
    }

    override fun onPrepareLoad() {
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Reapplies the end-of-list state restored in onCreateView once the view hierarchy is
        // ready.
        if (!hasNext) {
            requireView().findViewById<SmartRefreshLayout>(R.id.refresh_view).finishLoadMoreWithNoMoreData()
            requireView().findViewById<SmartRefreshLayout>(R.id.refresh_view).setEnableLoadMore(false)
        }
        // Saved items are put back only when a keyword was also restored.
        if (!articles.isNullOrEmpty() && keyword.isNotEmpty()) {
            adapter.setSearchKey(keyword)
            adapter.setData(articles)
        }
        // An empty adapter at this point shows the error child until a fetch succeeds.
        if (!adapter.haveData()) {
            requireView().findViewById<LoadingLayout>(R.id.loading_layout).showErrorChild()
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_view).setOnLoadMoreListener(
            LoadMoreListener(
                this@AskSearchFragment
            )
        )
        // orEmpty covers a missing arguments bundle; both category values default to empty.
        categoryId = arguments?.getString("categoryId", "").orEmpty()
        categoryTitle = arguments?.getString("categoryTitle", "").orEmpty()
        requireView().findViewById<RecyclerView>(R.id.rv_list).adapter = adapter
        // Posted so the scroll runs after the list's pending layout pass.
        requireView().findViewById<RecyclerView>(R.id.rv_list).post(ScrollToTopRunnable(this@AskSearchFragment))
        requireView().findViewById<LoadingLayout>(R.id.loading_layout).setRetryClickListener(
            RetryClickListener(
                this@AskSearchFragment,
                0
            )
        )
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Only tablets rebind items on configuration change.
        if (App.instance.isTablet()) {
            adapter.notifyDataSetChanged()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_ask_search, container, false)
        // "data" is always written on save, but may be null when nothing was loaded yet.
        if (savedInstanceState != null) {
            articles = savedInstanceState.getParcelableArrayList("data")
        }

        // The other fields are restored only when a list was saved, matching onSaveInstanceState,
        // which writes them only in that case.
        if (savedInstanceState != null && articles != null) {
            page = savedInstanceState.getInt("page", 1)
            keyword = savedInstanceState.getString("keyword", "")
            hasNext = savedInstanceState.getBoolean("hasNext", true)
            needRequest = savedInstanceState.getBoolean("needRequest", true)

            // Applied to the freshly inflated view, because requireView() is not yet available
            // here.
            if (!hasNext) {
                with(view.findViewById<SmartRefreshLayout>(R.id.refresh_view)) {
                    finishLoadMoreWithNoMoreData()
                    setEnableLoadMore(false)
                }
            }
        }
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    override fun onSaveInstanceState(outState: Bundle) {
        // Paging fields are saved only alongside a non-null list; otherwise a null "data" entry
        // makes the next restore start from defaults.
        if (articles != null) {
            outState.putInt("page", page)
            outState.putString("keyword", keyword)
            outState.putBoolean("hasNext", hasNext)
            outState.putBoolean("needRequest", needRequest)
            outState.putParcelableArrayList("data", articles)
        } else {
            outState.putParcelableArrayList("data", articles)
        }
        super.onSaveInstanceState(outState)
    }
}
