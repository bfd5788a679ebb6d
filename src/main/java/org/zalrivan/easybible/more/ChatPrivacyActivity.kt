/*
 * Hosts the chat privacy settings screen. It lays out the page and subscribes an observer to the
 * live chat platform list for the life of the activity. On destroy it compares the stored "chat"
 * flag with the value read when the activity was created, and notifies the chat service only when
 * the two differ and live chat is supported.
 */
package org.zalrivan.easybible.more

import android.content.res.Configuration
import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import ui.base.BaseActivity
import com.blankj.utilcode.util.SPUtils
import app.analytics.DeviceUtils
import org.zalrivan.easybible.R
import org.zalrivan.easybible.livechat.ChatService
import org.zalrivan.easybible.view.LanguageUtils
import org.lorsavan.livechat.LiveChatState

class ChatPrivacyActivity : BaseActivity() {
    val log: SPUtils = SPUtils.getInstance("ChatPrivacy")
    /**
     * Read once when the activity object is constructed, before onCreate, so it holds the flag as
     * it stood on entry for onDestroy to compare against.
     */
    private val chatEnabled = log.getBoolean("chat", false)

    companion object {
        const val DEFAULT_FLAG = 0
    }

    override fun getPageTitle(): String {
        return "聊天工具隐私设置页"
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (DeviceUtils.isTablet) {
            // Only tablets rebind every row after a configuration change, and the safe call does
            // nothing if no adapter has been set yet.
            findViewById<RecyclerView>(R.id.rv_list).adapter?.notifyDataSetChanged()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chat_privacy)
        LiveChatState.homeChatModel
        LiveChatState.platformList.observe(this, ChatPrivacyObserver(this))
    }

    override fun onDestroy() {
        // Read again at teardown so changes made while the page was open are seen; for example,
        // false on entry and true now makes the call with true.
        val chatStatus = log.getBoolean("chat", false)
        if (LanguageUtils.supportsLiveChat() && chatEnabled != chatStatus) {
            // chat setting changed, notify the chat service
            ChatService.onChatSettingChanged(chatStatus)
        }
        super.onDestroy()
    }
}
