/*
 * Plays the video of one post, shows its title and rendered text, and keeps the post's collection
 * record and icon in step. onCreate reads the post id and closes any other open detail screen.
 * loadDetail then fetches the post off the main thread, fills the views and starts the player once
 * a video id is found. bindPost and refreshCollectionIcon share collectionInfo with the collect
 * click and the login callback. Coroutines run in the activity's MainScope, which onDestroy
 * cancels.
 */
package org.zalrivan.easybible.easyread.detail

import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.dao.CollectionDao
import app.html.HtmlRenderer
import common.HtmlCleaner
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.lorsavan.livechat.LiveChatState
import org.zalrivan.easybible.R
import org.zalrivan.easybible.api.ApiManager
import org.zalrivan.easybible.api.entity.CollectionInfo
import org.zalrivan.easybible.api.entity.ModeDetailData
import org.zalrivan.easybible.app.App
import org.zalrivan.easybible.util.HtmlHttpClient
import org.zalrivan.easybible.util.OrientationController
import org.zalrivan.easybible.util.ResourceUtils
import org.zalrivan.easybible.view.LanguageUtils

/**
 * A video post: loads the post of the "id" extra and plays its YouTube video in the player of
 * BaseVideoPlayerActivity, with its title and text below.
 */
class YouTubePlayerActivity : BaseVideoPlayerActivity(), CoroutineScope by MainScope() {

    /** The orientation helper of the base, as the listeners of this screen name it. */
    @get:JvmName("orientationUtilOf")
    val orientationUtil: OrientationController
        get() = getOrientationUtil()

    var detailData: ModeDetailData? = null
    /**
     * This is -1 until onCreate reads the "id" extra, and it stays -1 when the intent carries
     * none.
     */
    var postId: Int = -1

    /** The post as the collection button (ActionClickListener2 kind 0) names it. */
    val modeDetailData: ModeDetailData?
        get() = detailData

    /** The page id that collecting is tracked under. */
    val pageId: Int
        get() = postId

    /** The stored collection record of this post; bindPost fills it from the post. */
    var collectionInfo: CollectionInfo? = null

    /** When the share button last opened the share dialog; taps within 400 ms of it are ignored. */
    var lastClickTime: Long = 0L

    /** The player once ready, so it can be paused when the login dialog comes up. */
    var youTubePlayer: YouTubePlayer? = null

    /** Icon of a collected post. */
    val addIcon: Drawable by lazy { ResourceUtils.getDrawable(R.drawable.ic_collected_blue) }

    /** Icon of a post not collected. */
    val removeIcon: Drawable by lazy { ResourceUtils.getDrawable(R.drawable.ic_uncollect) }

    /**
     * Kept so later code can reach the player; youTubePlayer is null until this runs.
     */
    override fun onYouTubePlayerReady(youTubePlayer: YouTubePlayer) {
        this.youTubePlayer = youTubePlayer
    }

    /** Fills an empty collection record with this video post's fields, as BaseDetailActivity does. */
    fun bindPost(post: ModeDetailData.PostBean) {
        // A fresh record is made only when none is held, so an existing record keeps its flag.
        if (collectionInfo == null) collectionInfo = CollectionInfo.createNewCollectionInfo()
        val info = collectionInfo!!
        // A record that already has a title is left as it is. For example, one loaded by
        // refreshCollectionIcon keeps its stored fields.
        if (info.title.isNullOrEmpty()) {
            info.id = postId
            info.type = post.type
            info.title = post.title
            info.date = post.date
            info.modifyDate = post.modifyDate
            info.imageMd = post.image.md
            info.imageLd = post.image.ld
            info.imageHd = post.image.hd
            info.url = post.url
        }
    }

