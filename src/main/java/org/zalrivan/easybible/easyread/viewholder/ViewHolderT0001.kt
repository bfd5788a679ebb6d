/*
 * Shows a row holding a horizontally paged banner of posts, sized from the screen width, and opens
 * a player, detail screen, chat or external link when a page is tapped. Each bind stores the row's
 * ListBean, which the click handler later indexes by page position, so a tap works only after a
 * bind. On first bind the banner gets its pages through setPages with BannerItemHolder; later
 * binds call update instead. On tablets a CoverModeTransformer is installed, and each bind
 * compares orientation and night mode with the previous bind: a rotation delays the update and the
 * scroll restart, and a theme change forces a full refresh.
 */
package org.zalrivan.easybible.easyread.viewholder

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import org.zalrivan.easybible.base.adapter.BaseViewHolder
import butterknife.BindView
import butterknife.ButterKnife
import com.blankj.utilcode.util.ScreenUtils
import com.zhouwei.mzbanner.MZBannerView
import com.zhouwei.mzbanner.holder.MZViewHolder
import com.zhouwei.mzbanner.transformer.CoverModeTransformer
import app.analytics.ThemeUtils
import app.analytics.ToastHelper
import app.analytics.ViewUtils
import org.zalrivan.easybible.R
import org.zalrivan.easybible.api.entity.BaseDataSource
import org.zalrivan.easybible.api.entity.ModeHomeData
import org.zalrivan.easybible.app.App
import org.zalrivan.easybible.easyread.detail.ArticleDetailActivity
import org.zalrivan.easybible.easyread.detail.AudioDetailActivity
import org.zalrivan.easybible.easyread.detail.YouTubePlayerActivity
import org.zalrivan.easybible.livechat.startChat
import org.zalrivan.easybible.util.ResourceUtils
import org.zalrivan.easybible.util.ViewHelper
import org.zalrivan.easybible.view.LanguageUtils
import org.lorsavan.livechat.ChatBean
import app.search.SearchHistoryDao

class ViewHolderT0001 constructor(view: View) : BaseViewHolder(view) {

    /**
     * Filled by ButterKnife.bind in init, so it can be touched only after construction finishes.
     */
    @BindView(R.id.banner)
    lateinit var banner: MZBannerView<ModeHomeData.PostListBean>

    /**
     * Replaced on every bind and read with !! by onBannerItemClick, so a tap before the first bind
     * throws.
     */
    private var listBean: ModeHomeData.ListBean? = null

    /**
     * Orientation and theme seen at the previous tablet bind; they are compared with the current
     * ones to detect a change.
     */
    private var lastIsPortrait = false
    private var lastIsNight = false
    /**
     * Set when night mode flips, passed once to banner.update, then cleared.
     */
    private var isForceRefresh = false
    /**
     * Created only on tablets; stays null on phones, so resetCoverTransform does nothing there.
     */
    private var coverModeTransformer: CoverModeTransformer? = null

    init {
        ButterKnife.bind(this, view)
        if (App.instance.isTablet()) {
            // The first also stores the transformer built from the pager, and the second installs
            // it; the order matters because the second block reads the field the first one sets.
            banner.viewPager.also {
                coverModeTransformer = CoverModeTransformer(it)
            }.also {
                it.setPageTransformer(false, coverModeTransformer)
            }
            banner.setOnClickListener {
                // 平板上点击事件拦截
            }
        }
        // Passes the row's own view so that navigation uses the row's context.
        banner.setBannerPageClickListener { pageView, position ->
            onBannerItemClick(view, pageView, position)
        }
    }

    /**
     * Sets the transformer's reduceX, itemWidth and offsetPosition back to 0f; it runs 50 ms after
     * a delayed update.
     */
    private fun resetCoverTransform() {
        coverModeTransformer?.let {
            it.reduceX = 0f
            it.itemWidth = 0f
            it.offsetPosition = 0f
        }
    }

