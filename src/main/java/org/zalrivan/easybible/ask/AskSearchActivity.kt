/*
 * Keeps the query and a pager with a single AskSearchFragment tab. AskSearchQueryListener and
 * AskSearchPageListener receive the events of the search field and the pager. search copies
 * keyword into the current fragment, resets its paging and makes it fetch again. keyword survives
 * recreation through the saved state, and a fragment the FragmentManager restored is put back in
 * the pager instead of a new one.
 */
package org.zalrivan.easybible.ask

import android.os.Bundle
import android.view.View
import androidx.viewpager.widget.ViewPager
import app.search.SearchHistoryDao
import com.flyco.tablayout.SlidingTabLayout
import com.lapism.searchView.SearchView
import org.zalrivan.easybible.R
import org.zalrivan.easybible.base.adapter.FragmentTabAdapter
import org.zalrivan.easybible.view.LoadingLayout
import ui.base.BaseActivity

/**
 * Searches the questions (searchQA): a search field above the result list of AskSearchFragment,
 * over all categories. keyword is the last submitted query; search() runs it on the current page.
 */
class AskSearchActivity : BaseActivity() {

    /**
     * lateinit and set in onCreate, so search must not run before onCreate.
     */
    lateinit var pagerAdapter: FragmentTabAdapter

    /** The submitted query, empty until the first submit. */
    var keyword = ""

    override fun getScreenName(): String = "问答搜索页"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ask_search)
        savedInstanceState?.let {
            // The empty default covers a saved state that has no keyword in it.
            keyword = it.getString("keyword", "")
        }

        val searchView = findViewById<SearchView>(R.id.search_view)
        searchView.setOnQueryTextListener(AskSearchQueryListener(this))
        searchView.setSearchDbKey(SearchHistoryDao.KEY_REMOTE)

        // A fragment restored by the FragmentManager is reused, so the pager holds no duplicate.
        val restored = supportFragmentManager.fragments.firstOrNull { it is AskSearchFragment } as AskSearchFragment?
        pagerAdapter = FragmentTabAdapter(supportFragmentManager)
        pagerAdapter.addFragment(
            restored ?: AskSearchFragment.Factory.newInstance("all", getString(R.string.ask_search_all)),
            getString(R.string.ask_search_all)
        )
        val viewPager = findViewById<ViewPager>(R.id.view_pager)
        viewPager.addOnPageChangeListener(AskSearchPageListener(this))
        viewPager.adapter = pagerAdapter
        findViewById<SlidingTabLayout>(R.id.tab_layout).setViewPager(viewPager)

        // Only on first creation, so a recreated screen keeps the state it was restored with.
        if (savedInstanceState == null) {
            // The search field takes the focus once the screen has settled.
            searchView.post(ScheduledActionRunnable(this, 0))
        }
    }

    /**
     * Starts the current page over with keyword; an empty keyword does nothing.
     */
    fun search() {
        if (keyword.isEmpty()) {
            return
        }
        val viewPager = findViewById<ViewPager>(R.id.view_pager)
        // The cast holds because the adapter's only page is an AskSearchFragment; adding a
        // different fragment to the pager would make this throw ClassCastException.
        val fragment = pagerAdapter.getItem(viewPager.currentItem) as AskSearchFragment
        fragment.keyword = keyword
        // Paging starts over at page 1 with hasNext true and with the old results and adapter data
        // cleared, so the first page of the new query replaces the old list instead of being
        // appended to it.
        fragment.page = 1
        fragment.hasNext = true
        fragment.articles = null
        fragment.adapter.setData(null)
        // If the fragment has no view yet, nothing is fetched here and only the fields above are
        // set.
        if (fragment.view != null) {
            // Resets the loading layout before fetching, in the same order RetryClickListener uses
            // for this fragment.
            fragment.requireView().findViewById<LoadingLayout>(R.id.loading_layout).showErrorChild()
            fragment.fetchData()
        }
        // The tab strip is shown after the first non-empty query and stays visible afterwards.
        findViewById<View>(R.id.tab_layout).visibility = View.VISIBLE
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Stored under the same key that onCreate reads back.
        outState.putString("keyword", keyword)
        super.onSaveInstanceState(outState)
    }
}
