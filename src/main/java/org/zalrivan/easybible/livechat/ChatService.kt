/*
 * Writes the same "chat" flag that ChatActivity reads. Switching off makes the next chat opening
 * ask for consent again, and switching on sets the consent without the dialog.
 */
package org.zalrivan.easybible.livechat

import com.blankj.utilcode.util.SPUtils
import org.lorsavan.livechat.ChatConfig

/**
 * Follows the person's live chat setting: turning the chat off withdraws the consent to the chat
 * terms and clears the chat's unread count and notifications; turning it on records the consent.
 */
object ChatService {
    @JvmStatic
    fun onChatSettingChanged(enabled: Boolean) {
        SPUtils.getInstance("ChatPrivacy").put("chat", enabled)
        if (!enabled) {
            ChatConfig.number = 0
            ChatConfig.clearNotifications()
        }
    }
}
