/*
 * Shows one question-and-answer article and keeps its bottom toolbar and floating live-chat button
 * positioned while the page scrolls. fetchHtml loads the stylesheet and the detail on the IO
 * dispatcher, renders the answer HTML into styled text and stores all three in AskDetailViewModel,
 * so onCreate can skip the network after recreation. setData then fills the page, saves history
 * and observes the favourite status. It relies on w being assigned in onCreate before it runs. The
 * app-bar offset, scroll and layout listeners feed updateChatVisibility, updateToolbarPosition and
 * updateToolbarBackground.
 */
package org.zalrivan.easybible.ask

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProvider

import askdata.AskDetailViewModel
import app.ask.AskRepository2
import app.ask.AskViewModel2
import app.ask.SaveHistoryRunnable

import ui.base.BaseActivity

import cn.callarel.nightmodel.NightModelManager
import cn.callarel.nightmodel.utils.NightMode

import com.blankj.utilcode.util.BarUtils
import com.google.android.material.appbar.AppBarLayout

import app.analytics.DateFormatUtils
import app.analytics.ErrorReportSender
import app.analytics.EventTracker
import app.analytics.NetworkUtils2
import app.analytics.ToastHelper
import common.applyNightIcon
import common.flashView
import common.isNightMode
import common.isVisibleView
import common.openUrl
import common.setEnabledWithAlpha
import common.showView
import common.wrapHtml

import app.html.HtmlRenderer

import kotlinx.android.synthetic.main.activity_ask_detail.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.zalrivan.easybible.R
import org.zalrivan.easybible.api.ApiManager
import org.zalrivan.easybible.api.entity.AskArticle
import org.zalrivan.easybible.app.App
import org.zalrivan.easybible.app.BackgroundExecutor
import org.zalrivan.easybible.ask.adapter.AskListAdapter
import org.zalrivan.easybible.config.UserContext
import org.zalrivan.easybible.easyread.readsetting.ReadSettingDialog
import org.zalrivan.easybible.easyread.readsetting.ReadSettings
import org.zalrivan.easybible.user.LoginDialogFragment
import org.zalrivan.easybible.user.sync.UserMarkerLabelSync
import org.zalrivan.easybible.util.DebouncedClickListener
import org.zalrivan.easybible.util.HtmlHttpClient
import org.zalrivan.easybible.util.PageTrackUtils
import org.zalrivan.easybible.util.ResourceUtils
import org.zalrivan.easybible.util.VerseUtils
import org.zalrivan.easybible.util.DrawableTintUtils
import org.zalrivan.easybible.view.LanguageUtils
import org.zalrivan.easybible.view.TextLinkMovement
import org.lorsavan.livechat.LiveChatState

import theme.ThemeApplier

/**
 * Coroutines launched here run on the main thread through MainScope, and onDestroy cancels them
 * all.
 */
@NightMode
class AskDetailActivity : BaseActivity(), CoroutineScope by MainScope() {

    private var statusBarHeight = 0
    /**
     * Last AppBarLayout offset: 0 when fully expanded, more negative as it collapses.
     */
    var appBarOffset = 0
    /**
     * 60dp in pixels, for example 120 px at density 2; used to push the toolbar shadow out of view
     * while the toolbar is not translated.
     */
    private val toolShadowHeight by lazy { (60 * resources.displayMetrics.density).toInt() }
    /**
     * True when the answer HTML contains "<img"; tablet configuration changes re-render the answer
     * only in that case.
     */
    private var hasImage = false
    /**
     * Holds only the re-render started by onConfigurationChanged, so a newer change can cancel an
     * older one.
     */
    private var htmlJob: Job? = null

