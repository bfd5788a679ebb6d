/*
 * Close handler for the chat popup: it increments the activity's showChatPopup counter, then hides
 * the popup view.
 */
package org.zalrivan.easybible.app

import android.view.View
import app.analytics.ViewUtils

class ChatPopupCloseListener(private val chatPopup: View, private val activity: MainActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        activity.showChatPopup = activity.showChatPopup + 1
        ViewUtils.setGone(chatPopup, true)
    }
}
