/*
 * Connects the livechat views and models to the app's pages. startChat handles every tap on a chat
 * platform. It opens ChatActivity for the "chat" platform, or an external url in a custom tab
 * behind a per-platform consent stored in the "ChatPrivacy" preferences, and it logs an analytics
 * event. bindChatLayout creates or reuses a ChatContainerView, and bindChatContainer picks the
 * single- or multi-platform layout from the size of ChatModel.other. It also styles that layout
 * from night mode and the reader theme, and routes taps back to startChat. migrateChatPreferences
 * copies old chat state into ChatConfig.
 */
@file:JvmName("UtilKt")

package org.zalrivan.easybible.livechat

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import app.analytics.DeviceUtils
import app.analytics.ErrorReportSender
import app.analytics.ViewUtils
import app.analytics.WebTabLauncher
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.Utils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils
import java.io.File
import org.zalrivan.easybible.app.App
import org.zalrivan.easybible.ask.AskDetailActivity
import org.zalrivan.easybible.config.UserContext
import org.zalrivan.easybible.easyread.detail.ArticleDetailActivity
import org.zalrivan.easybible.easyread.detail.AudioDetailActivity
import org.zalrivan.easybible.easyread.detail.YouTubePlayerActivity
import org.zalrivan.easybible.easyread.readsetting.ReadSettings
import org.zalrivan.easybible.util.TermsDialogs
import org.zalrivan.easybible.view.LanguageUtils
import org.lorsavan.livechat.ChatBean
import org.lorsavan.livechat.ChatConfig
import org.lorsavan.livechat.ChatModel
import org.lorsavan.livechat.HomeChatContainer
import org.lorsavan.livechat.LiveChatButton
import org.lorsavan.livechat.ChatContainerView
import org.lorsavan.livechat.PlatformAdapter
import org.lorsavan.livechat.PlatformView
import org.zalrivan.easybible.R
import org.lorsavan.screenadapt.applyScreenAdapt
import org.lorsavan.screenadapt.ConfigChangeListener

/**
 * Maps the top activity to the page name used as the analytics position and for choosing tablet
 * padding. Both reading activities share one name, and any other activity, or none, yields an
 * empty string.
 */
fun currentPageName(): String {
    val current = ActivityUtils.getTopActivity()
    return when {
        current is YouTubePlayerActivity -> "视频播放页"
        current is AskDetailActivity -> "问答阅读页"
        current is ArticleDetailActivity || current is AudioDetailActivity -> "文章阅读页"
        else -> ""
    }
}

/**
 * Returns at once for a disabled user, so nothing opens and nothing is logged. When the privacy
 * dialog is shown, the listener is handed to ChatPrivacyClickListener and runs only when that
 * dialog's button is pressed. An external platform with a null or empty url opens nothing and
 * skips the listener, but the event below is still logged.
 */
fun startChat(chatBean: ChatBean, position: String?, listener: (() -> Unit)?) {
    val userContext = UserContext.getInstance()
    if (userContext.isDisabledUser) {
        return
    }
    // The "chat" platform skips the consent check entirely.
    if (chatBean.platform == "chat") {
        ActivityUtils.startActivity(ChatActivity::class.java)
        listener?.invoke()
    } else {
        val tUrl = chatBean.url
        if (!tUrl.isNullOrEmpty()) {
            val tPlatform = chatBean.platform
            val preferences = SPUtils.getInstance("ChatPrivacy")
            // Without stored consent (default false) the terms dialog appears. After
            // ChatPrivacyClickListener saves true under this platform key, later taps open the url
            // directly.
            if (!preferences.getBoolean(tPlatform, false)) {
                TermsDialogs.showLiveChatDialog(
                    ErrorReportSender.getAppContext(),
                    ChatPrivacyClickListener(tPlatform, tUrl, listener),
                    null,
                )
            } else {
                WebTabLauncher.openCustomTab(tUrl)
                listener?.invoke()
            }
        }
    }
    // A null position turns logging off. The event carries the current language, the position, and
    // the platform, with an empty string for a null platform.
    if (position != null) {
        val platform = chatBean.platform
        LogUtils.d("畅聊位置:$position")
        val bundle = Bundle()
        bundle.putString("语言", LanguageUtils.currentLanguage())
        bundle.putString("位置", position)
        bundle.putString("平台名称", platform ?: "")
        App.instance.getFirebaseAnalytics().logEvent("在线畅聊", bundle)
    }
}