    /**
     * Survives recreation; onCreate reuses detailData, text and css only when all three are
     * non-null.
     */
    val viewModel: AskDetailViewModel by lazy {
        ViewModelProvider(this).get(AskDetailViewModel::class.java)
    }
    /**
     * Collapsed app-bar amount captured at the last ACTION_DOWN.
     */
    private var scrollBase = 0
    /**
     * Scroll position captured at the last ACTION_DOWN.
     */
    private var scrollOffset = 0
    /**
     * 40dp in pixels; the chat shows after an upward move of more than this and hides after a
     * downward move of more than twice this.
     */
    private val threshold by lazy { (40 * resources.displayMetrics.density).toInt() }
    /**
     * updateChatVisibility returns immediately until the first touch-down sets this.
     */
    private var isTouching = false

    companion object Launcher {
        @JvmStatic
        fun start(id: Int, context: Context) {
            // Blocks opening only when the device is offline and no cached answer exists for this
            // id.
            if (!NetworkUtils2.isOnline() && !ApiManager.getInstance()
                    .hasCachedQA(id)
            ) {
                ToastHelper.showToast(LanguageUtils.getString(R.string.app_no_internet))
                return
            }

            val intent = Intent(context, AskDetailActivity::class.java)
            // onCreate reads this key with a default of -1.
            intent.putExtra("EXTRA_ID", id)
            context.startActivity(intent)
        }
    }

