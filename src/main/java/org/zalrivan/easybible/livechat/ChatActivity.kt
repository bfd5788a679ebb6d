/*
 * Builds the chat screen in onCreate: a WebViewContainer fills the content frame, and a
 * ChatWebController is made with the chat URL and a client id. The controller's status callback
 * drives the loading layout. The page loads at once only when the consent flag is set. ChatService
 * writes the same flag, so switching the chat off brings the terms back on the next opening.
 * onDestroy detaches the status callback.
 */
package org.zalrivan.easybible.livechat

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.Toolbar
import carbon.widget.ClickHandler
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.SPUtils
import org.lorsavan.livechat.ChatConfig
import org.lorsavan.livechat.ChatWebController
import org.lorsavan.livechat.LiveChatState
import org.lorsavan.livechat.WebViewContainer
import org.zalrivan.easybible.R
import org.zalrivan.easybible.config.UserContext
import org.zalrivan.easybible.util.TermsDialogs
import org.zalrivan.easybible.view.LoadingLayout
import ui.base.BaseActivity

/**
 * The in-app live chat: the chat web page of the home chat entry in a web view. Before the first
 * chat the person agrees to the chat terms; refusing closes the screen. Opening it marks the
 * unread chat messages as seen.
 */
class ChatActivity : BaseActivity() {

    internal var webController: ChatWebController? = null

    private val viewCache = HashMap<Int, View?>()

    override fun getScreenName(): String = "在线畅聊"

    /**
     * Caches findViewById results by id. A null result is stored, but because the cache then
     * returns null, it is looked up again on the next call.
     */
    fun findCachedViewById(id: Int): View? {
        var v = viewCache[id]
        if (v == null) {
            v = findViewById(id)
            viewCache[id] = v
        }
        return v
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chat)
        (findCachedViewById(R.id.toolbar) as Toolbar).setNavigationOnClickListener { finish() }

        val container = WebViewContainer(this)
        // The cover over the web view goes once the page has loaded.
        container.getChildAt(1).visibility = View.GONE
        (findCachedViewById(R.id.fl_content) as FrameLayout).addView(container,
            FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        val userContext = UserContext.getInstance()
        // The user context's client id when there is one, otherwise the device's unique id.
        val clientId = userContext.clientId ?: DeviceUtils.getUniqueDeviceId()
        // The URL is null when the home chat model, its home entry or its url is missing.
        webController = ChatWebController(container.getWebView(), LiveChatState.homeChatModel.value?.home?.url, clientId)
        webController!!.setStatusCallback { status, _ ->
            val loadingLayout = findCachedViewById(R.id.loading_layout) as LoadingLayout
            // Only these two statuses are handled; any other leaves the loading layout as it is.
            when (status) {
                "loaded" -> loadingLayout.visibility = View.GONE
                "no-wifi" -> {
                    loadingLayout.visibility = View.VISIBLE
                    loadingLayout.showOfflineChild()
                }
            }
        }
        (findCachedViewById(R.id.loading_layout) as LoadingLayout).setRetryClickListener(ClickHandler(this, 2))

        // This runs before the consent check, so the unread count and notifications are cleared
        // even if the person then refuses the terms.
        ChatConfig.isOpened = true
        ChatConfig.number = 0
        ChatConfig.clearNotifications()

        // The consent is kept under "chat" in the "ChatPrivacy" preferences.
        if (SPUtils.getInstance("ChatPrivacy").getBoolean("chat", false)) {
            // The loading layout is shown right after the load starts; the "loaded" status hides
            // it again.
            webController!!.loadChatPage()
            (findCachedViewById(R.id.loading_layout) as LoadingLayout).visibility = View.VISIBLE
        } else {
            TermsDialogs.showLiveChatDialog(this, ChatDialogClickListener(this, 0), FinishActivityClickListener(this))
        }
    }

    /** Retry after the page failed to load. */
    fun handleClick() {
        webController?.loadChatPage()
    }

    override fun onDestroy() {
        // Detaching the callback before super.onDestroy means a status that arrives after destroy
        // no longer reaches this activity's views.
        webController?.setStatusCallback(null)
        super.onDestroy()
    }
}
