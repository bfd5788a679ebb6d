/*
 * Lists downloaded audio and runs a mini player bar (title, seek bar, elapsed and total time, play
 * switch) that follows PlayManager's state. onViewCreated wires the adapter callbacks, list
 * observer, click and seek listeners, and registers the fragment as a player listener on the host
 * activity. It then fills the bar from the active local-mode playlist, or otherwise from
 * PlayManager.lastTrack. The three player callbacks act only while the playlist is in local mode,
 * refreshing the seek bar range, elapsed time, switch icon and adapter rows. Child views come
 * through viewCache, which onDestroyView empties so a recreated view never gets stale references.
 */
package org.zalrivan.easybible.user

import android.content.res.Configuration
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.RemoteException
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatSeekBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider

import carbon.widget.ImageView

import app.playback.AudioServiceBaseActivity
import app.playback.AudioViewModel
import click.ThemeClickListener
import app.analytics.DateFormatUtils
import app.analytics.ErrorReportSender
import app.analytics.EventTracker
import com.blankj.utilcode.util.StringUtils
import extensions.setupRecycler
import extensions.show
import org.zalrivan.easybible.viewbible.BaseFragment
import app.audio.Playlist
import app.ask.ProgressUpdateRunnable

import org.zalrivan.easybible.R
import org.zalrivan.easybible.app.App
import org.zalrivan.easybible.audio.downloadManager.AudioDownloadManager
import org.zalrivan.easybible.audio.musicPlayer.PlayManager
import org.zalrivan.easybible.audio.musicPlayer.PlayerListener
import org.zalrivan.easybible.util.DrawableTintUtils
import org.zalrivan.easybible.util.ResourceUtils
import org.zalrivan.easybible.view.LoadingLayout
import org.zalrivan.easybible.view.MyRecyclerView

@Suppress("PrivatePropertyName")
class AudioDownloadManagerFragment : BaseFragment(), PlayerListener {

    /**
     * Assigned in onViewCreated before it is set as the seek bar thumb; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    @Suppress("LateinitUsage")
    lateinit var thumbDrawable: Drawable

    /**
     * While true, onPlayingChanged leaves the elapsed-time text alone, and onPlayerLoadSuccess
     * clears it and applies the bar's position once the loaded track matches lastTrack.
     */
    var isSeeking = false
    var progressDrawable: Drawable? = null
    /**
     * Set to local mode in onViewCreated and given a single track: either the playing local track
     * or the last track.
     */
    val playState = Playlist()
    val adapter = AudioDownloadAdapter()
    val downloadingLabel = StringUtils.getString(R.string.download_downloaded)
    val pausedLabel = StringUtils.getString(R.string.download_downloading)

    /**
     * Created in onViewCreated; it must exist before updatePlayerControls posts it, so that method
     * cannot run before onViewCreated has reached this assignment.
     */
    @Suppress("LateinitUsage")
    lateinit var updateProgress: ProgressUpdateRunnable

    var isLayoutReady = false

    // Child views looked up by id, kept until the view is destroyed
    val viewCache = LinkedHashMap<Int, View>()

    override fun onPlayingChanged(isPlaying: Boolean) {
        if (PlayManager.getPlaylist().localMode) {
            val duration = PlayManager.getDuration()
            // A non-positive duration means nothing usable is loaded, so the range is kept and
            // only the elapsed text is reset, unless the user is dragging the bar.
            if (duration > 0) {
                (findCachedViewById(R.id.sb_player_progress) as AppCompatSeekBar).max = duration
            } else if (!isSeeking) {
                (findCachedViewById(R.id.tv_player_time_now) as TextView).text = "00:00"
            }
            updatePlayerControls()
        }
    }

    override fun onPlayerLoadSuccess() {
        if (PlayManager.getPlaylist().localMode) {
            // The flag is cleared before seeking so a later load does not repeat the seek; the bar
            // holds seconds, so progress 75 becomes seekTo(75000).
            if (isSeeking && PlayManager.getCurrentTrack()?.id == PlayManager.lastTrack?.id) {
                isSeeking = false
                PlayManager.seekTo((findCachedViewById(R.id.sb_player_progress) as AppCompatSeekBar).progress * 1000)
            }

            val duration = PlayManager.getDuration()
            // Position is divided by 1000 before formatting, so 125000 is shown as the formatted
            // value of 125 seconds.
            if (duration > 0) {
                (findCachedViewById(R.id.sb_player_progress) as AppCompatSeekBar).max = duration
                (findCachedViewById(R.id.tv_player_time_now) as TextView).text =
                    DateFormatUtils.formatDuration(PlayManager.getPosition() / 1000)
            }
            updatePlayerControls()
            // The payload lets the adapter refresh only the play-status part of each row instead
            // of rebinding them fully.
            adapter.notifyItemRangeChanged(0, adapter.itemCount, "changePlayStatus")
        }
    }

    override fun onPlayStateChanged() {
        if (PlayManager.getPlaylist().localMode) {
            updatePlayerControls()
            adapter.notifyItemRangeChanged(0, adapter.itemCount, "changePlayStatus")
        }
    }