    override fun pageName(): String {
        return "问答阅读页"
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Only tablets react here: the recommendation list is rebound, and an answer with images
        // is rendered again once the loading layout reports all children hidden.
        if (App.instance.isTablet) {
            rv_recommend.adapter?.notifyDataSetChanged()
            if (loading_layout.isAllChildrenHidden && hasImage) {
                //需要时重新加载html
                if (!viewModel.css.isNullOrEmpty() && !article?.answer.isNullOrEmpty()) {
                    // Cancelling first means only the latest render writes into tv_text.
                    htmlJob?.cancel()
                    htmlJob = launch {
                        try {
                            viewModel.text = withContext(Dispatchers.IO) {
                                HtmlRenderer().toSpannable(
                                    wrapHtml(article?.answer),
                                    viewModel.css
                                )
                            }.trimEnd('\n').trim('\u3000', '\r', '\ufeff')
                            tv_text.text = viewModel.text
                        } catch (e: Exception) {
                            //ignore
                        }
                    }
                }
            }
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (ev?.action == MotionEvent.ACTION_DOWN) {
            isTouching = true
            // Stores the collapsed amount as a positive number, for example 50 when appBarOffset
            // is -50, so later moves can be measured from this touch.
            scrollBase = -appBarOffset
            scrollOffset = scroll_view.scrollY
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ask_detail)

        isCreated = true
        collectPending = false

        statusBarHeight = BarUtils.getStatusBarHeight()
        // -1 when the launching intent carried no id.
        articleId = intent.getIntExtra("EXTRA_ID", -1)

        supportActionBar?.title = null

        tv_text.movementMethod = TextLinkMovement.instance
        // With nested scrolling disabled on the list, scrolling is handled by scroll_view.
        rv_recommend.isNestedScrollingEnabled = false
        // Retry runs the whole fetch again, stylesheet included.
        loading_layout.setRetryClickListener {
            fetchHtml()
        }

        // Must be assigned before setData, which dereferences w with !!.
        w = ViewModelProvider(this).get(AskViewModel2::class.java)

        iv_collection.setOnClickListener {
            if (UserContext.getInstance().isOnlineOrDisabledAndNotLogout) {
                // On the logged-in path this handler does not change isSelected itself; only the
                // repository call is made.
                if (iv_collection.isSelected) {
                    //取消收藏
                    w!!.repository.cancelCollect(w!!.article)
                } else {
                    //收藏
                    iv_collection.flashView()
                    w!!.repository.addCollect(w!!.article)
                }
            } else {
                tv_text.clearFocus()
                val dialog = LoginDialogFragment.newInstance()
                // After login, the button is marked selected and shows the collected icon
                // immediately, without waiting for the repository.
                dialog.onLoginSuccess = {
                    //登录成功回调
                    collectPending = false
                    iv_collection.isSelected = true
                    w!!.repository.addCollect(w!!.article)
                    iv_collection.setImageDrawable(collectedDrawable.value)
                }
                dialog.showDialog(supportFragmentManager)
            }
        }
        iv_read_setting.setOnClickListener {
            ReadSettingDialog(this, 0).show()
        }
        LiveChatState.homeChatModel.observe(this, LiveChatObserver(this))

        // Maps theme attributes to views; the resulting applier is handed to the read-settings
        // listener.
        val builder = ThemeApplier.Builder(this)
        builder.add(R.attr.readBackground, cl_root)
        builder.add(R.attr.readToolbarBackground, ll_tool)
        builder.add(R.attr.readToolbarBackground, toolbar)
        builder.statusBarColorAttr = R.attr.readStatusBarColor
        builder.add(R.attr.readBackground, window.decorView)
        val build = ThemeApplier(builder)

        ReadSettings.observe(this, AskReadSettingsListener(
            this,
            build
        ), true)
        // Repeated identical offsets are ignored so the three updates run only on real movement.
        app_bar.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, offset ->
            if (appBarOffset == offset) {
                return@OnOffsetChangedListener
            }
            appBarOffset = offset
            updateChatVisibility()
            updateToolbarPosition()
            updateToolbarBackground()
        })
        // Background is not refreshed here directly, but updateToolbarPosition refreshes it
        // anyway.
        scroll_view.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            updateChatVisibility()
            updateToolbarPosition()
        })
        scroll_view.addOnLayoutChangeListener { v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
            val oldH = oldBottom - oldTop
            val h = bottom - top
            // Layout passes that keep the same height are ignored.
            if (h == oldH) {
                return@addOnLayoutChangeListener
            }
            updateChatVisibility()
            updateToolbarPosition()
            updateToolbarBackground()
        }
        // Restore path: no network request is made when the view model still holds the rendered
        // text and the stylesheet.
        if (viewModel.detailData != null && viewModel.text != null && viewModel.css != null) {
            article = viewModel.detailData?.askArticle
            hasImage = article?.answer?.contains("<img") == true
            setData()
        } else {
            fetchHtml()
        }
        NightModelManager.observe(this) {
            DrawableTintUtils.applyTint(uncollectedDrawable.value,
                ResourceUtils.getColorWithContext(R.color.ask_text_normal, null)
            )
            // Chat row children are recoloured if they are TextViews; any other child gets its
            // iv_icon updated for night mode.
            for (i in 0 until ll_chats.childCount) {
                val child = ll_chats.getChildAt(i)
                if (child is TextView) {
                    child.setTextColor(
                        ResourceUtils.getColorWithContext(R.color.ask_text_light, null)
                    )
                } else {
                    child.findViewById<ImageView>(R.id.iv_icon)?.applyNightIcon()
                }
            }
            toolbar.navigationIcon =
                ResourceUtils.getDrawableWithContext(R.drawable.ic_back, null)
            updateToolbarBackground()
            rv_recommend.adapter?.notifyDataSetChanged()
            refreshNightMode()
        }
    }

    /**
     * Kept as Lazy instances and read through .value, so each drawable is built once on first use.
     */
    val collectedDrawable = lazy {
        ResourceUtils.getDrawableWithContext(R.drawable.ic_collected, null)
    }
    val uncollectedDrawable = lazy {
        ResourceUtils.getDrawableWithContext(R.drawable.ic_collect, null)
            .mutate()
            .also {
                DrawableTintUtils.applyTint(it, ResourceUtils.getColorWithContext(R.color.ask_text_normal, null))
            }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops fetchHtml and any pending re-render before the article request is cancelled by its
        // tag.
        cancel()
        ApiManager.getInstance().cancelCalls("getQA")
        UserMarkerLabelSync().sync(false, false, null)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putBoolean("floatLiveChatIsShow", float_live_chat.isVisibleView())
        super.onSaveInstanceState(outState)
        // Stores true only when the app bar is fully expanded.
        outState.putBoolean("last_app_bar_offset", appBarOffset == 0)
    }

    /**
     * Cleared in onCreate and in the login callback; onStop tracks the collected state only while
     * it is false.
     */
    var collectPending = false
    private var articleId: Int = 0
    var article: AskArticle? = null
    var w: AskViewModel2? = null
    var isCreated = false
    /** Whether the question was collected when the screen opened (set by the first emission). */
    var isCollected = false

    override fun onStop() {
        super.onStop()
        // Tracks event 2 on each stop while the collect button is selected.
        if (!collectPending && iv_collection.isSelected) {
            EventTracker.trackQaClick(2, null)
        }
    }

    fun fetchHtml() {
        launch {
            // The stylesheet is fetched before the detail, so a stylesheet failure means the
            // detail is never requested.
            loading_layout.showErrorChild()
            try {
                viewModel.css = withContext(Dispatchers.IO) {
                    HtmlHttpClient.HtmlFetcher.fetchHtml(
                        "https://app.qa-service.example/file/css/" + LanguageUtils.getLanguageCode() + "/ask.css"
                    )
                }
                val detailResponse = withContext(Dispatchers.IO) {
                    ApiManager.getService().getQaDetail(articleId)
                }.body()!!

                val detailData = detailResponse.result.toAskDetailData()
                // When the status is anything other than 1, the content child is shown and nothing
                // is rendered or stored.
                if (detailData.status != 1) {
                    loading_layout.showContentChild()
                    return@launch
                }

                viewModel.detailData = detailData
                article = detailData.askArticle

                hasImage = article?.answer?.contains("<img") == true
                PageTrackUtils.trackPage(article!!.id, "askRead")

                viewModel.text = withContext(Dispatchers.IO) {
                    HtmlRenderer().toSpannable(
                        wrapHtml(article!!.answer),
                        viewModel.css
                    )
                }.trimEnd('\n').trim('\u3000', '\r', '\ufeff')
                setData()

            } catch (e: Exception) {
                loading_layout.showByNetworkState()
            }
        }
    }

    /**
     * Requires viewModel.text, article and w to be non-null; both fetchHtml and the restore path
     * set them first.
     */
    fun setData() {
        tv_text.text = viewModel.text
        loading_layout.showExtraChildren()

        EventTracker.trackQaClick(1, article!!.question)
        tv_title.paint.isFakeBoldText = true
        tv_title.text = article!!.question
        // Produces the formatted date and the pluralised view count joined by " · ".
        tv_publish_date.text = String.format(
            "%s · %s",
            DateFormatUtils.formatDate(
                article!!.date
            ), VerseUtils.formatWithCount(
                R.plurals.ask_view_count,
                article!!.watchNumber.toInt()
            )
        )

        val recommend = viewModel.detailData?.recommend
        // The recommendation section is shown only for a non-empty list; otherwise it keeps its
        // layout state.
        if (recommend != null && recommend.size > 0) {
            relative_recommend_layout.showView()
            rv_recommend.adapter = AskListAdapter(recommend).apply {
                setPaddingLR(ResourceUtils.getDimension(R.dimen.ask_recommend_padding).toInt())
            }
        }

        // Share is dimmed to 0.6 alpha and disabled without a link; the click handler does nothing
        // when the link is null.
        iv_share.setEnabledWithAlpha(!article!!.dynamicLink.isNullOrEmpty(), 0.6f)
        iv_share.setOnClickListener(DebouncedClickListener {
            article?.dynamicLink?.let(::openUrl)
            EventTracker.trackQaClick(3, null)
        })

        // The host is prepended to the avatar path before the article is saved to history and
        // handed to w.
        article!!.avatar = "https://app.qa-service.example" + article!!.avatar
        AskRepository2.getInstance().let {
            // The history write runs on the background executor, off the main thread.
            BackgroundExecutor.getInstance().executor.execute(SaveHistoryRunnable(it, article))
        }
        w!!.article = article
        // Each call adds an observer of the favourite status, bound to this activity's lifecycle.
        w!!.repository.getQaFavoriteStatus(article!!.id).observe(
            this@AskDetailActivity,
            AskCollectionObserver(
                this@AskDetailActivity
            )
        )
    }

    fun updateToolbarBackground() {
        // Only night mode changes the background: one colour while the toolbar is untranslated and
        // another while it is translated.
        if (isNightMode()) {
            if (ll_tool.translationY == 0f) {
                ll_tool.setBackgroundColor(
                    ResourceUtils.getColorWithContext(R.color.ask_toolbar_night_pinned, null)
                )
            } else {
                ll_tool.setBackgroundColor(
                    ResourceUtils.getColorWithContext(R.color.ask_toolbar_night, null)
                )
            }
        }
    }

    fun updateChatVisibility() {
        // Height 0 means the app bar has not been laid out yet.
        if (!isTouching || app_bar.height == 0) {
            return
        }
        // Worked example: at touch-down appBarOffset is -50 and scrollY is 200, so the base is 50
        // and the offset 200. Later, with scrollY 60, delta = 50 + 60 - 50 - 200 = -140, and with
        // t = 120 the chat shows. At scrollY 450, delta = 250 > 240 and the chat hides.
        val currentDelta = -appBarOffset + scroll_view.scrollY - scrollBase - scrollOffset
        val t = threshold
        if (currentDelta < 0) {
            if (-currentDelta > t) {
                float_live_chat.showChat()
            }
        } else {
            if (currentDelta > t * 2) {
                float_live_chat.hideChat()
            }
        }
    }

    fun updateToolbarPosition() {
        // The divider appears once the app bar has collapsed at all or the content has scrolled.
        toolbar_divide.visibility = if (appBarOffset != 0 || scroll_view.scrollY != 0) {
            View.VISIBLE
        } else {
            View.GONE
        }
        val toolbarLocation = IntArray(2)
        ll_tool.getLocationOnScreen(toolbarLocation)
        // 底部工具栏
        val visibleBottom = toolbarLocation[1] - statusBarHeight - ll_tool.translationY + ll_tool.height
        if (visibleBottom > cl_root.height) {
            // Pins the toolbar to the visible bottom edge. For example, with cl_root height 2000,
            // scrollY 0, ll_tool.bottom 2600, app-bar height 300 and offset 0, the result is 2000
            // - 2600 - 300 = -900, moving it up.
            ll_tool.translationY = (cl_root.height + scroll_view.scrollY - ll_tool.bottom - (app_bar.height + appBarOffset)).toFloat()
        } else {
            ll_tool.translationY = 0f
        }
        // 底部工具栏阴影
        if (ll_tool.translationY == 0f) {
            // While the toolbar sits in its own place, the shadow is moved down out of view.
            view_tool_shadow.translationY = toolShadowHeight.toFloat()
        } else {
            view_tool_shadow.translationY = 0f
        }
        updateToolbarBackground()
        // 直播浮窗
        val y = if (ll_tool.translationY != 0f) {
            -ll_tool.height - (app_bar.height + appBarOffset)
        } else {
            // 工具栏未被平移时，按其在屏幕内剩余的可见高度计算浮窗位置
            val remainingVisibleHeight = cl_root.height - (toolbarLocation[1] - statusBarHeight + ll_tool.height)
            // When less than one toolbar height of it is left inside the root, the chat is lifted
            // only by what is missing. For example, height 150 with 100 remaining lifts it 50 px
            // beyond the app-bar term.
            if (remainingVisibleHeight < ll_tool.height) {
                -ll_tool.height - (app_bar.height + appBarOffset) + remainingVisibleHeight
            } else {
                -app_bar.height - appBarOffset
            }
        }
        float_live_chat.translationY = y.toFloat()
    }
}
