/*
 * Pushes each new ChatModel into the detail activity's chat views. The floating chat container is
 * updated only on ArticleDetailActivity. The ll_chats layout and the divider are updated whenever
 * the layout has them. A missing view is skipped through `?.`, but a null model throws at `!!`.
 */
package org.zalrivan.easybible.easyread.detail

import android.view.View
import android.widget.LinearLayout
import androidx.lifecycle.Observer
import org.zalrivan.easybible.R
import org.zalrivan.easybible.livechat.adjustChatViewPadding
import org.zalrivan.easybible.livechat.bindChatLayout
import org.zalrivan.easybible.livechat.setAppChatModel
import org.lorsavan.livechat.ChatModel
import org.lorsavan.livechat.HomeChatContainer

class ChatModelObserver(private val activity: BaseDetailActivity) : Observer<ChatModel?> {
    override fun onChanged(t: ChatModel?) {
        // A fixed label string passed with the model to setAppChatModel.
        val param = "文章阅读页悬浮按钮"
        if (activity is ArticleDetailActivity) {
            (activity.findViewById<HomeChatContainer>(R.id.float_live_chat))?.apply {
                setAppChatModel(t!!, param)
            }
        }
        (activity.findViewById<LinearLayout>(R.id.ll_chats))?.apply {
            bindChatLayout(this, t!!)
        }
        (activity.findViewById<View>(R.id.divider))?.apply {
            adjustChatViewPadding(this, t!!)
        }
    }
}