    override fun onBindViewHolder(data: BaseDataSource?) {
        // Unchecked cast: null data or any other BaseDataSource type throws here.
        listBean = data as ModeHomeData.ListBean
        if (App.instance.isTablet()) {
            // Auto-scroll is paused before resizing; it is restarted below only when the banner
            // has an adapter and can loop.
            banner.pause()
        }
        // Example: a fraction of 0.5 on a 2000 px value from ScreenUtils.getScreenWidth() gives 1000 px, minus twice
        // l5; the width is then 9/16 of the remaining height.
        val fraction = itemView.context.resources.getFraction(R.fraction.splash_horizontal_bias, 1, 1)
        val listHeight = ScreenUtils.getScreenWidth() * fraction -
                2 * ResourceUtils.resolveDimension(R.dimen.l5)
        // Width of 9:16 content that fills listHeight; e.g. a listHeight of 960 gives 540. Adding
        // the l8 and l3 dimensions to it gives the row height.
        val screenWidth = 9f * listHeight / 16
        val itemHeight = ResourceUtils.resolveDimension(R.dimen.l8) +
                (ResourceUtils.resolveDimension(R.dimen.l3) + screenWidth)
        ViewUtils.setHeight(itemHeight.toInt(), banner)
        // -1 means no delay: the update and the restart run at once.
        var delay = -1

        if (App.instance.isTablet()) {
            // Changes are checked only once the banner already has pages; on the first bind the
            // current state is stored as the baseline.
            if (!banner.datas.isNullOrEmpty()) {
                val qpPortrait = ScreenUtils.isPortrait()
                if (lastIsPortrait != qpPortrait) { // 横竖屏切换
                    // The update is posted at delay - 100 = 500 ms, the cover reset 50 ms after
                    // that, and the scroll restart at 600 ms, so the data changes before scrolling
                    // resumes.
                    delay = 600
                }
                lastIsPortrait = qpPortrait
                if (lastIsNight != ThemeUtils.isNightMode()) { // 夜间日间模式切换
                    isForceRefresh = true
                    // Flipping the flag equals assigning the new mode, because the two values
                    // differ inside this branch.
                    lastIsNight = !lastIsNight
                }
            } else {
                lastIsPortrait = ScreenUtils.isPortrait()
                lastIsNight = ThemeUtils.isNightMode()
            }
        }

        if (!banner.datas.isNullOrEmpty()) {
            if (delay != -1) {
                banner.postDelayed({
                    try {
                        // If the update fails, the error is only printed; isForceRefresh is still
                        // cleared afterwards, so a forced refresh is tried once.
                        banner.update(listBean!!.postList, isForceRefresh)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    isForceRefresh = false
                    if (coverModeTransformer != null) {
                        banner.postDelayed({
                            resetCoverTransform()
                        }, 50)
                    }
                }, delay - 100L)
            } else {
                try {
                    banner.update(listBean!!.postList, isForceRefresh)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                isForceRefresh = false
            }
        } else {
            // The lambda builds a new BannerItemHolder for each page view.
            banner.setPages(listBean!!.postList) { BannerItemHolder() }
        }
        // 防止刷新数据后banner未开始滚动
        if (banner.adapter != null && banner.isCanLoop) {
            // Stopped first so repeated binds do not queue duplicate scrolling; restarted after the
            // delay of a rotation, else at once.
            banner.pause()
            if (delay != -1) {
                banner.postDelayed({ banner.start() }, delay.toLong())
            } else {
                banner.start()
            }
        }
    }

    /**
     * Pauses scrolling, records the post in search history, then routes by case-insensitive type;
     * a type that matches none of the branches opens nothing but is still logged as a banner
     * click.
     */
    private fun onBannerItemClick(view: View, pageView: View, position: Int) {
        // remove callbacks
        banner.pause()

        // position indexes postList directly, so it must lie within the list bound last.
        val bean = listBean!!.postList[position]
        // Saved before navigation for every type, including chat and ad.
        SearchHistoryDao.saveArticle(bean)

        val type = bean.type
        val itemId = bean.id
        val status = bean.status
        val context = view.context
        when {
            // Video, voice and article posts each pass the post id, its status and this row's
            // adapter position.
            type.equals("video", ignoreCase = true) -> YouTubePlayerActivity.start(
                context,
                itemId,
                status,
                layoutPosition
            )
            type.equals("voice", ignoreCase = true) -> AudioDetailActivity.start(
                context,
                itemId,
                status,
                layoutPosition
            )
            type.equals("article", ignoreCase = true) -> ArticleDetailActivity.start(
                context,
                itemId,
                status,
                layoutPosition
            )
            type.equals("chat", ignoreCase = true) -> {
                val platform = bean.getPlatform()
                val url = bean.getUrl()
                // Only the platform and url come from the post; the two trailing arguments are
                // null.
                startChat(ChatBean("", "", "", "", platform, url), null, null)
            }
            type.equals("ad", ignoreCase = true) -> {
                val url = bean.getUrl()
                val activity = App.instance.currentActivity?.get()
                // Requires a current activity; if the weak reference is missing or cleared, this
                // throws.
                val host = activity!!
                val uri = Uri.parse(url)
                val intent =  Intent(Intent.ACTION_VIEW, uri);
                try {
                    // A toast is shown both when no app can handle the URI and when launching
                    // throws.
                    if (intent.resolveActivity(host.packageManager) != null) {
                        host.startActivity(intent)
                    } else {
                        ToastHelper.showToastById(R.string.enter_url_tip)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    ToastHelper.showToastById(R.string.enter_url_tip)
                }
            }
        }
        // Ad taps are logged under their own event and other taps under the click event; each
        // event carries only the current language.
        if (type.equals("ad", ignoreCase = true)) {
            val itemTitle = bean.title
            val firebaseParams = Bundle()
            firebaseParams.putString("语言", LanguageUtils.currentLanguage())
            firebaseParams.putString("标题", itemTitle)
            val adParams = Bundle()
            adParams.putString("语言", LanguageUtils.currentLanguage())
            App.instance.firebaseAnalytics.logEvent("易读Banner广告", adParams)
        } else {
            val bannerParams = Bundle()
            bannerParams.putString("语言", LanguageUtils.currentLanguage())
            App.instance.firebaseAnalytics.logEvent("易读Banner点击", bannerParams)
        }
    }

    /**
     * The banner calls createView before onBind; onBind dereferences the fields set in createView
     * with !!, so that order is required.
     */
    class BannerItemHolder : MZViewHolder<ModeHomeData.PostListBean> {
        var imageView: ImageView? = null
        var titleView: TextView? = null
        override fun createView(context: Context?): View {
            val view =
                LayoutInflater.from(context).inflate(R.layout.item_banner_layout, null, false) as RelativeLayout
            imageView = view.findViewById(R.id.iv_banner)
            titleView = view.findViewById(R.id.tv_banner_title)
            return view
        }

        override fun onBind(context: Context?, position: Int, data: ModeHomeData.PostListBean?) {
            val imgLp = imageView!!.layoutParams as RelativeLayout.LayoutParams
            // Image width is 11/36 of ScreenUtils.getScreenWidth(); e.g. 1080 / 36 * 11 = 330. Integer division runs
            // first, so remainders drop.
            if (imgLp.width != ScreenUtils.getScreenWidth() / 36 * 11) {
                imgLp.width = ScreenUtils.getScreenWidth() / 36 * 11
            }
            // data must be non-null; the cover is loaded into the resized image.
            ViewHelper.loadCoverNoBackgroundWithBorder(imageView!!, data!!.cover)
            // Visibility is set in both branches because the holder's views are reused across
            // pages.
            if (data.title.isNullOrEmpty()) {
                titleView!!.visibility = View.GONE
            } else {
                titleView!!.visibility = View.VISIBLE
                titleView!!.text = data.title
            }
        }
    }

    companion object {

        @JvmStatic
        fun newViewHolder(parent: ViewGroup): BaseViewHolder {
            val v = BaseViewHolder.create(R.layout.t0001, parent)
            return ViewHolderT0001(v)
        }
    }
}
