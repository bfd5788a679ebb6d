/*
 * On submit, it hides the tab row if shown, stores the query on the activity and searches the page
 * the view pager currently shows. Typing without submitting does nothing.
 */
package org.zalrivan.easybible.viewbible.search

import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager
import com.lapism.searchView.SearchView
import extensions.hide
import androidx.core.view.isVisible
import org.zalrivan.easybible.R

/**
 * Query listener for bible search activity
 */
class ActivityQueryTextListener(private val activity: BibleSearchActivity) : SearchView.OnQueryTextListener {
    override fun onQueryTextSubmit(query: String) {
        if (activity.findViewById<LinearLayout>(R.id.ll_tab).isVisible) {
            activity.findViewById<LinearLayout>(R.id.ll_tab).hide()
        }
        // This is stored before the search so ActivityPageChangeListener can rerun the same query
        // when the user moves to another page.
        activity.queryText = query
        val page = activity.viewPagerAdapter.getItem(activity.findViewById<ViewPager>(R.id.view_pager).currentItem) as BibleSearchPageFragment
        page.search(activity.queryText, false)
    }

    override fun onQueryTextChange(newText: String) {
    }

}
