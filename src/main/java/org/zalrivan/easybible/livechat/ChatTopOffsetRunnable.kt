/*
 * Applies a fixed 48dp horizontal padding to the chat container. bindChatContainer posts this on
 * tablets for the video page instead of centering.
 */
package org.zalrivan.easybible.livechat

import app.analytics.ViewUtils
import com.blankj.utilcode.util.SizeUtils
import org.lorsavan.livechat.ChatContainerView

class ChatTopOffsetRunnable(private val container: ChatContainerView) : Runnable{
    override fun run() {
        ViewUtils.setPaddingHorizontal(SizeUtils.dp2px(48f), container)
    }
}
