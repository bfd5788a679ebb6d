/*
 * Pushes each non-null ChatModel into the AskDetailActivity floating chat button, its chat list
 * layout and its divider padding. Each view is looked up by id, and a missing view is skipped
 * without affecting the others.
 */
package org.zalrivan.easybible.ask

import android.view.View
import android.widget.LinearLayout
import androidx.lifecycle.Observer
import org.zalrivan.easybible.R
import org.zalrivan.easybible.livechat.adjustChatViewPadding
import org.zalrivan.easybible.livechat.bindChatLayout
import org.zalrivan.easybible.livechat.setAppChatModel
import org.lorsavan.livechat.ChatModel
import org.lorsavan.livechat.HomeChatContainer

class LiveChatObserver(val my: AskDetailActivity) : Observer<ChatModel?> {

    override fun onChanged(t: ChatModel?) {
        // The live data starts empty, before the app-start answer brings a model.
        t ?: return
        my.findViewById<HomeChatContainer>(R.id.float_live_chat)?.apply {
            setAppChatModel(t, "问答阅读页悬浮按钮")
        }

        my.findViewById<LinearLayout>(R.id.ll_chats)?.let {
            bindChatLayout(it, t)
        }
        // The divider padding comes from the same model, so all three views are updated from one
        // change.
        my.findViewById<View>(R.id.divider)?.let { adjustChatViewPadding(it, t) }
    }
}
