/*
 * Runs as a Runnable once the popup view is laid out, then fills its text view and fades the popup
 * from transparent to opaque over 200 ms.
 */
package org.zalrivan.easybible.app

import android.view.View
import android.widget.TextView
import org.lorsavan.livechat.ChatModel
import org.zalrivan.easybible.R

/**
 * Shows the inflated live-chat popup once it is laid out. Kind 0 fills in the model's text and
 * fades the popup in.
 */
class ChatPopupShowAction(private val kind: Int, private val chatPopup: View, private val model: ChatModel) : Runnable {
    override fun run() {
        // Any kind other than 0 does nothing.
        when (kind) {
            0 -> {
                chatPopup.findViewById<TextView>(R.id.tv_text).text = model.popup_text
                // Alpha goes to zero before the view is made visible, so the popup never flashes
                // at full opacity before the fade starts.
                chatPopup.alpha = 0f
                chatPopup.visibility = View.VISIBLE
                chatPopup.animate().alpha(1f).setDuration(200L).start()
            }
        }
    }
}
