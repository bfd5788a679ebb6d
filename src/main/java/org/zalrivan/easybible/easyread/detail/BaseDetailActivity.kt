/*
 * Base screen for reading one post: it loads a stylesheet and the post by id, renders the post
 * HTML into styled text, and fills the title, date, header image, tag labels and recommendation
 * list. onCreate either reuses the rendered text, stylesheet and data cached in DetailViewModel
 * when they match the intent's id, or fetches them on the IO dispatcher inside the activity's
 * main-thread coroutine scope and then calls bindData. A bottom tool row (share, collect, reading
 * settings) is moved by updateToolbarPosition whenever the app bar offset or the scroll view
 * layout changes. Collected state is read from CollectionDao on create and resume and written
 * through toggleCollection. Subclasses supply the layout, duration and initViews, and onDestroy
 * cancels the scope.
 */
package org.zalrivan.easybible.easyread.detail

import android.content.Context
import android.content.res.Configuration
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import app.ui.handlers.HomePostAdapter
import app.ask.ProgressUpdateRunnable
import org.greenrobot.eventbus.EventBus
import butterknife.BindView
import butterknife.ButterKnife
import cn.callarel.nightmodel.NightModelManager
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.SizeUtils
import com.google.android.material.appbar.AppBarLayout
import app.analytics.DateFormatUtils
import app.analytics.ErrorReportSender
import app.analytics.EventTracker
import common.HtmlCleaner
import common.TextStyleUtils
import common.ViewAnimUtils
import app.analytics.ViewUtils
import app.dao.CollectionDao
import dialog.AppAlertDialogBuilder
import events.ActivityFinishEvent
import handlers.ReadSettingClickListener
import app.html.HtmlRenderer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.ui.listener.ViewCallbackAdapter
import org.zalrivan.easybible.R
import org.zalrivan.easybible.api.ApiManager
import org.zalrivan.easybible.api.entity.CollectionInfo
import org.zalrivan.easybible.api.entity.ModeDetailData
import org.zalrivan.easybible.app.App
import org.zalrivan.easybible.app.ImageLoader
import org.zalrivan.easybible.config.UserContext
import org.zalrivan.easybible.customSystemViews.CustomMyanmarTextView
import org.zalrivan.easybible.customSystemViews.CustomTextViewEx
import org.zalrivan.easybible.easyread.readsetting.ReadSettings
import org.zalrivan.easybible.user.LoginDialogFragment
import org.zalrivan.easybible.util.DebouncedClickListener
import org.zalrivan.easybible.util.DrawableTintUtils
import org.zalrivan.easybible.util.HtmlHttpClient
import org.zalrivan.easybible.util.PageTrackUtils
import org.zalrivan.easybible.util.ResourceUtils
import org.zalrivan.easybible.view.ContextHelper
import org.zalrivan.easybible.view.LanguageUtils
import org.zalrivan.easybible.view.LinkMovementHandler
import org.zalrivan.easybible.view.LoadingLayout
import org.zalrivan.easybible.view.MyNestedScrollView
import org.lorsavan.livechat.HomeChatContainer
import org.lorsavan.livechat.LiveChatState
import app.playback.AudioServiceBaseActivity
import theme.ThemeManager
import util.TaskRunner

/**
 * Because CoroutineScope is delegated to MainScope, every launch here starts on the main thread,
 * and the single cancel() in onDestroy stops all of them.
 */
