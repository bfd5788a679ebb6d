/*
 * Recomputes the detail activity's toolbar position whenever the observed view's layout changes,
 * ignoring the bounds passed in.
 */
package org.zalrivan.easybible.easyread.detail

import android.view.View

class LayoutChangeListener(private val activity: BaseDetailActivity) : View.OnLayoutChangeListener {
    override fun onLayoutChange(
        v: View?,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        // View changed
        activity.updateToolbarPosition()
    }
}
