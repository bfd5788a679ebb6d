package org.zalrivan.easybible.livechat

import app.analytics.ViewUtils
import com.blankj.utilcode.util.a0_2
import org.lorsavan.livechat.OtherChatContainer

/**
 * The video page uses a fixed 48dp side padding instead of centering.
 */
class ChatTopOffsetRunnable(private val container: OtherChatContainer) : Runnable{
    override fun run() {
        ViewUtils.setPaddingHorizontal(a0_2.a(48f), container)
    }
}
