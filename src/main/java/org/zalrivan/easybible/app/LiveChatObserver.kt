/*
 * Feeds each non-null ChatModel into the home screen's floating chat container with the home
 * position label. It may also load a popup image into ChatPopupImageTarget.
 */
package org.zalrivan.easybible.app

import androidx.lifecycle.Observer
import app.analytics.DeviceUtils
import com.blankj.utilcode.util.NetworkUtils
import org.zalrivan.easybible.R
import org.zalrivan.easybible.livechat.setAppChatModel
import org.lorsavan.livechat.ChatModel
import org.lorsavan.livechat.HomeChatContainer

class LiveChatObserver(private val activity: MainActivity) : Observer<ChatModel?> {
    override fun onChanged(t: ChatModel?) {
        t ?: return
        (activity.findCachedView(R.id.float_live_chat) as HomeChatContainer).setAppChatModel(
            t,
            position = "首页"
        )

        // The popup loads only before the first-entry popup, before any chat popup has been shown,
        // while isInitialized is false, with a non-blank popup_img and a network connection;
        // popup_img is required even on tablets.
        if (!activity.firstEnterPopup && activity.showChatPopup < 1 && !activity.isInitialized && !t.popup_img.isNullOrBlank() && NetworkUtils.isConnected()) {
            // Tablets always use the pad image
            val popupImg = if (DeviceUtils.isPad()) null else t.popup_img
            ImageLoader.with(activity).asDrawable().load(
                popupImg ?: t.popup_pad_img
            ).into(ChatPopupImageTarget(activity, t))
        }
    }
}