    /**
     * A hit is served from the cache; on a miss the id is looked up in the current view and
     * stored. When there is no view or no match it returns null and caches nothing.
     */
    fun findCachedViewById(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            view = getView()?.findViewById<View>(id) ?: return null
            viewCache[id] = view
        }
        return view
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : View> findCachedView(id: Int): T = findCachedViewById(id) as T

    fun updatePlayerControls() {
        (findCachedViewById(R.id.iv_player_switch) as ImageView).isSelected = PlayManager.isPlaying()
        // The progress runnable is posted after 10 ms only while playing or prepared, so an idle
        // player schedules no updates.
        if (PlayManager.isPlaying() || PlayManager.isPrepared()) {
            (findCachedViewById(R.id.sb_player_progress) as AppCompatSeekBar).postDelayed(updateProgress, 10)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // On tablets the list is rebound and the adapter's popup is dismissed, since the layout
        // may change with the new configuration.
        if (App.instance.isTablet()) {
            (findCachedViewById(R.id.rv_list) as MyRecyclerView).adapter?.notifyDataSetChanged()
            adapter.popup?.dismiss(true)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_download_list, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cached views belong to the destroyed hierarchy and must not outlive it.
        viewCache.clear()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no downloads the layout's error child is shown; otherwise its extra children are.
        if (AudioDownloadManager.downloads.isEmpty()) {
            (findCachedViewById(R.id.loading_layout) as LoadingLayout).showErrorChild()
        } else {
            (findCachedViewById(R.id.loading_layout) as LoadingLayout).showExtraChildren()
        }
        thumbDrawable = ResourceUtils.getDrawable(R.drawable.ic_seek_bar_thumb)
        progressDrawable =
            ResourceUtils.getDrawable(R.drawable.ic_seek_bar_thumb_big)
        if (ErrorReportSender.isNightMode()) {
            DrawableTintUtils.applyTint(thumbDrawable, -0x10002)
        }
        (findCachedViewById(R.id.sb_player_progress) as AppCompatSeekBar).thumb = thumbDrawable
        // Must come before onPlayerLoadSuccess below, which reaches updatePlayerControls and posts
        // this runnable.
        updateProgress = ProgressUpdateRunnable(this, 3)
        playState.localMode = true
        adapter.onItemClick = TrackSelectedCallback(this)
        adapter.onPlayStateChange = PlaybackClearedCallback(this)
        LoadingStateCallback(this)
        (findCachedViewById(R.id.rv_list) as MyRecyclerView).setupRecycler()
        (findCachedViewById(R.id.rv_list) as MyRecyclerView).adapter = adapter
        val vm = ViewModelProvider(this).get(AudioViewModel::class.java)
        vm.audios.observe(this, AudioListObserver(this))
        (activity as AudioServiceBaseActivity).playerListeners.getOrPut(
            DownloadManagerActivity::class.java.simpleName
        ) {
            this
        }
        (findCachedViewById(R.id.iv_player_switch) as ImageView).setOnClickListener(ThemeClickListener(this, 2))
        (findCachedViewById(R.id.sb_player_progress) as AppCompatSeekBar).setOnSeekBarChangeListener(PlayerSeekBarListener(this))
        // The local-mode branch reads tracks[0] and therefore needs a non-empty playlist. If the
        // service call throws RemoteException or any step yields null, the title is left empty.
        if (PlayManager.getPlaylist().localMode) {
            playState.tracks = EventTracker.singleton(PlayManager.getPlaylist().tracks[0])
            onPlayerLoadSuccess()
            (findCachedViewById(R.id.tv_player_title) as TextView).text = try {
                PlayManager.binder?.serviceRef?.get()?.currentSong?.title
            } catch (e: RemoteException) {
                e.printStackTrace()
                null
            } ?: ""
            (findCachedViewById(R.id.tv_player_time_end) as TextView).text =
                DateFormatUtils.formatDuration(PlayManager.getPlaylist().tracks[0].duration)
            (findCachedViewById(R.id.sb_player_progress) as AppCompatSeekBar).progress = PlayManager.getPosition() / 1000
            (findCachedViewById(R.id.cl_player) as ConstraintLayout).show()
        } else {
            // With no last track the bar is left untouched; otherwise currentIndex divided by 1000
            // sets both the elapsed text and the bar position.
            PlayManager.lastTrack?.let {
                playState.tracks = EventTracker.singleton(it)
                (findCachedViewById(R.id.tv_player_title) as TextView).text = it.title
                (findCachedViewById(R.id.tv_player_time_end) as TextView).text = DateFormatUtils.formatDuration(it.duration)
                (findCachedViewById(R.id.tv_player_time_now) as TextView).text =
                    DateFormatUtils.formatDuration(PlayManager.currentIndex / 1000)
                (findCachedViewById(R.id.sb_player_progress) as AppCompatSeekBar).max = it.duration
                (findCachedViewById(R.id.sb_player_progress) as AppCompatSeekBar).progress =
                    PlayManager.currentIndex / 1000
                (findCachedViewById(R.id.cl_player) as ConstraintLayout).show()
            }
        }
    }
}
