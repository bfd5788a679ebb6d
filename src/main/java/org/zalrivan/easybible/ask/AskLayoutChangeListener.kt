package org.zalrivan.easybible.ask

import android.view.View

/**
 * Recomputes the AskDetailActivity toolbar position on every layout change, ignoring the old and
 * new bounds it receives.
 */
class AskLayoutChangeListener(val my: AskDetailActivity) : View.OnLayoutChangeListener {
    override fun onLayoutChange(v: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
        my.updateToolbarPosition()
    }
}
