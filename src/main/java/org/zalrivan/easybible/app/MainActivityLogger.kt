/*
 * Appends text to the activity's on-screen data log, always on the UI thread; the scroll to the
 * bottom is requested before the text is appended.
 */
package org.zalrivan.easybible.app

import android.widget.ScrollView
import android.widget.TextView
import org.zalrivan.easybible.R

class MainActivityLogger(private val activity: MainActivity) {
    fun appendLog(log: String) {
        activity.runOnUiThread {
            activity.findViewById<TextView>(R.id.tv_data_log).let { view ->
                val scrollView = activity.findViewById<ScrollView>(R.id.scroll_view)
                scrollView.fullScroll(ScrollView.FOCUS_DOWN)
                view.append(log)
            }
        }
    }
}