abstract class BaseDetailActivity : AudioServiceBaseActivity(),
        CoroutineScope by MainScope() {
    /**
     * 60dp in pixels, computed on first use once resources exist; at density 2.0 it is 120 px. It
     * is the shadow's offset while the tool row is at rest.
     */
    private val toolShadowHeight: Int by lazy { (60 * resources.displayMetrics.density).toInt() }

    @BindView(R.id.app_bar)
    lateinit var appBarLayout: AppBarLayout

    @BindView(R.id.toolbar)
    lateinit var toolbar: Toolbar

    /**
     * Optional bound views are plain nullable fields, so the code reaches them through ?. or
     * asserts them with !! where the layout must contain them.
     */
    @JvmField
    @BindView(R.id.tv_text)
    var tvTextEx: CustomMyanmarTextView? = null

    @BindView(R.id.loading_layout)
    lateinit var loadingLayout: LoadingLayout

    @JvmField
    @BindView(R.id.tv_title)
    var tvTitle: CustomTextViewEx? = null

    @JvmField
    @BindView(R.id.tv_publish_date)
    var tvDate: CustomTextViewEx? = null

    @JvmField
    @BindView(R.id.iv_image)
    var iv: ImageView? = null

    @JvmField
    @BindView(R.id.layout_labels)
    var layoutLabels: ViewGroup? = null

    @BindView(R.id.rv_recommend)
    lateinit var rvRecommend: RecyclerView

    @BindView(R.id.scroll_view)
    lateinit var scrollView: MyNestedScrollView

    @BindView(R.id.relative_recommend_layout)
    lateinit var relativeRecommendLayout: LinearLayout

    @BindView(R.id.float_live_chat)
    lateinit var liveChatLayoutFloat: HomeChatContainer

    @BindView(R.id.cl_root)
    lateinit var clRoot: CoordinatorLayout

    @BindView(R.id.iv_share)
    lateinit var ivShare: ImageView

    @BindView(R.id.iv_collection)
    lateinit var ivCollection: ImageView

    @BindView(R.id.iv_read_setting)
    lateinit var ivReadSetting: ImageView

    @BindView(R.id.ll_tool)
    lateinit var llTool: LinearLayout

    @BindView(R.id.toolbar_divide)
    lateinit var toolbarDivide: View

    @BindView(R.id.view_tool_shadow)
    lateinit var viewToolShadow: View

    @BindView(R.id.ll_chats)
    lateinit var llChats: LinearLayout

    /**
     * Last offset from the app bar listener: 0 when fully expanded, negative as it collapses.
     * updateToolbarPosition and onSaveInstanceState read it.
     */
    var appBarOffset = 0
    /**
     * Set in onCreate before the listeners that need it are added, and subtracted from the tool
     * row's screen position.
     */
    private var statusBarHeight = 0

    /**
     * True when the post was already collected, with a nonzero sync status, as the screen opened.
     * onDestroy uses it so a collect event is tracked only for a collection made during this
     * visit.
     */
    private var isSynced = false
    var collectionInfo: CollectionInfo? = null
    val apiClient = ApiManager.getInstance()
    /**
     * True when the post body holds an inline <img>. bindData then skips the separate header
     * image, and a tablet configuration change re-renders the body.
     */
    var hasImageInContent = false

    @LayoutRes
    abstract fun getLayoutId(): Int

    /**
     * Inflated on first use and added full-size to loadingLayout only when loading fails.
     * onConfigurationChanged checks whether it is the last child.
     */
    val errorView: View? by lazy {
        ViewUtils.inflateLayout(R.layout.app_default_error_layout, this)
    }
    /**
     * Plain post title, kept for the tracking call in onDestroy.
     */
    private var title: String = ""

    /**
     * Survives activity recreation. Its detailData, title (the rendered body) and label (the
     * stylesheet) act as the cache that onCreate checks first.
     */
    private val viewModel: DetailViewModel by lazy {
        ViewModelProviders.of(this)[DetailViewModel::class.java]
    }

    @JvmField
    val collectionRepository = CollectionDao()

    /**
     * Written into a new collection record by fillCollectionInfo.
     */
    abstract val duration: Int

    /**
     * Acts only in night mode: the row is opaque white while at rest (translationY 0) and
     * half-transparent white while shifted.
     */
    private fun updateToolbarColor() {
        if (ErrorReportSender.isNightMode()) {
            val ll = llTool
            if (ll.translationY == 0f) ll.setBackgroundColor(ResourceUtils.getColor(R.color.white)) else ll.setBackgroundColor(ResourceUtils.getColor(R.color.white_half_transparent))
        }
    }

    open fun onTabVisibleChange() {}

    /** The scroll listener's second step: the same tab visibility check as after offset and layout changes. */
    fun onBindHook() {
        onTabVisibleChange()
    }

    /**
     * Needs detailData and spannedContent to be ready. Both onCreate paths call it only after they
     * are set, so the detailData!! asserts rely on that order.
     */
    open fun bindData() {
        tvTextEx?.text = spannedContent
        loadingLayout.showExtraChildren()

        if (this !is ArticleDetailActivity) {
            liveChatLayoutFloat.visibility = View.GONE
        }
        updateToolbarPosition()

        // The second tracking argument is 0 for the article screen and 1 for any other subclass.
        if (this is ArticleDetailActivity) {
            EventTracker.trackEasyReadArticle(0, 0, detailData!!.post.title)
        } else {
            EventTracker.trackEasyReadArticle(0, 1, detailData!!.post.title)
        }

        val share = detailData!!.post.share
        // With no share text the button is dimmed to 0.6 alpha. The listener rereads share when
        // clicked, yet still records the "share" page event either way.
        ViewUtils.setEnabledWithAlpha(ivShare, !share.isNullOrEmpty(), 0.6f)
        ivShare.setOnClickListener(DebouncedClickListener {
            val currentShare = detailData!!.post.share
            if (currentShare != null) {
                ViewUtils.shareText(currentShare)
            }
            PageTrackUtils.addToStringSet(postId, "share")
            EventTracker.trackEasyReadArticleSimple(2, detailData!!.post.title)
        })

        ivCollection.setOnClickListener { toggleCollection(this) }
        // A header image is shown only when the post has an image and the body has no inline
        // <img>, so the picture appears in one place only.
        if (detailData!!.post.image != null && !detailData!!.post.content.contains("<img")) {
            ViewUtils.setTopMargin(SizeUtils.dp2px(32f), iv!!)
            ViewUtils.show(iv!!)
            val md = detailData!!.post.image.hd
            ImageLoader.with(this).load(md)
                .placeholder(R.drawable.default_image_background).into(iv!!)
        }

        val date = detailData!!.post.date
        tvDate?.text = DateFormatUtils.formatDate(date)
        tvTitle?.paint?.isFakeBoldText = true
        tvTitle?.text = detailData!!.post.title
        val tags = detailData!!.post.tags
        if (!tags.isNullOrEmpty()) {
            // Tags are split on '|' and trailing empties are dropped. "faith|hope|" gives two
            // labels, "|" gives none so the label row stays hidden, and "a||b" keeps an empty
            // middle label.
            val labels = tags.split("\\|".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            if (labels.isNotEmpty()) {
                ViewUtils.show(layoutLabels!!)
                for (label in labels) {
                    // Inflating against layoutLabels without attaching gives each label the
                    // parent's layout params before addView.
                    val labelView = LayoutInflater.from(this).inflate(R.layout.item_label, layoutLabels, false)
                    labelView.findViewById<TextView>(R.id.tv_label).text = label
                    labelView.setOnClickListener(ActionClickListener(label, 0))
                    layoutLabels?.addView(labelView)
                }
            }
        }

        // The recommendation section stays hidden unless the list is non-empty.
        val recommend = detailData!!.recommend
        if (recommend != null && recommend.isNotEmpty()) {
            ViewUtils.show(relativeRecommendLayout)
            rvRecommend.adapter = HomePostAdapter(R.layout.item_home_post, 4, "recommend_article", recommend)
        }
    }

    /**
     * Clears the app-wide current-detail references that a new detail screen's onCreate uses to
     * finish older screens. The finish event is posted after super.finish().
     */
    final override fun finish() {
        App.currentArticleDetail = null
        App.currentAudioDetail = null
        super.finish()
        EventBus.getDefault().post(ActivityFinishEvent())
    }

    /**
     * Only tablets react. When isAllChildrenHidden is true, it posts ProgressUpdateRunnable and
     * possibly re-renders the body, then returns. Otherwise it resizes the error image if the
     * error view is showing.
     */
    final override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (App.instance.isTablet()) {
            if (loadingLayout.isAllChildrenHidden) {
                rvRecommend.post(ProgressUpdateRunnable(this))
                if (hasImageInContent && !css.isNullOrEmpty() && !detailData?.post?.content.isNullOrEmpty()) {
                    // Cancelling the previous render keeps two jobs from racing to set the body
                    // text.
                    loadJob?.cancel()
                    //render content again
                    loadJob = launch {
                        try {
                            spannedContent = withContext(Dispatchers.IO) {
                                HtmlRenderer().toSpannable(HtmlCleaner.cleanContent(detailData?.post?.content), css)
                            }.trim('\n').trim('　', '\r', '\ufeff')
                            viewModel.title = spannedContent
                            tvTextEx?.text = spannedContent
                        } catch (ignored: Exception) {

                        }
                    }
                }
                return
            }
            // The error view is the last child only after onCreate's failure path added it. The
            // image width percentage is reread from the fraction resource for the new
            // configuration.
            if (loadingLayout.getChildAt(loadingLayout.childCount - 1) == errorView && errorView != null) {
                //reset dimen
                (errorView!!.findViewById<ImageView>(R.id.image_view).layoutParams as ConstraintLayout.LayoutParams).matchConstraintPercentWidth = ResourceUtils.getFraction2(R.fraction.error_image_ration)
                errorView!!.findViewById<ImageView>(R.id.image_view).requestLayout()
            }
        }
    }

    /**
     * Pins the tool row to the bottom of the root while its natural spot is below the visible
     * area, and otherwise leaves it in place.
     */
    open fun updateToolbarPosition() {
        // The divider is hidden only when the app bar is fully expanded and the scroll view is at
        // the top.
        toolbarDivide.visibility = if ((appBarOffset == 0) && scrollView.scrollY == 0) View.GONE else View.VISIBLE
        val location = IntArray(2)
        llTool.getLocationOnScreen(location)
        // The screen bottom of the row, minus the status bar and minus its current translation,
        // gives its untranslated bottom within the root.
        val judgement = location[1] - statusBarHeight - llTool.translationY + llTool.height
        if (judgement > clRoot.height) {
            // Example: scrollY 300, root height 2000, row bottom 2600, app bar height 400, offset
            // -100 gives 300+2000-2600-300 = -600, lifting the row 600 px.
            llTool.translationY =
                    (scrollView.scrollY + clRoot.height - llTool.bottom - (appBarLayout.height + appBarOffset)).toFloat()
        } else {
            llTool.translationY = 0f
        }
        // At rest the shadow is pushed down by toolShadowHeight; while pinned it sits at 0 above
        // the row.
        if (llTool.translationY == 0f) {
            viewToolShadow.translationY = toolShadowHeight.toFloat()
        } else {
            viewToolShadow.translationY = 0f
        }
        updateToolbarColor()
    }

    /**
     * Stylesheet text: null until fetched or restored from the view model. Re-rendering requires
     * it to be non-empty.
     */
    private var css: String? = null
    private var spannedContent: CharSequence? = null
    /**
     * Holds only the configuration-change render job. onCreate's load coroutine is not stored here
     * and ends through the scope's cancel().
     */
    private var loadJob: Job? = null
    /**
     * The content view and binding must come first, because every later step touches bound views.
     * A missing "id" extra gives -1.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        ButterKnife.bind(this)
        postId = intent.getIntExtra("id", -1)
        supportActionBar?.setTitle(null)
        LiveChatState.homeChatModel.observe(this, ChatModelObserver(this))

        // A cache hit needs all three cached values and a matching post id. A view model holding
        // post 12 while the intent asks for 15 triggers a fresh load.
        if (viewModel.detailData != null && viewModel.title != null && viewModel.label != null && viewModel.detailData?.post?.id == postId) {
            detailData = viewModel.detailData
            spannedContent = viewModel.title
            css = viewModel.label
            hasImageInContent = detailData?.post?.content?.contains("<img") ?: false
            bindData()
        } else {
            loadingLayout.showErrorChild()
            launch {
                try {
                    // The stylesheet is fetched before the post because rendering needs it. Its
                    // path is built from the current language.
                    viewModel.label = withContext(Dispatchers.IO) {
                        HtmlHttpClient.HtmlFetcher.fetchHtml("https://content.example/file/css/" + LanguageUtils.getLanguage() + "/article.css")
                    }
                    css = viewModel.label
                    val response = withContext(Dispatchers.IO) {
                        ApiManager.getService().getModeDetailSuspend(postId)
                    }
                    // A null body or result leaves detailData null. An exception then arises at
                    // the latest at bindData's detailData!!, and the catch below takes over.
                    detailData = response.body()?.result

                    viewModel.detailData = detailData
                    hasImageInContent = detailData?.post?.content?.contains("<img") ?: false

                    spannedContent = withContext(Dispatchers.IO) {
                        HtmlRenderer().toSpannable(HtmlCleaner.cleanContent(detailData?.post?.content), css)
                    }.trim('\n').trim('　', '\r', '\ufeff')

                    viewModel.title = spannedContent
                    title = detailData?.post?.title ?: ""

                    bindData()
                } catch (e: Exception) {
                    // On any failure, each child of loadingLayout gets
                    // ViewUtils.setVisibleOrInvisible(child, true). The error view is added at
                    // MATCH_PARENT (-1) only if a top activity exists and the view inflated, and
                    // apiClient.fetchPost is then called with the id.
                    for (i in 0 until loadingLayout.childCount) {
                        ViewUtils.setVisibleOrInvisible(loadingLayout.getChildAt(i), true)
                    }
                    if (ActivityUtils.getTopActivity() != null && errorView != null) {
                        loadingLayout.addView(errorView, FrameLayout.LayoutParams(-1, -1))
                    }
                    apiClient.fetchPost(postId)
                }
            }
        }
        initViews()

        // Only a fresh launch, not a recreation, finishes the previously open article, audio and
        // player screens.
        if (savedInstanceState == null) {
            App.currentArticleDetail?.finish()
            App.currentAudioDetail?.finish()
            App.currentYouTubePlayer?.finish()
        }
        // Records a "read" event for this id, the same way share and collect record theirs.
        PageTrackUtils.addToStringSet(postId, "read")

        tvTextEx!!.movementMethod = LinkMovementHandler.getInstance()
        rvRecommend.isNestedScrollingEnabled = false

        statusBarHeight = BarUtils.getStatusBarHeight()
        // Offset and layout changes both reposition the tool row and then let the subclass react
        // through onTabVisibleChange.
        appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
            appBarOffset = verticalOffset
            updateToolbarPosition()
            onTabVisibleChange()
        })
        scrollView.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            updateToolbarPosition()
            onTabVisibleChange()
        }
        scrollView.setOnScrollChangeListener(ViewCallbackAdapter(this))
        ivReadSetting.setOnClickListener(ReadSettingClickListener(this, 2))

        // Registers the tool row, toolbar and decor view with their night-mode attributes, so
        // refreshTheme can restyle them when the reading theme changes.
        val builder = ThemeManager.Builder(this)
        builder.addAttrView(R.attr.layout_night_modal, llTool)
        builder.addAttrView(R.attr.toolbar_night_style, toolbar)

        builder.colorAttr = R.attr.regular_text_color
        builder.addAttrView(R.attr.layout_night_modal, window.decorView)

        val themeManager = ThemeManager(builder)

        ReadSettings.observe(this, object : ReadSettings.ReadSettingListener {
            override fun onThemeChanged(which: Int) {
                themeManager.refreshTheme(which)
                updateToolbarColor()
            }

            override fun onReset() {
                // Reset restores the title and date sizes from dimension resources and the body
                // font through TextStyleUtils.
                TextStyleUtils.resetTextSize(tvTitle!!, ResourceUtils.getDimension(R.dimen.text_size_default_large))
                TextStyleUtils.resetTextSize(tvDate!!, ResourceUtils.getDimension(R.dimen.material_font_1_title))
                TextStyleUtils.resetFont(tvTextEx!!)
            }

            override fun onTypefaceChanged(typeface: Typeface) {
                tvTitle?.typeface = typeface
                tvDate?.typeface = typeface
                tvTextEx?.typeface = typeface
            }

            override fun onLineSpacingChanged(lineSpacing: Float) {
                // setLineSpacing(0f, m) sets only a multiplier with no extra pixels, so 1.5 gives
                // 150% line height.
                tvTitle?.setLineSpacing(0f, lineSpacing)
                tvDate?.setLineSpacing(0f, lineSpacing)
                tvTextEx?.setLineSpacing(0f, lineSpacing)
            }
        }, true)
        // findById's result is treated as non-null here and in onResume. A record counts as
        // collected only with a non-empty flag and a nonzero sync status.
        collectionInfo = CollectionDao.findById(postId)
        isSynced = !TextUtils.isEmpty(collectionInfo!!.flag) && collectionInfo!!.sync_status != 0

        // On a night-mode switch it retints the mutated uncollected icon and recolours the chat
        // entries. It reloads the header image after clearing the image memory cache, then calls
        // the subclass hook refreshNightMode.
        NightModelManager.observe(this) {
            DrawableTintUtils.applyTint(uncollectedDrawable, ResourceUtils.getColor(R.color.gray_87))
            for (i in 0 until llChats.childCount) {
                val v = llChats.getChildAt(i)
                if (v is TextView) {
                    v.setTextColor(ResourceUtils.getColor(R.color.colorAccent))
                } else {
                    // Non-text chat entries are tinted through their iv_icon child, if they have
                    // one.
                    val icon = v.findViewById<ImageView>(R.id.iv_icon)
                    icon?.apply {
                        ViewUtils.tintImageWithTheme(this)
                    }
                }
            }
            toolbar.setNavigationIcon(R.drawable.ic_back)
            updateToolbarColor()
            rvRecommend.adapter?.notifyDataSetChanged()
            if (ViewUtils.isVisible(iv!!)) {
                detailData?.post?.apply {
                    try {
                        ImageLoader.with(this@BaseDetailActivity).clearMemory()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    ImageLoader.with(this@BaseDetailActivity).load(detailData!!.post.image.hd)
                            .placeholder(R.drawable.default_image_background).into(iv!!)
                }
            }
            refreshNightMode()
        }
    }

    override fun onDestroy() {
        // Tracks a collection only when the icon is selected now but the post was not synced at
        // start.
        if (!isSynced && ivCollection.isSelected) {
            EventTracker.trackEasyReadArticleSimple(1, title)
        }
        // Named API calls and the coroutine scope are cancelled before super.onDestroy().
        apiClient.cancelCalls("getEasyReadDetail")
        cancel()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // The database is reread on every resume, so collection changes made on other screens show
        // in the icon.
        collectionInfo = CollectionDao.findById(postId)
        setCollectionIcon(ivCollection, !TextUtils.isEmpty(collectionInfo!!.flag) && collectionInfo!!.sync_status != 0)
    }

    final override fun attachBaseContext(base: Context) {
        // Wrapping the base context here makes every resource lookup go through ContextHelper's
        // context.
        super.attachBaseContext(ContextHelper.wrap(base))
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Saves whether the floating live chat is visible and whether the app bar was fully
        // expanded.
        outState.putBoolean("floatLiveChatIsShow", ViewUtils.isVisible(liveChatLayoutFloat))
        super.onSaveInstanceState(outState)
        outState.putBoolean("last_app_bar_offset", appBarOffset == 0)
    }

    var detailData: ModeDetailData? = null
    var postId: Int = 0

    /**
     * Fills the record only while it has no title, so an existing record keeps its stored fields.
     * It needs collectionInfo non-null and bean.image non-null.
     */
    private fun fillCollectionInfo(bean: ModeDetailData.PostBean) {
        if (TextUtils.isEmpty(collectionInfo!!.title)) {
            collectionInfo!!.id = postId
            collectionInfo!!.type = bean.type
            collectionInfo!!.title = bean.title
            collectionInfo!!.date = bean.date
            collectionInfo!!.modifyDate = bean.modifyDate
            collectionInfo!!.imageMd = bean.image.md
            collectionInfo!!.imageLd = bean.image.ld
            collectionInfo!!.imageHd = bean.image.hd
            collectionInfo!!.duration = duration
        }
    }

    private val collectedDrawable: Drawable by lazy {
        ResourceUtils.getDrawable(R.drawable.ic_collected_blue)
    }
    private val uncollectedDrawable: Drawable by lazy {
        // mutate() gives this drawable its own state, so the gray tint does not change other users
        // of the same resource.
        ResourceUtils.getDrawable(R.drawable.ic_uncollect).mutate().apply {
            DrawableTintUtils.applyTint(this, ResourceUtils.getColor(R.color.gray_87))
        }
    }

    /**
     * isSelected holds the collected state that toggleCollection and onDestroy read back.
     */
    private fun setCollectionIcon(view: ImageView, isCollected: Boolean) {
        view.isSelected = isCollected
        if (isCollected) {
            view.setImageDrawable(collectedDrawable)
        } else {
            view.setImageDrawable(uncollectedDrawable)
        }
    }

    object DialogHelper {
        /**
         * The "video" type picks the video message and any other type picks the article one. Only
         * the positive button carries a listener, which removes the entry by id, list position and
         * type.
         */
        fun showConfirmDialog(context: Context, collectionId: Int, position: Int, type: String) {
            AppAlertDialogBuilder(context).apply {
                val contentResId = if ("video" != type) R.string.delete_collection_article_confirm_message else R.string.delete_collection_video_confirm_message

                setTitleResource(contentResId)
                setPositiveButtonResource(R.string.delete_collection_confirm_positive,
                        CollectionRemoveListener(collectionId, position, type))
                setNegativeButtonResource(R.string.delete_collection_confirm_negative, null)
                show()
            }
        }
    }

    abstract fun initViews()
    companion object {
        const val DEFAULT_FLAGS = 0

        // When the user check passes, it flips the icon and deletes or saves the record. Otherwise
        // it shows a login dialog whose presenter callback marks the post collected.
        @JvmStatic
        fun toggleCollection(activity: BaseDetailActivity) {
            if (UserContext.getInstance().isOnlineOrDisabledAndNotLogout()) {
                if (activity.ivCollection.isSelected) {
                    activity.setCollectionIcon(activity.ivCollection, !activity.ivCollection.isSelected)
                    activity.fillCollectionInfo(activity.detailData!!.post)
                    // Uncollecting deletes the record or flags it for sync by id. The icon is
                    // flipped first, so it updates before the database call.
                    CollectionDao.deleteOrFlagForSync(activity.collectionInfo!!.id)
                } else {
                    activity.setCollectionIcon(activity.ivCollection, !activity.ivCollection.isSelected)
                    ViewAnimUtils.pulse(activity.ivCollection)
                    activity.fillCollectionInfo(activity.detailData!!.post)
                    // A flag is assigned only once, so collecting the post again reuses its
                    // existing timestamped id.
                    if (TextUtils.isEmpty(activity.collectionInfo!!.flag)) {
                        activity.collectionInfo!!.flag = TaskRunner.createTimestampedId()
                    }
                    CollectionDao.saveCollection(activity.collectionInfo!!)
                    PageTrackUtils.addToStringSet(activity.postId, "collect")
                }
            } else {
                // Focus is cleared from the body text before the login dialog opens.
                activity.tvTextEx!!.clearFocus()
                val loginDialog = LoginDialogFragment.LoginDialogFactory.newInstance()
                loginDialog.presenter = {
                    activity.fillCollectionInfo(activity.detailData!!.post)
                    if (TextUtils.isEmpty(activity.collectionInfo!!.flag)) {
                        // The presenter callback fills the record, assigns a flag if none exists,
                        // sets the icon to collected and saves the record.
                        activity.collectionInfo!!.flag = TaskRunner.createTimestampedId()
                    }
                    activity.setCollectionIcon(activity.ivCollection, true)
                    CollectionDao.saveCollection(activity.collectionInfo)
                }
                loginDialog.showDialog(activity.supportFragmentManager)
            }

        }
    }
}
