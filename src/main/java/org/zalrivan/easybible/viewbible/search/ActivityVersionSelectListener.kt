/*
 * Builds the callback that a version chooser runs when the user picks a version in
 * BibleSearchActivity. It stores the picked version on the activity and refreshes the label and
 * the versions of the pages. Then it walks the adapter's pages: only the page the ViewPager is
 * showing re-runs the saved query, and every other page is cleared.
 */
package org.zalrivan.easybible.viewbible.search

import androidx.viewpager.widget.ViewPager
import java.util.ConcurrentModificationException
import org.zalrivan.easybible.R
import org.zalrivan.easybible.model.version.MVersion
import org.zalrivan.easybible.model.version.MVersionDb

fun activityVersionSelectListener(activity: BibleSearchActivity): (MVersion) -> Unit = { mVersion: MVersion ->
    activity.currentMVersion = mVersion
    if (mVersion is MVersionDb) {
        // Only an MVersionDb replaces activeVersion. For any other MVersion the old Version stays,
        // while the label still shows the picked MVersion's shortName.
        activity.activeVersion = mVersion.version!!
    }
    activity.updateVersionText()

    // re-run the current query on the visible page and clear the other pages
    val pages = activity.viewPagerAdapter.fragments
    val count = pages.size
    val lastIndex = pages.lastIndex
    if (lastIndex >= 0) {
        for (index in 0..lastIndex) {
            // If a page is added or removed while the loop runs, this throws
            // ConcurrentModificationException instead of reading a shifted or missing index.
            if (pages.size != count) {
                throw ConcurrentModificationException()
            }
            val fragment = pages[index]

            (fragment as BibleSearchPageFragment).let { bsf ->
                if (index == activity.findViewById<ViewPager>(R.id.view_pager).currentItem) {
                    bsf.search(activity.queryText, true)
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
