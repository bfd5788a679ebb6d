/*
 * Handles a click by mode. Mode 0 hides a MusicMediaController and logs a tap event first, but
 * only when it is expanded. Any other mode opens the version chooser of a BibleSearchFragment
 * target.
 */
package org.zalrivan.easybible.view

import android.view.View
import app.analytics.EventTracker
import org.zalrivan.easybible.viewbible.search.BibleSearchFragment

class SearchClickListener(private val target: Any, private val mode: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (mode) {
            0 -> {
                (target as MusicMediaController).let {
                    if (it.expand) {
                        EventTracker.trackEasyTtsTap(2, null)
                    }
                    it.hide(true)
                }
            }
            else -> {
                BibleSearchFragment.showVersionChooser(target as BibleSearchFragment)
            }
        }
    }
}
