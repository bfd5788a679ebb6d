/*
 * Switches MainActivity's pager page, and for home and Q&A also the flipper child, to match the
 * tapped bottom navigation item. It then calls updateLayoutForMode with the item's mode.
 */
package org.zalrivan.easybible.app

import android.view.MenuItem
import android.widget.ViewFlipper
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.zalrivan.easybible.R
import org.zalrivan.easybible.view.NoScrollViewPager

/**
 * Mode 0 is home; 1, 2 and 3 match the pager page of the Bible, Q&A and mine, and unknown items keep
 * mode 0.
 */
class MainNavigationListener(private val activity: MainActivity) : BottomNavigationView.OnNavigationItemSelectedListener {
    /**
     * The Bible and mine items leave the flipper as it was, while home and Q&A set it to 0 and 1.
     * An unknown item leaves the pager unchanged but still applies mode 0. Returning true makes
     * the tapped item show as selected.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        var newMode =
            0
        when (item.itemId) {
            R.id.bottom_menu_audio -> {
                (activity.findCachedView(R.id.viewpager) as NoScrollViewPager).currentItem = 1
                newMode =
                    1
            }
            R.id.bottom_menu_user -> {
                (activity.findCachedView(R.id.viewpager) as NoScrollViewPager).currentItem = 3
                newMode =
                    3
            }
            R.id.bottom_menu_ask -> {
                (activity.findCachedView(R.id.viewpager) as NoScrollViewPager).currentItem = 2
                newMode =
                    2
                (activity.findCachedView(R.id.flipper) as ViewFlipper).displayedChild = 1
            }
            R.id.bottom_menu_home -> {
                (activity.findCachedView(R.id.viewpager) as NoScrollViewPager).currentItem = 0
                (activity.findCachedView(R.id.flipper) as ViewFlipper).displayedChild = 0
            }
        }
        activity.updateLayoutForMode(newMode)

        return true
    }
}
