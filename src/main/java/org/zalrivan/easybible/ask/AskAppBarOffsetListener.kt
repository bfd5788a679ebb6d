/*
 * Stores each new app bar offset on the AskDetailActivity, then refreshes its toolbar position and
 * its chat visibility.
 */
package org.zalrivan.easybible.ask

import com.google.android.material.appbar.AppBarLayout

class AskAppBarOffsetListener(val my: AskDetailActivity) : AppBarLayout.OnOffsetChangedListener {
    override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
        my.appBarOffset = verticalOffset
        my.updateToolbarPosition()
        my.updateChatVisibility()
    }
}
