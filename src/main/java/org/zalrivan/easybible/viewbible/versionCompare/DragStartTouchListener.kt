/*
 * Starts a drag of the bound row as soon as a finger touches its move handle, through the
 * adapter's onStartDrag callback.
 */
package org.zalrivan.easybible.viewbible.versionCompare

import android.view.MotionEvent
import android.view.View
import org.zalrivan.easybible.base.adapter.BaseViewHolder

class DragStartTouchListener(private val adapter: VersionCompareAdapter,
                             private val holder: BaseViewHolder
) : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            adapter.onStartDrag?.invoke(holder)
            // Only the down event is consumed; every other event returns false.
            return true
        }
        return false
    }
}
