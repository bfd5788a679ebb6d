/*
 * Glide target that builds and shows the chat popup once its background image has loaded.
 * onResourceReady inflates the activity's chat_popup stub, sets the drawable, schedules a
 * ChatPopupShowAction and picks a text color. It then binds up to two LiveChatButtons from
 * model.popup. The cancel icon and every bound button click both increment activity.showChatPopup
 * and hide the popup, so that counter moves the same way whichever path closes it.
 */
package org.zalrivan.easybible.app

import android.graphics.drawable.Drawable
import android.widget.ImageView
import app.analytics.DeviceUtils
import app.analytics.ViewUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import kotlinx.android.synthetic.main.activity_main.*
import org.zalrivan.easybible.R
import org.zalrivan.easybible.view.AutoEllipsizeTextView
import org.lorsavan.livechat.ChatBean
import org.lorsavan.livechat.ChatModel
import org.lorsavan.livechat.LiveChatButton
import org.lorsavan.screenadapt.ScreenAdaptUtils

// 图片加载回调
class ChatPopupImageTarget(private val activity: MainActivity, private val model: ChatModel) : CustomTarget<Drawable>() {
    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
        // Guards inflate(): once the stub has been inflated it no longer has a parent, so a later
        // image load skips the whole setup.
        if (activity.chat_popup != null && activity.chat_popup.parent != null) {
            activity.chatPopupShowing = true
            val chatPopup = activity.chat_popup.inflate()
            // Setting any click listener makes the popup clickable, so taps on its background are
            // consumed instead of reaching views underneath.
            chatPopup.setOnClickListener(NoOpClickListener())
            chatPopup.findViewById<ImageView>(R.id.iv_bg).setImageDrawable(resource)

            // The show step runs 50 ms after inflation, through ChatPopupShowAction with type 0.
            chatPopup.postDelayed(ChatPopupShowAction(0, chatPopup, model), 50)
            if (DeviceUtils.isPad()) {
                ScreenAdaptUtils.adapt(activity) { chatPopup }
            }

            // popup_text_color is compared as a string: only "1" selects the first fixed color,
            // and any other value, null included, selects the second.
            if (model.popup_text_color == "1") {
                chatPopup.findViewById<AutoEllipsizeTextView>(R.id.tv_text).setTextColor(-15196633)
            } else {
                chatPopup.findViewById<AutoEllipsizeTextView>(R.id.tv_text).setTextColor(-1)
            }

            chatPopup.findViewById<ImageView>(R.id.iv_cancel).setOnClickListener(ChatPopupCloseListener(chatPopup, activity))

            val clickFunc: (ChatBean) -> Unit = {
                activity.showChatPopup = activity.showChatPopup + 1
                ViewUtils.setGone(chatPopup, true)
            }
            val imgFunc: (ImageView, String) -> Unit = { imageView, url ->
                Glide.with(imageView).load(url).into(imageView)
            }
            // Two entries bind both buttons, and one entry hides chat_button2 and binds
            // chat_button1. An empty list or more than two entries leaves both buttons unbound.
            if (model.popup.size == 2) {
                chatPopup.findViewById<LiveChatButton>(R.id.chat_button1).bindBean(model.popup[0], 2, clickFunc, imgFunc)
                chatPopup.findViewById<LiveChatButton>(R.id.chat_button2).bindBean(model.popup[1], 2, clickFunc, imgFunc)

            } else if (model.popup.size == 1) {
                val button = chatPopup.findViewById<LiveChatButton>(R.id.chat_button2)
                ViewUtils.setGone(button, true)
                chatPopup.findViewById<LiveChatButton>(R.id.chat_button1).bindBean(model.popup[0], 2, clickFunc, imgFunc)

            }
        }
    }

    override fun onLoadCleared(placeholder: Drawable?) {
        // Do nothing
    }
}
