package org.zalrivan.easybible.livechat

import app.analytics.ViewUtils
import com.blankj.utilcode.util.a0_2
import com.blankj.utilcode.util.z_2
import org.lorsavan.livechat.OtherChatContainer

class ChatCenterOffsetRunnable(private val container: OtherChatContainer) : Runnable{
    override fun run() {
        // Centers a content width of at most 750dp, leaving at least 48dp on each side
        val screenWidth = z_2.d()
        // Example: on a 1200dp screen, available is 1104dp, capped to 750dp, giving 225dp padding
        // per side. On a 600dp screen, available is 504dp, giving 48dp per side.
        val available = screenWidth - a0_2.a(96f)
        val limit = a0_2.a(750f)
        val maxWidth = if (available > limit) limit else available
        ViewUtils.setPaddingHorizontal((screenWidth - maxWidth) / 2, container)
    }
}
