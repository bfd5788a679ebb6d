/*
 * Forwards each app bar scroll offset to the detail activity, storing it before the toolbar
 * position and tab visibility refresh.
 */
package org.zalrivan.easybible.easyread.detail

import com.google.android.material.appbar.AppBarLayout

class AppBarOffsetListener(private val activity: BaseDetailActivity) :
    AppBarLayout.OnOffsetChangedListener {
    override fun onOffsetChanged(appBarLayout: AppBarLayout, offset: Int) {
        activity.appBarOffset = offset
        activity.updateToolbarPosition()
        activity.onTabVisibleChange()
    }
}
