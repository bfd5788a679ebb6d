package org.zalrivan.easybible.app

import androidx.lifecycle.Observer
import app.analytics.DeviceUtils
import com.blankj.utilcode.util.NetworkUtils
import org.zalrivan.easybible.R
import org.zalrivan.easybible.livechat.setAppChatModel
import org.lorsavan.livechat.ChatModel
import org.lorsavan.livechat.HomeChatContainer

class LiveChatObserver(private val activity: MainActivity) : Observer<ChatModel> {
    override fun onChanged(t: ChatModel) {
        (activity.findCachedView(R.id.float_live_chat) as HomeChatContainer).setAppChatModel(
            t,
            pageName = "首页"
        )

        // The popup loads only once: no pending popup, first enter count below 1, activity not yet
        // initialized, an image present and network up.
        if (!activity.showChatPopupDelegate!! && activity.firstEnterPopupDelegate < 1 && !activity.initialized && !t.popup_img.isNullOrBlank() && NetworkUtils.b()) {
            // Tablets always use the pad image
            val popupImg = if (DeviceUtils.isPad()) null else t.popup_img
            GlideApp.with(activity).asBitmap().load(
                popupImg ?: t.popup_pad_img
            ).into(ChatPopupImageTarget(activity, t))
        }
    }
}
