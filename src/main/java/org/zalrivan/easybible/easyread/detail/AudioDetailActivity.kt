/*
 * Extends BaseDetailActivity for audio posts. Once the base has loaded the detail, bindData builds
 * a one-track Playlist from the post. On the first bind it creates the MusicMediaController,
 * inserts it at the top of ll_content and registers it for download events. It then hands the
 * playlist to both the controller and MusicPlayerController. Player callbacks from the base are
 * passed on to controller.refreshPlayback. The activity registers itself in App.currentAudioDetail
 * after the base onCreate.
 */
package org.zalrivan.easybible.easyread.detail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import app.audio.AudioTrack
import app.audio.Playlist
import com.google.android.material.appbar.AppBarLayout
import org.zalrivan.easybible.R
import org.zalrivan.easybible.app.App
import org.zalrivan.easybible.audio.downloadManager.AudioDownloadManager
import org.zalrivan.easybible.audio.musicPlayer.MusicPlayerController
import org.zalrivan.easybible.view.DownloadListener
import org.zalrivan.easybible.view.MusicMediaController

/**
 * An audio post: the text of BaseDetailActivity with a player controller above it that plays the
 * post's audio through the music player service.
 */
class AudioDetailActivity : BaseDetailActivity() {
    @JvmField
    var appBar: AppBarLayout? = null

    @JvmField
    var llContent: LinearLayout? = null

    private var controller: MusicMediaController? = null

    override fun getLayoutId(): Int = R.layout.activity_audio_detail

    /** Playing time of the post in seconds, 0 before it is loaded. */
    override val duration: Int
        get() = detailData?.post?.duration ?: 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        App.currentAudioDetail = this
    }

    override fun initViews() {
        // appBar keeps the base's appBarLayout in a field that Java can see.
        appBar = appBarLayout
        llContent = findViewById(R.id.ll_content)
        toolbar.setNavigationIcon(R.drawable.ic_back)
        toolbar.setNavigationOnClickListener { finish() }
    }

    override fun bindData() {
        super.bindData()
        // Nothing is built until the detail has a post, so the controller stays absent while the
        // detail is not loaded.
        val post = detailData?.post ?: return
        val track = AudioTrack()
        // The id and key carry the same text, and so do url and source, as well as title and name.
        track.id = post.id.toString()
        track.key = track.id
        track.title = post.title
        track.name = post.title
        track.url = post.url
        track.source = post.url
        track.duration = post.duration
        track.lang = org.zalrivan.easybible.view.LanguageUtils.getLanguage()
        val playlist = Playlist()
        playlist.title = post.title
        playlist.url = post.url
        playlist.tracks = arrayListOf(track)
        // The controller is created only once. A later bindData reuses it, so no second view is
        // added and no second download listener is registered.
        if (controller == null) {
            controller = MusicMediaController(this)
            AudioDownloadManager.addDownloadListener(this, DownloadListener(controller!!))
            // Index 0 places the controller above the post's content. If llContent is null, the
            // controller exists but is not shown.
            llContent?.addView(controller, 0)
        }
        // The playlist is replaced on every bind, so the controller follows the latest detail.
        controller!!.playlist = playlist
        controller!!.initialized = true
        // This replaces the shared player's playlist for the whole app, not just for this screen.
        MusicPlayerController.setPlaylist(playlist)
    }

    /** The player's state changes reach the player controller of this post. */
    override fun onPlayStateChanged() {
        super.onPlayStateChanged()
        // The base handles the change first. Before bindData has run the controller is null, and
        // this call is skipped.
        controller?.refreshPlayback()
    }

    override fun onPlayerLoadSuccess() {
        super.onPlayerLoadSuccess()
        // As with a state change, the base runs first and a missing controller is skipped.
        controller?.refreshPlayback()
    }

    companion object {
        /** Opens the audio post of this id; status and position tell where it was tapped. */
        @JvmStatic
        @JvmOverloads
        fun start(context: Context, id: Int, status: Int = 0, position: Int = 0) {
            val intent = Intent(context, AudioDetailActivity::class.java)
            intent.putExtra("id", id)
            intent.putExtra("status", status)
            intent.putExtra("position", position)
            // A context that is not an activity needs a new task to start this screen.
            if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
