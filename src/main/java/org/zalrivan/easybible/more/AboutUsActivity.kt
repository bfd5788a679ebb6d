/*
 * Shows an about-us screen: one request fetches the page data, then an optional video is loaded
 * into the embedded player and optional HTML is turned into styled text off the main thread. The
 * loading layout, the video player, the introduction text and the follow-us platform list each
 * change visibility from the request result, in that order. Coroutines run in the activity's
 * MainScope, so parse results are applied on the main thread, and the scope is cancelled in
 * onDestroy. updatePlayerLayout switches the whole page between full-screen video and normal
 * scrolling content, and runs again on every configuration change.
 */
package org.zalrivan.easybible.more

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.view.ViewGroup
import android.widget.LinearLayout
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ScreenUtils
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener
import ext.changeVisibility
import ext.cleanHtml
import ext.isGone
import common.isVisible
import ext.setBottomPadding
import app.analytics.setGone
import ext.setTopPadding
import extensions.show
import kotlinx.android.synthetic.main.activity_about_us.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.zalrivan.easybible.R
import org.zalrivan.easybible.util.ResourceUtils
import org.zalrivan.easybible.api.ApiManager
import org.zalrivan.easybible.api.entity.AboutUsData
import org.zalrivan.easybible.api.entity.BaseModel
import org.zalrivan.easybible.app.App
import org.zalrivan.easybible.easyread.detail.BaseVideoPlayerActivity
import org.jsoup.nodes.Entities
import net.nightwhistler.htmlspanner.HtmlSpanner
import remote.request

class AboutUsActivity : BaseVideoPlayerActivity(), CoroutineScope by MainScope() {

    /**
     * Raw HTML of the introduction, kept so the text can be parsed again after a configuration
     * change; null until a non-empty content arrives.
     */
    private var content: String? = null
    /**
     * Only the re-parse started by onConfigurationChanged is kept here, so a newer change can
     * cancel an older one before it writes to the text view.
     */
    private var job: Job? = null
    /**
     * True when the HTML contains the substring "<img"; it is used only to decide whether a tablet
     * parses the text again on a configuration change.
     */
    private var hasImage = false
    /** Set when the loaded video is to be paused as soon as it plays; cleared once used or when the player is hidden. */
    var laterPause = false

    override fun initViews() {
    }

