package org.zalrivan.easybible.easyread.detail

import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.lorsavan.livechat.LiveChatState
import org.zalrivan.easybible.R
import org.zalrivan.easybible.api.ApiManager
import org.zalrivan.easybible.api.entity.ModeDetailData
import org.zalrivan.easybible.app.App
import org.zalrivan.easybible.util.OrientationController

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
    var postId: Int = -1

    override fun getLayoutId(): Int = R.layout.activity_youtube_player

    override fun initViews() {
        findViewById<View>(R.id.youtube_player_view)?.setOnClickListener(ClickDispatcher(this, 0))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        postId = intent.getIntExtra("id", -1)
        if (savedInstanceState == null) {
            App.currentArticleDetail?.finish()
            App.currentAudioDetail?.finish()
            App.currentYouTubePlayer?.finish()
        }
        App.currentYouTubePlayer = this
        LiveChatState.homeChatModel.observe(this, ChatObserver(this))
        loadDetail()
    }

    private fun loadDetail() {
        launch {
            try {
                val response = withContext(Dispatchers.IO) {
                    ApiManager.getService().getModeDetailSuspend(postId)
                }
                val data = response.body()?.result ?: return@launch
                detailData = data
                findViewById<TextView>(R.id.tv_title)?.text = data.post.title
                findViewById<TextView>(R.id.tv_text)?.text = data.post.content
                videoId = videoIdOf(data.post.url)
                if (videoId != null) initPlayer()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /** A tap on the player switches between the inline and the full screen player. */
    fun onPlayerTap() {
        if (isPlayerFullScreen()) youTubePlayerView?.exitFullScreen() else youTubePlayerView?.enterFullScreen()
        updatePlayerLayout()
    }

    override fun finish() {
        if (App.currentYouTubePlayer === this) App.currentYouTubePlayer = null
        super.finish()
    }

    override fun onDestroy() {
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
            if (context !is android.app.Activity) intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        /**
         * The video id of a YouTube address (watch?v=ID, youtu.be/ID, embed/ID), or the text itself
         * when it is no address.
         */
        @JvmStatic
        fun videoIdOf(url: String?): String? {
            if (url.isNullOrEmpty()) return null
            if (!url.contains("/")) return url
            val uri = Uri.parse(url)
            uri.getQueryParameter("v")?.let { return it }
            return uri.lastPathSegment
        }
    }
}
