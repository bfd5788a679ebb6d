/*
 * Shows one category's questions, taken from intent extras, under a collapsing header that holds
 * the category title, a styled question count and an image. onCreate binds the views, adjusts
 * colors for night mode and the status bar, reads the extras, sets page to 1 and calls loadList.
 * Load-more runs through refreshOrRetry back into loadList. Each successful load appends rows and
 * advances page, and page 1 also fills the count and starts the header image load. fitHeaderImage
 * does nothing until background is set. Calls are tagged "getQAList" and cancelled in onDestroy.
 */
package org.zalrivan.easybible.ask

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView

import app.analytics.ErrorReportSender
import app.analytics.NetworkUtils2
import app.analytics.ViewUtils

import butterknife.BindColor
import butterknife.BindView
import butterknife.ButterKnife

import com.google.android.material.appbar.AppBarLayout
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import kotlin.math.roundToInt

import net.melsatia.ResultCallback

import okhttp3.Request

import org.zalrivan.easybible.R
import org.zalrivan.easybible.api.ApiManager
import org.zalrivan.easybible.api.entity.SafeAskResultData
import org.zalrivan.easybible.app.App
import org.zalrivan.easybible.app.ImageLoader
import org.zalrivan.easybible.ask.adapter.AskListAdapter
import org.zalrivan.easybible.util.RequestUtils
import org.zalrivan.easybible.util.ResourceUtils
import org.zalrivan.easybible.view.FloatAskButton
import org.zalrivan.easybible.view.LanguageUtils
import org.zalrivan.easybible.view.LoadingLayout

import ui.base.BaseActivity

import app.search.DispatchingClickListener

import statusbar.ToolbarHelper

open class AskListActivity : BaseActivity() {

    @Suppress("PrivatePropertyName")
    companion object {
        /**
         * The page value before onCreate sets it to 1.
         */
        const val INITIAL_VALUE = 0

        /**
         * Opens the question list of one category, with its title in the toolbar.
         */
        @JvmStatic
        fun start(context: Context, category: String?, title: String?) {
            // The extra keys must match the ones onCreate reads. A null category later fails at
            // the category!! in loadList.
            val intent = Intent(context, AskListActivity::class.java)
            intent.putExtra("EXTRA_CATEGORY", category)
            intent.putExtra("EXTRA_CATEGORY_TITLE", title)
            context.startActivity(intent)
        }

        @JvmStatic
        fun reloadAll(father: AskListActivity) {
            father.loadingLayout.showErrorChild()
            father.loadList()
        }

        @JvmStatic
        fun refreshOrRetry(father: AskListActivity) {
            // When offline, no request is sent; only the load-more spinner is stopped, and page
            // stays the same.
            if (NetworkUtils2.isConnected()) {
                father.loadList()
            } else {
                father.refreshLayout.finishLoadMore()
            }
        }
    }

    override fun getScreenName(): String = "\u95ee\u7b54\u5206\u7c7b\u5217\u8868\u9875"

    @BindView(R.id.toolbar)
    lateinit var toolbar: Toolbar
    @BindView(R.id.app_bar)
    lateinit var appBar: AppBarLayout
    @BindView(R.id.mask_view)
    lateinit var maskView: View
    @BindView(R.id.tv_toolbar_title)
    lateinit var tvToolbarTitle: TextView
    @BindView(R.id.iv_image)
    lateinit var ivImage: ImageView
    @BindView(R.id.tv_title)
    lateinit var tvTitle: TextView
    @BindView(R.id.tv_count)
    lateinit var tvCount: TextView
    @BindView(R.id.refresh_layout)
    lateinit var refreshLayout: SmartRefreshLayout
    @BindView(R.id.rv_list)
    lateinit var rvList: RecyclerView
    @BindView(R.id.float_ask)
    lateinit var floatAsk: FloatAskButton
    @BindView(R.id.loading_layout)
    lateinit var loadingLayout: LoadingLayout

    lateinit var adapter: AskListAdapter
    @JvmField
    var statusBarMask: View? = null
    @JvmField
    @BindColor(R.color.ask_toolbar_bg)
    protected var bgToolbar: Int = 0
    var page: Int = INITIAL_VALUE
    /**
     * Set in onCreate to one of two fixed colors, depending on night mode.
     */
    @JvmField
    var navIconColor: Int = 0
    /**
     * The header drawable that fitHeaderImage scales; while it is null, fitHeaderImage does
     * nothing.
     */
    @JvmField
    var background: Drawable? = null
    var category: String? = null

