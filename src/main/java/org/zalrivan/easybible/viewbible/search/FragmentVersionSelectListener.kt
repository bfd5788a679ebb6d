/*
 * Builds the callback that a version chooser runs when the user picks a version in
 * BibleSearchFragment. It stores the picked version on the fragment and refreshes the label and
 * the page versions. Then only the page the ViewPager is showing re-runs the fragment's
 * searchText, and every other page is cleared.
 */
package org.zalrivan.easybible.viewbible.search

import androidx.viewpager.widget.ViewPager
import java.util.ConcurrentModificationException
import org.zalrivan.easybible.R
import org.zalrivan.easybible.model.version.MVersion
import org.zalrivan.easybible.model.version.MVersionDb

fun fragmentVersionSelectListener(fragment: BibleSearchFragment): (MVersion) -> Unit = { mVersion: MVersion ->
    fragment.mVersion = mVersion
    if (mVersion is MVersionDb) {
        // Only an MVersionDb changes activeVersion; for other kinds the previous Version stays.
        fragment.activeVersion = mVersion.version!!
    }
    fragment.updateVersionText()

    // re-run the current query on the visible page and clear the other pages
    val pages = fragment.viewPagerAdapter.fragments
    val count = pages.size
    val lastIndex = pages.lastIndex
    if (lastIndex >= 0) {
        for (index in 0..lastIndex) {
            // A change in the page count during the loop throws ConcurrentModificationException
            // instead of indexing a changed list.
            if (pages.size != count) {
                throw ConcurrentModificationException()
            }
            val page = pages[index]

            (page as BibleSearchPageFragment).let { bsf ->
                if (index == fragment.requireView().findViewById<ViewPager>(R.id.view_pager).currentItem) {
                    bsf.search(fragment.searchText, true)
                } else {
                    bsf.clearResults()
                }
            }
            if (index == lastIndex) {
                break
            }
        }
    }
}
