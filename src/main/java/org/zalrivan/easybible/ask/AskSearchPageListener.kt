/*
 * Pager listener that gives the activity's current keyword to the AskSearchFragment of the newly
 * selected page.
 */
package org.zalrivan.easybible.ask

import androidx.viewpager.widget.ViewPager
import org.zalrivan.easybible.R

class AskSearchPageListener(private val activity: AskSearchActivity) :
    ViewPager.OnPageChangeListener {
    /**
     * Scroll events are ignored; only page selection matters.
     */
    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
        // The page is looked up by currentItem rather than position, and getItem must return an
        // AskSearchFragment or the cast throws.
        val frag = activity.pagerAdapter.getItem(
            activity.findViewById<ViewPager>(R.id.view_pager).currentItem
        )
        (frag as AskSearchFragment).keyword = activity.keyword
    }

}
