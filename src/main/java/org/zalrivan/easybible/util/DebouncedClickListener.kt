/*
 * Wraps a click action so it runs only when at least one second has passed since the last click.
 * That time is stored in the shared ViewUtils.lastClickTime, so it is common to every instance.
 */
package org.zalrivan.easybible.util

import android.view.View
import app.analytics.ViewUtils

class DebouncedClickListener(private val block: (View) -> Unit) : View.OnClickListener {

    private val debounceInterval = 1000L

    override fun onClick(v: View) {
        val currentTime = System.currentTimeMillis()
        // A stored time in the future, for example after the clock was set back, is pulled to now.
        // The difference is then 0, so this click is dropped, but clicks are not blocked for long.
        if (ViewUtils.lastClickTime > currentTime) ViewUtils.lastClickTime = currentTime
        val clickAllowed = currentTime - ViewUtils.lastClickTime >= debounceInterval
        // The time of every click is remembered, also of ignored ones
        ViewUtils.lastClickTime = currentTime
        if (clickAllowed) {
            block(v)
        }
    }
}
