/*
 * Fragment version of the page listener: when a page is selected, that page's
 * BibleSearchPageFragment searches the fragment's searchText. Scroll callbacks are ignored.
 */
package org.zalrivan.easybible.viewbible.search

import androidx.viewpager.widget.ViewPager

/**
 * Page change listener for [BibleSearchFragment]
 */
class FragmentPageChangeListener(private val fragment: BibleSearchFragment) : ViewPager.OnPageChangeListener {
    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
        fragment.run {
            // Inside run, searchText on the next line is the fragment's own searchText.
            val page = fragment.viewPagerAdapter.getItem(position) as BibleSearchPageFragment
            page.search(searchText, false)
        }

    }

}
