/*
 * Renders each non-null ChatModel from the observed data into YouTubePlayerActivity's chat layout,
 * then adjusts the padding of the line view to match the model.
 */
package org.zalrivan.easybible.easyread.detail

import androidx.lifecycle.Observer
import org.zalrivan.easybible.R
import org.zalrivan.easybible.livechat.adjustChatViewPadding
import org.zalrivan.easybible.livechat.bindChatLayout
import org.lorsavan.livechat.ChatModel

class ChatObserver(private val activity: YouTubePlayerActivity) : Observer<ChatModel?> {
    override fun onChanged(model: ChatModel?) {
        // A null model returns early and leaves the previous layout and padding in place.
        bindChatLayout(activity.findViewById(R.id.ll_chats), model ?: return)
        adjustChatViewPadding(activity.findViewById(R.id.line), model)
    }
}