/**
 * Each tap goes through startChat with this fixed position and no listener, and icons load through
 * ViewUtils.loadImage.
 */
fun HomeChatContainer.setAppChatModel(chatModel: ChatModel, position: String?) {
    setChatModel({ chatBean -> startChat(chatBean, position, null) }, { imageView, url ->
        ViewUtils.loadImage(imageView, url, null)
    }, chatModel)
}

/**
 * The container's context must resolve to an activity. Outside YouTubePlayerActivity that activity
 * must also be a LifecycleOwner, or the cast throws.
 */
fun bindChatContainer(container: ChatContainerView, model: ChatModel) {
    val activity = ActivityUtils.getActivityByContext(container.context)
    if (activity !is YouTubePlayerActivity) {
        val readSettings = ReadSettings
        // Restyles the container whenever the theme changes, for as long as the activity's
        // lifecycle allows.
        readSettings.observe(activity as LifecycleOwner, object : ReadSettings.EmptyReadSettingListener() {
            override fun onThemeChanged(r: Int) {
                // Night mode wins over theme. Style 0 is used for theme == 0, otherwise style 2.
                if (ErrorReportSender.isNightMode()) {
                    container.applyChatStyle(1)
                } else if (readSettings.theme == 0) {
                    container.applyChatStyle(0)
                } else {
                    container.applyChatStyle(2)
                }
            }
        }, true)
        // Makes the same choice immediately, so the style fits the current state and does not
        // depend on waiting for a theme change.
        if (ErrorReportSender.isNightMode()) {
            container.applyChatStyle(1)
        } else if (readSettings.theme == 0) {
            container.applyChatStyle(0)
        } else {
            container.applyChatStyle(2)
        }
    } else {
        // The video page ignores the reader theme: style 1 at night, otherwise style 0.
        if (ErrorReportSender.isNightMode()) {
            container.applyChatStyle(1)
        } else {
            container.applyChatStyle(0)
        }
    }
    // Taps from this container report the current page name as the position.
    val onClickChat: (ChatBean) -> Unit = { chatBean -> startChat(chatBean, currentPageName(), null) }
    val onLoadIcon: (ImageView, String) -> Unit = { imageView, url -> ViewUtils.loadImage(imageView, url, null) }
    val chatList = model.other
    // Child 0 holds the single-chat layout, child 1 the multi-platform layout
    if (chatList.isNullOrEmpty()) {
        container.getChildAt(0).setVisibility(View.GONE)
        container.getChildAt(1).setVisibility(View.GONE)
    } else if (chatList.size == 1) {
        val tvGuide = container.findCachedView(R.id.tv_guide1) as TextView
        val guide = model.guide
        if (guide.isNullOrEmpty()) {
            tvGuide.visibility = View.GONE
        } else {
            tvGuide.visibility = View.VISIBLE
            tvGuide.text = guide
        }
        container.getChildAt(0).setVisibility(View.VISIBLE)
        container.getChildAt(1).setVisibility(View.GONE)
        val btnLiveChat = container.findCachedView(R.id.lcb_live_chat) as LiveChatButton
        btnLiveChat.bindBean(chatList[0], 1, onClickChat, onLoadIcon)
    } else {
        // With two or more platforms, the adapter receives the whole model, not just chatList.
        container.getChildAt(1).setVisibility(View.VISIBLE)
        container.getChildAt(0).setVisibility(View.GONE)
        val tvGuide = container.findCachedView(R.id.tv_guide2) as TextView
        val guide = model.guide
        if (guide.isNullOrEmpty()) {
            tvGuide.visibility = View.GONE
        } else {
            tvGuide.visibility = View.VISIBLE
            tvGuide.text = guide
        }
        val platformView = container.findCachedView(R.id.platform_view_llc) as PlatformView
        platformView.setImageViews(PlatformAdapter(onClickChat, onLoadIcon, model))
    }
    // On tablets, side padding is recomputed on each configuration change of the top activity.
    // Calling onConfigChanged once before addListener sets it for the current configuration, and
    // posting delays the padding until the container's message queue runs.
    if (DeviceUtils.isTablet) {
        val current = ActivityUtils.getTopActivity()
        if (current != null) {
            current.applyScreenAdapt {
                val listener = object : ConfigChangeListener(container) {
                    override fun onConfigChanged() {
                        if (currentPageName() == "视频播放页") {
                            container.post(ChatTopOffsetRunnable(container))
                        } else {
                            // Example: a 1200px-wide screen at 2x density gives available = 1200 -
                            // 192 = 1008 and limit = 1500. So maxWidth is 1008, and each side gets
                            // (1200 - 1008) / 2 = 96px.
                            container.post(ChatCenterOffsetRunnable(container))
                        }
                    }
                }
                listener.onConfigChanged()
                it.addListener(listener)
            }
        }
    }
}