    override fun getPageTitle(): String {
        return "关于我们页"
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updatePlayerLayout()
        // Re-parsing happens only on tablets, only when the HTML has an image, only when the
        // loading layout shows no children, and only after content has been set.
        if (App.instance.isTablet() && hasImage && loading_layout.isAllChildrenHidden() && content != null) {
            job?.cancel()
            job = launch {
                val contentDef = async(Dispatchers.Default) {
                    parseContent()
                }
                tv_introduction.text = contentDef.await().trimEnd('\n').trim('\u3000', '\r', '\ufeff')
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        loading_layout.setRetryClickListener(AboutUsClickListener(this@AboutUsActivity))
        youtube_player_view.setBackButton(false, null)
        scroll_view.setOnScrollChangeListener(AboutUsScrollListener(this@AboutUsActivity))
        val listener = AboutUsLayoutObserver(this@AboutUsActivity)
        youTubePlayerView?.addFullScreenListener(listener)
        // The request starts only after all listeners are attached, so an early result finds them
        // in place.
        loadAboutUs()
    }

    fun loadAboutUs() {
        request<AboutUsData, BaseModel<AboutUsData>> {
            onStart = {
                loading_layout.showErrorChild()
            }

            loader = {
                ApiManager.getService().getAboutUs("android")

            }

            onSuccess = {
                loading_layout.showExtraChildren()
                //load video
                val videoId = it.videoId
                if (videoId.isNullOrEmpty()) {
                    youtube_player_view.setGone()
                    tv_introduction.changeVisibility(0)
                } else {
                    // Posting defers the loader to the player view's message queue, so it runs
                    // after the current UI pass rather than inside the success callback.
                    youtube_player_view.post(AboutUsVideoLoader(this@AboutUsActivity, it))
                }

                //load introduction
                val htmlContent = it.content
                if (htmlContent.isNullOrEmpty()) {
                    tv_introduction.setGone()
                    showFollowUs(it)
                } else {
                    content = htmlContent
                    // This is a plain substring test, so "<IMG" or "<image" would not set the
                    // flag.
                    hasImage = htmlContent.contains("<img")
                    launch {
                        // HTML parsing runs on Dispatchers.Default; the await resumes on the main
                        // dispatcher of MainScope, so the text view is only touched on the main
                        // thread.
                        val contentDef = async(Dispatchers.Default) {
                            parseContent()

                        }
                        tv_introduction.text = contentDef.await().trimEnd('\n').trim('\u3000', '\r', '\ufeff')

                        // Follow-us is shown only after the text is set, so its check of
                        // tv_introduction sees the final state.
                        showFollowUs(it)
                    }
                }
            }

            onError = { _, _ ->
                loading_layout.showByNetworkState()
            }

        }
    }

    // Builds styled text from the HTML introduction; any parse failure yields empty text
    private fun parseContent(): Spannable {
        val spanner = HtmlSpanner()
        // The HTML is first passed through cleanHtml, and jsoup's Entities.unescape then turns
        // entities such as "&amp;" into characters before HtmlSpanner builds the spans.
        val html = cleanHtml(content)
        return try {
            SpannableStringBuilder(spanner.fromHtml(Entities.unescape(html)))
        } catch (e: Exception) {
            // An empty result leaves tv_introduction with empty text, and updatePlayerLayout later
            // keeps it hidden for that reason.
            SpannableString("")
        }
    }

    private fun showFollowUs(data: AboutUsData) {
        val followUs = data.followUs
        if (followUs == null || followUs.list.isNullOrEmpty()) {
            tv_follow_us.setGone()
            platform_view.setGone()
        } else {
            // The title is made visible here only when both the player and the introduction are
            // gone; otherwise its current visibility is left unchanged.
            if (youtube_player_view.isGone() && tv_introduction.isGone()) {
                tv_follow_us.changeVisibility(0)
            }
            tv_follow_us.text = followUs.title
            platform_view.setImageViews(FollowUsAdapter(this@AboutUsActivity, data))
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_about_us
    }

    public override fun initPlayer() {
        // android-youtube-player rejects a manual initialize call while automatic initialization
        // is on, so this flag must be set first.
        youTubePlayerView?.enableAutomaticInitialization = false
        // The second argument asks the player view to handle network events itself.
        youTubePlayerView?.initialize(object : AbstractYouTubePlayerListener() {
            override fun onReady(youTubePlayer: YouTubePlayer) {
                LogUtils.d("mCurrentVideoId", videoId)
                // This throws if videoId is still null when the player reports ready.
                youTubePlayer.loadVideo(videoId!!, 0f)
                if (youtube_player_view.isVisible()) {
                    laterPause = true
                }
            }

            // The served player has no deferred pause of its own: the first playing state after
            // the load is paused here while the flag is set, and the flag is then cleared.
            override fun onStateChange(youTubePlayer: YouTubePlayer, state: PlayerConstants.PlayerState) {
                if (state == PlayerConstants.PlayerState.PLAYING && laterPause) {
                    laterPause = false
                    youTubePlayer.pause()
                }
            }
        }, true)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling MainScope stops any pending parse, so no coroutine writes to views of a
        // destroyed activity.
        cancel()
    }

    override fun onResume() {
        super.onResume()
        // Full-screen handling is enabled again on return only when the player is still in full
        // screen.
        if (isPlayerFullScreen()) {
            getFullScreenHelper().enable()
        }
    }

    override fun updatePlayerLayout() {
        val layoutParams: LinearLayout.LayoutParams
        if (isPlayerFullScreen()) {
            // Phones lock to sensor landscape and fill the screen; tablets keep their orientation
            // and use a height taken from ScreenUtils.getScreenHeight().
            layoutParams = if (!App.instance.isTablet()) {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            } else {
                LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.getScreenHeight())
            }
            toolbar.setGone()
            view_shadow.setGone()
            tv_introduction.setGone()
            tv_follow_us.setGone()
            platform_view.setGone()
            ll_content.setPadding(0, 0, 0, 0)

        } else {
            // On leaving full screen, views are restored only when they have something to show:
            // non-empty text for the introduction and at least one child for the platform list.
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            toolbar.show()
            view_shadow.show()
            if (!tv_introduction.text.isNullOrEmpty()) {
                tv_introduction.show()
            }
            if (platform_view.childCount > 0) {
                tv_follow_us.show()
                platform_view.show()
            }
            ll_content.setTopPadding(ResourceUtils.getDimension(R.dimen.single_lw_10dp).toInt())
            ll_content.setBottomPadding(ResourceUtils.getDimension(R.dimen.single).toInt())
        }

        youtube_player_view.layoutParams = layoutParams
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