    /** Shows whether the post is collected, from the stored record. */
    fun refreshCollectionIcon() {
        // Replaces whatever record was held with the stored one for postId.
        collectionInfo = CollectionDao.findById(postId)
        // Collected means a non-empty flag and a non-zero sync_status, as in BaseDetailActivity.
        val collected = !collectionInfo!!.flag.isNullOrEmpty() && collectionInfo!!.sync_status != 0
        findViewById<ImageView>(R.id.iv_collection)?.apply {
            isSelected = collected
            setImageDrawable(if (collected) addIcon else removeIcon)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_youtube_player

    override fun initViews() {
        findViewById<View>(R.id.youtube_player_view)?.setOnClickListener(ClickDispatcher(this, 0))
        findViewById<View>(R.id.iv_collection)?.setOnClickListener(ActionClickListener2(this, 0))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        postId = intent.getIntExtra("id", -1)
        // Other open article, audio or video screens are closed only on a fresh start, not on
        // recreation, so the new screen replaces the one that was open before.
        if (savedInstanceState == null) {
            App.currentArticleDetail?.finish()
            App.currentAudioDetail?.finish()
            App.currentYouTubePlayer?.finish()
        }
        // finish clears this reference only while it still points to this activity.
        App.currentYouTubePlayer = this
        LiveChatState.homeChatModel.observe(this, ChatObserver(this))
        loadDetail()
    }

    private fun loadDetail() {
        // launch runs on the main thread of MainScope; only the network and rendering steps switch
        // to IO.
        launch {
            try {
                val response = withContext(Dispatchers.IO) {
                    ApiManager.getService().getModeDetailSuspend(postId)
                }
                // A missing body or result ends the load with nothing shown.
                val data = response.body()?.result ?: return@launch
                detailData = data
                refreshCollectionIcon()
                findViewById<TextView>(R.id.tv_title)?.text = data.post.title
                // videoIdOf turns the post url into the id the player needs. With no usable url,
                // videoId is null and the player is never started.
                videoId = videoIdOf(data.post.url)
                if (videoId != null) initPlayer()
                // The post's HTML is rendered with the article style sheet, as the article page does.
                findViewById<TextView>(R.id.tv_text)?.text = withContext(Dispatchers.IO) {
                    val css = HtmlHttpClient.HtmlFetcher.fetchHtml("https://content.example/file/css/" + LanguageUtils.getLanguage() + "/article.css")
                    HtmlRenderer().toSpannable(HtmlCleaner.cleanContent(data.post.content), css)
                }.trim('\n').trim('　', '\r', '\ufeff')
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /** A tap on the player switches between the inline and the full screen player. */
    fun onPlayerTap() {
        // The state is read before the switch, so a full screen player exits and an inline one
        // enters full screen. updatePlayerLayout then runs for the new state.
        if (isPlayerFullScreen()) youTubePlayerView?.exitFullScreen() else youTubePlayerView?.enterFullScreen()
        updatePlayerLayout()
    }

    override fun finish() {
        // If another video screen has already taken the slot, it is left in place.
        if (App.currentYouTubePlayer === this) App.currentYouTubePlayer = null
        super.finish()
    }

    override fun onDestroy() {
        // Cancelling the scope stops a pending loadDetail, so it never touches the views of a
        // destroyed activity.
        cancel()
        super.onDestroy()
    }

    companion object {
        /** Opens the video post of this id; status and position tell where it was tapped. */
        @JvmStatic
        @JvmOverloads
        fun start(context: android.content.Context, id: Int, status: Int = 0, position: Int = 0) {
            val intent = android.content.Intent(context, YouTubePlayerActivity::class.java)
            intent.putExtra("id", id)
            intent.putExtra("status", status)
            intent.putExtra("position", position)
            // Starting an activity from a context that is not an activity needs a new task.
            if (context !is android.app.Activity) intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        /**
         * The video id of a YouTube address (watch?v=ID, youtu.be/ID, embed/ID), or the text itself
         * when it is no address.
         */
        @JvmStatic
        fun videoIdOf(url: String?): String? {
            // For example, null or "" gives null, and "abc123" has no slash and is returned
            // unchanged.
            if (url.isNullOrEmpty()) return null
            if (!url.contains("/")) return url
            val uri = Uri.parse(url)
            uri.getQueryParameter("v")?.let { return it }
            return uri.lastPathSegment
        }
    }
}