/**
 * A null or empty list hides llRoot. Otherwise the first bind creates one ChatContainerView, and
 * later binds rebind that child. A first child of any other type is left untouched.
 */
fun bindChatLayout(llRoot: LinearLayout, chatModel: ChatModel) {
    val chatList = chatModel.other
    if (chatList.isNullOrEmpty()) {
        ViewUtils.hide(llRoot, true)
    } else {
        ViewUtils.show(llRoot)
        if (llRoot.getChildCount() == 0) {
            try {
                llRoot.addView(LiveChatButton(llRoot.context))
                llRoot.removeAllViews()
                val container = ChatContainerView(llRoot.context)
                bindChatContainer(container, chatModel)
                // The container is bound before it is added, at full width and wrap-content
                // height.
                llRoot.addView(container, LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT)
            } catch (e: Exception) {
            }
        } else {
            if (llRoot.getChildAt(0) is ChatContainerView) {
                bindChatContainer(llRoot.getChildAt(0) as ChatContainerView, chatModel)
            }
        }
    }
}


/**
 * Sets the top padding from the platform count. For none (null or empty), the view is hidden and
 * given the full live_chat_padding_top. For exactly one, it is shown with zero padding, except on
 * the video page. For two or more, it is hidden with that padding minus 8dp, for example 40px -
 * 16px = 24px at 2x density.
 */
fun adjustChatViewPadding(view: View, chatModel: ChatModel) {
    val list = chatModel.other
    if (list == null || list.size <= 1) {
        if (list == null || list.size != 1) {
            ViewUtils.hide(view, false)
            ViewUtils.setPaddingTop(view.context.resources.getDimension(
                R.dimen.live_chat_padding_top).toInt(), view)
        } else {
            ViewUtils.show(view)
            if (ActivityUtils.getTopActivity() !is YouTubePlayerActivity) {
                ViewUtils.setPaddingTop(0, view)
            } else {
                ViewUtils.setPaddingTop(view.context.resources.getDimension(
                    R.dimen.live_chat_padding_top).toInt(), view)
            }
        }
    } else {
        ViewUtils.hide(view, false)
        ViewUtils.setPaddingTop((view.context.resources.getDimension(
            R.dimen.live_chat_padding_top) - SizeUtils.dp2px(8f)).toInt(), view)
    }
}

// Copies the chat state from the old "jivochat" preferences into ChatConfig, then deletes that file
fun migrateChatPreferences() {
    try {
        // shared_prefs is found next to the cache directory in the app's data folder. A missing
        // folder or file means there is nothing to migrate.
        val dataDir = Utils.getApp().cacheDir.parentFile
        val sharedPrefs = File(dataDir, "shared_prefs")
        if (!sharedPrefs.exists()) {
            return
        }
        val file = File(sharedPrefs, "jivochat.xml")
        if (!file.exists()) {
            return
        }
        val old = SPUtils.getInstance("jivochat")
        val sp = old
        try {
            // Only keys that exist are copied, so absent values leave ChatConfig unchanged. The
            // chat flag and message count are read for the current language only.
            if (sp.contains("chated_" + LanguageUtils.currentLanguage())) {
                ChatConfig.isChatted = old.getBoolean("chated_" + LanguageUtils.currentLanguage(), false)
            }
            if (sp.contains("msgNum_" + LanguageUtils.currentLanguage())) {
                ChatConfig.number = sp.getInt("msgNum_" + LanguageUtils.currentLanguage(), 0)
            }
            if (sp.contains("firstOpenChat")) {
                // The old flag is inverted: firstOpenChat false means the chat was already opened.
                ChatConfig.isOpened = !old.getBoolean("firstOpenChat", true)
            }
            // The file is deleted only after every read succeeds. If any read throws, the file
            // stays, so a later call tries the migration again.
            FileUtils.delete(file)
        } catch (e: Exception) {
        }
    } catch (e: Exception) {
    }
}
