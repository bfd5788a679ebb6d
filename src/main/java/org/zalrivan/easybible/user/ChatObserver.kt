/*
 * Refreshes the user screen's live-chat entry each time the observed ChatModel changes. When
 * home.platform is "chat", it shows the built-in chat icon, label and an unread badge. For any
 * other platform, it loads home.icon through fragment.loadSurveyImage, shows home.description and
 * clears the badge.
 */
package org.zalrivan.easybible.user

import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.Observer

import com.blankj.utilcode.util.StringUtils

import org.zalrivan.easybible.R
import org.zalrivan.easybible.view.BadgeView
import org.lorsavan.livechat.ChatConfig
import org.lorsavan.livechat.ChatModel

class ChatObserver(val fragment: UserFragment) : Observer<ChatModel> {
    override fun onChanged(uMember: ChatModel) {
        if (uMember.home.platform == "chat") {
            (fragment.findChildView(R.id.v_logo_live_chat) as ImageView).setImageResource(R.drawable.ic_live_chat)
            (fragment.findChildView(R.id.tv_live_chat) as TextView).text =
                StringUtils.getString(R.string.user_live_chat)
            (fragment.findChildView(R.id.badge_view_chat) as BadgeView).setNumber(
                if (!ChatConfig.isOpened && ChatConfig.number == 0) {
                    1
                } else {
                    ChatConfig.number
                }
            )
        } else {
            fragment.loadSurveyImage(fragment.findChildView(R.id.v_logo_live_chat) as ImageView, uMember.home.icon)
            (fragment.findChildView(R.id.tv_live_chat) as TextView).text = uMember.home.description
            (fragment.findChildView(R.id.badge_view_chat) as BadgeView).setNumber(0)
        }
    }
}
