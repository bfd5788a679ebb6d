/*
 * Reads the current value of LiveChatState.homeChatModel on each click and, when it is present,
 * calls startChat with its home and two null arguments.
 */
package org.lorsavan.livechat

import android.view.View
import org.zalrivan.easybible.livechat.startChat

/**
 * The floating chat button on its own opens the chat of the current home chat entry; with no
 * entry loaded a click does nothing.
 */
class FloatChatClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        LiveChatState.homeChatModel.value?.let { startChat(it.home, null, null) }
    }
}