    override fun isToolbarEnabled(): Boolean {
        return true
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // On tablets, the title size is set again and the header is refit, because fitHeaderImage
        // reads the current screen width.
        if (App.instance.isTablet) {
            ViewUtils.setTextSizePx(ResourceUtils.getDimension2(R.dimen.tablet_toolbar_size).toInt(), tvTitle)
        }
        if (App.instance.isTablet) {
            if (this::adapter.isInitialized) {
                adapter.notifyDataSetChanged()
            }
            fitHeaderImage()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ask_list)
        ButterKnife.bind(this)
        // Only night mode gives the mask view a background color here.
        if (ErrorReportSender.isNightMode()) {
            maskView.setBackgroundColor(0x66000000)
            navIconColor = 0xfffbfbfb.toInt()
        } else {
            navIconColor = 0xff252933.toInt()
        }
        // From Lollipop on, the toolbar is fitted to the status bar and a status bar mask is
        // colored. On API 21 and 22 exactly, a global layout listener is also attached to the
        // content view.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ToolbarHelper.fitStatusBar(this, toolbar)
            com.blankj.utilcode.util.BarUtils.setStatusBarLightMode(window, false)
            statusBarMask = findViewById(R.id.status_bar_mask)
            statusBarMask!!.setBackgroundColor(0x33000000)
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP || Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1){
                findViewById<View>(android.R.id.content).viewTreeObserver.addOnGlobalLayoutListener(ToolbarLayoutListener(this))
            }
        }

        tvToolbarTitle.text = intent.getStringExtra("EXTRA_CATEGORY_TITLE")
        tvTitle.text = intent.getStringExtra("EXTRA_CATEGORY_TITLE")
        category = intent.getStringExtra("EXTRA_CATEGORY")

        // The action bar title is cleared so only the custom title views show text. The navigation
        // icon is mutated before the white filter so the tint stays on this instance.
        supportActionBar!!.title = null
        toolbar.navigationIcon!!.mutate().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN)
        // Set before the first loadList so that the first request asks for page 1.
        page = 1
        loadingLayout.showErrorChild()
        loadingLayout.setRetryClickListener(DispatchingClickListener(this, 1))
        // init list
        adapter = AskListAdapter()
        rvList.adapter = adapter
        refreshLayout.setOnLoadMoreListener { refreshOrRetry(this) }

        loadList()
        appBar.addOnOffsetChangedListener(AskListOffsetListener(this))

        if (App.instance.isTablet) {
            ViewUtils.setTextSizePx(ResourceUtils.getDimension2(R.dimen.tablet_toolbar_size).toInt(), tvTitle)
        }
    }

    /**
     * Requests the current page for category and registers the call under "getQAList". On success
     * it appends rows; for page 1 it also fills the header.
     */
    fun loadList() {
        val apiManager = ApiManager.getInstance()
        val resultCallback = object : ResultCallback() {
            override fun showError(t: String) {
                // With rows present, the list stays visible; otherwise the offline child is chosen
                // when there is no network, and the content child when there is.
                if (adapter.haveData()) {
                    loadingLayout.showExtraChildren()
                } else {
                    if (!NetworkUtils2.isConnected()) {
                        loadingLayout.showOfflineChild()
                    } else {
                        loadingLayout.showContentChild()
                    }
                }
                refreshLayout.finishLoadMore()
            }

            override fun showResult(bean: Any?) {
                val safeBean = bean as SafeAskResultData
                refreshLayout.finishLoadMore()
                if (safeBean.status != 1) {
                    if (!adapter.haveData()) {
                        loadingLayout.showContentChild()
                    } else {
                        loadingLayout.showExtraChildren()
                    }
                    // Only on page 1, an OkHttp request for the first-page query of this category
                    // and current language is built and passed with the manager's cache to
                    // RequestUtils.removeCookie; later pages skip this.
                    if (page == 1){
                        val manager = ApiManager.getInstance()
                        val url = "https://qa.sample.example/easyread/v1/easyRead/getQAList?category=" + category +
                                "&page=1&lan=" + LanguageUtils.getLanguage()
                        val request = Request.Builder().url(url).build()
                        RequestUtils.removeCookie(manager.cache, request)
                    }

                } else {
                    if (page == 1) {
                        // A null or empty totalCount becomes "0". The value must parse as an
                        // integer: exactly 1 picks the singular string, and anything else,
                        // including 0, picks the plural one.
                        var count = safeBean.totalCount ?: ""
                        if (TextUtils.isEmpty(count)) {
                            count = "0"
                        }

                        val tip = String.format(org.zalrivan.easybible.util.ResourceUtils.getString(if (Integer.parseInt(count) == 1) R.string.ask_list_count_single else R.string.ask_list_count_plural, null), count)
                        // The size, bold and color spans cover the first place the count text
                        // occurs in the formatted tip; for "12" they cover those two characters.
                        val start = tip.indexOf(count)

                        val ss = SpannableString(tip)
                        ss.setSpan(AbsoluteSizeSpan(ResourceUtils.resolveDimension(R.dimen.ask_list_count_plural_size).toInt()), start, start + count.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        ss.setSpan(StyleSpan(Typeface.BOLD), start, start + count.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        ss.setSpan(ForegroundColorSpan(ResourceUtils.getColorWithContext(R.color.red, null)), start, start + count.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        tvCount.text = ss

                        // The image URL is imagePath, then "pad" or "phone", then a slash and
                        // image, so the path differs between tablets and phones.
                        ImageLoader.with(this@AskListActivity).load(
                                safeBean.imagePath + (if (App.instance.isTablet) "pad" else "phone") + "/" + safeBean.image
                            ).into(AskListDrawableCallback(this@AskListActivity))
                    }

                    loadingLayout.showExtraChildren()
                    floatAsk.show()
                    val askList = safeBean.getAskList()
                    if (askList != null && askList.size > 0) {
                        // Rows are appended as they come, with no duplicate check.
                        adapter.addArticles(askList)
                    }
                    adapter.notifyDataSetChanged()
                    refreshLayout.finishLoadMore()
                    // page advances only while it is below totalPage; on the last page, load-more
                    // is closed with no more data.
                    if (page < safeBean.totalPage) {
                        page += 1
                        refreshLayout.setNoMoreData(false)
                        refreshLayout.setEnableLoadMore(true)
                    } else {
                        refreshLayout.finishLoadMoreWithNoMoreData()
                        refreshLayout.setEnableLoadMore(false)
                    }
                }
            }
        }
        // category!! requires the EXTRA_CATEGORY extra; registering the call lets onDestroy cancel
        // it by tag.
        val call = apiManager.service.getQaList(category!!, page)
        apiManager.registerCall("getQAList", call)
        @Suppress("UNCHECKED_CAST")
        call.enqueue(resultCallback as retrofit2.Callback<org.zalrivan.easybible.api.entity.BaseModel<SafeAskResultData>>)
    }

    override fun onDestroy() {
        super.onDestroy()
        ApiManager.getInstance().cancelCalls("getQAList")
    }

    /**
     * Scales the header drawable by hand to cover the header height and screen width, centred, and
     * crops whatever overflows.
     */
    fun fitHeaderImage() {
        if (background != null) {
            // MATRIX scale type is needed for the image view to apply the matrix set below.
            ivImage.setScaleType(ImageView.ScaleType.MATRIX)
            val imageViewWidth = ResourceUtils.resolveDimension(R.dimen.height_topic).toInt()
            val matrix = ivImage.imageMatrix
            val scale: Float
            var dx = 0f
            var dy = 0f // Delta Y means how much the image should move at Y-axis

            val dHeight = background!!.intrinsicHeight
            val dWidth = background!!.intrinsicWidth
            val rHeight = imageViewWidth
            val rWidth = com.blankj.utilcode.util.ScreenUtils.getAppScreenWidth()

            // Compares aspect ratios by cross-multiplying, which avoids division. A relatively
            // wider drawable is scaled to the header height and shifted left; otherwise it is
            // scaled to the width and shifted up.
            if (dWidth * rHeight > rWidth * dHeight) {
                scale = rHeight.toFloat() / dHeight.toFloat()
                // The offset is half the overflow, which is negative. For example, a 200×100
                // image in a 300×100 header gets scale 1 from the else branch and dy 0; a 400×100
                // image gets scale 1 and dx = (300 - 400) * 0.5 = -50.
                dx = (rWidth - dWidth * scale) * 0.5f
            } else {
                // For example, a 200×100 drawable in a 300×100 header lands here: scale = 300 /
                // 200 = 1.5 and dy = (100 − 150) × 0.5 = −25.
                scale = rWidth.toFloat() / dWidth.toFloat()
                dy = (rHeight - dHeight * scale) * 0.5f
            }
            matrix.setScale(scale, scale)
            // Offsets are rounded to whole pixels.
            matrix.postTranslate(dx.roundToInt().toFloat(), dy.roundToInt().toFloat())
            ivImage.setImageMatrix(matrix)
            ivImage.setImageDrawable(background)
        }
    }
}
