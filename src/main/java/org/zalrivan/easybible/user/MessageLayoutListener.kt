/*
 * Keeps the message list and the message detail from showing together, rechecking on every layout
 * pass of the detail ScrollView's view tree.
 */
package org.zalrivan.easybible.user

import android.view.View
import android.view.ViewTreeObserver
import android.widget.ScrollView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.zalrivan.easybible.R

class MessageLayoutListener(
    private val activity: UserMessageActivity
) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        with(activity) {
            // A visible detail hides both the refresh layout and the empty view.
            if (findViewById<ScrollView>(R.id.message_detail_ll).visibility == View.VISIBLE) {
                findViewById<SmartRefreshLayout>(R.id.s_refresh_layout).visibility = View.GONE
                findViewById<View>(R.id.emptyView).visibility = View.GONE
            }
            // A gone detail restores the refresh layout and lets emptyState choose between list
            // and empty view; INVISIBLE matches neither branch.
            if (findViewById<ScrollView>(R.id.message_detail_ll).visibility == View.GONE) {
                findViewById<SmartRefreshLayout>(R.id.s_refresh_layout).visibility = View.VISIBLE
                updateListVisibility(emptyState)
            }
        }
    }
}
