package org.zalrivan.easybible.livechat

import app.analytics.ViewUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ScreenUtils
import org.lorsavan.livechat.ChatContainerView

class ChatCenterOffsetRunnable(private val container: ChatContainerView) : Runnable{
    override fun run() {
        // Centers a content width of at most 750dp, leaving at least 48dp on each side
        val screenWidth = ScreenUtils.getScreenWidth()
        // Example: on a 1200dp screen, available is 1104dp, capped to 750dp, giving 225dp padding
        // per side. On a 600dp screen, available is 504dp, giving 48dp per side.
        val available = screenWidth - SizeUtils.dp2px(96f)
        val limit = SizeUtils.dp2px(750f)
        val maxWidth = if (available > limit) limit else available
        ViewUtils.setPaddingHorizontal((screenWidth - maxWidth) / 2, container)
    }
}
