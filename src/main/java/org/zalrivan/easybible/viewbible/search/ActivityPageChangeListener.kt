/*
 * Keeps every tab in step with the activity's query: when a page is selected, that page's
 * BibleSearchPageFragment searches the activity's current queryText. Scroll callbacks are ignored.
 */
package org.zalrivan.easybible.viewbible.search

import androidx.viewpager.widget.ViewPager

/**
 * Page change listener for [BibleSearchActivity]
 */
class ActivityPageChangeListener(private val activity: BibleSearchActivity) : ViewPager.OnPageChangeListener {
    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
        // The cast requires every adapter item to be a BibleSearchPageFragment.
        val page: BibleSearchPageFragment = activity.viewPagerAdapter.getItem(position) as BibleSearchPageFragment
        page.search(activity.queryText, false)
    }

}
