/*
 * Refreshes the chat badge on the user screen when the chat is dismissed, using the unread count
 * and open flag held in ChatConfig.
 */
package org.zalrivan.easybible.user

import org.zalrivan.easybible.R
import org.zalrivan.easybible.view.BadgeView
import org.lorsavan.livechat.ChatConfig
import org.lorsavan.livechat.Dismissable

class ChatUnreadListener(private val fragment: UserFragment): Dismissable {
    override fun dismiss() {
        fragment.requireView().findViewById<BadgeView>(R.id.badge_view_chat).run {
            val isOpen = ChatConfig.isOpened

            // A chat that was never opened shows one unread badge
            if (!isOpen && ChatConfig.number == 0) {
                // For example, a count of 0 on a chat never opened shows 1, while an opened chat
                // with a count of 0 shows 0.
                setNumber(1)
            } else {
                setNumber(ChatConfig.number)
            }
        }
    }
}
