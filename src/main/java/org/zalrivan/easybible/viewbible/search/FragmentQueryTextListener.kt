/*
 * Handles submits inside BibleSearchFragment: it hides the tab row when visible, saves the query
 * as the fragment's searchText and searches the page now shown in the view pager. Text changes
 * before submit are ignored.
 */
package org.zalrivan.easybible.viewbible.search

import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager
import com.lapism.searchView.SearchView
import extensions.hide
import androidx.core.view.isVisible
import org.zalrivan.easybible.R

class FragmentQueryTextListener(val fragment: BibleSearchFragment) : SearchView.OnQueryTextListener {
    override fun onQueryTextSubmit(query: String) {
        if (fragment.requireView().findViewById<LinearLayout>(R.id.ll_tab).isVisible) {
            fragment.requireView().findViewById<LinearLayout>(R.id.ll_tab).hide()
        }
        // This is saved first so FragmentPageChangeListener reruns the same query on later page
        // switches.
        fragment.searchText = query
        val page = fragment.viewPagerAdapter
                .getItem(fragment.requireView().findViewById<ViewPager>(R.id.view_pager).currentItem) as BibleSearchPageFragment
        page.search(fragment.searchText, false)
    }

    override fun onQueryTextChange(newText: String) {
    }
}
