/*
 * Base activity for screens that embed a YouTube player inside a FullYouTubePlayerView, keeping
 * full-screen state in step with device rotation. onCreate inflates the subclass layout and lets
 * the subclass bind views. It then finds the inner player and its controls and registers the
 * full-screen listener and the lifecycle observer. A subclass calls initPlayer to cue videoId once
 * the player is ready. With system auto-rotate on, rotation moves phones into or out of full
 * screen, while tablets are only resized. The stopped flag, kept by onStart and onStop, lets the
 * player listener pause any playback that starts while the screen is hidden.
 */
package org.zalrivan.easybible.easyread.detail

import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import ui.base.BaseActivity
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ScreenUtils
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.FullYouTubePlayerView
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.WebUiControllerView
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView
import app.analytics.ViewUtils
import fullscreen.FullScreenHelper
import org.zalrivan.easybible.R
import org.zalrivan.easybible.app.App
import org.zalrivan.easybible.more.AboutUsActivity
import org.zalrivan.easybible.user.LoginDialogFragment
import org.zalrivan.easybible.util.OrientationController
import org.zalrivan.easybible.view.ContextHelper
import app.share.ShareAppDialog
abstract class BaseVideoPlayerActivity : BaseActivity() {

    /**
     * Null until onCreate assigns it, and most methods dereference it with `!!`, so they must not
     * run earlier.
     */
    var youTubePlayerView: YouTubePlayerView? = null

    var webUiController: WebUiControllerView? = null

    /**
     * Must be set before initPlayer, which builds the thumbnail from it and cues it in onReady
     * with `!!`.
     */
    var videoId: String? = null
    /**
     * Assigned in onCreate after initViews, so getFullScreenHelper throws
     * UninitializedPropertyAccessException if called before then.
     */
    private lateinit var mFullScreenHelper: FullScreenHelper
    private val screenOrientationUtil: OrientationController by lazy {
        OrientationController()
    }
    /**
     * Maps view ids to views found once; a null lookup is not stored, so it is retried on the next
     * call.
     */
    private val viewCache = mutableMapOf<Int, View>()

    fun getFullScreenHelper() = mFullScreenHelper

    var dialog: ShareAppDialog? = null

    /**
     * True between onStop and the next onStart; read by the player listener to block playback.
     */
    private var stopped = false

    open fun onYouTubePlayerReady(youTubePlayer: YouTubePlayer) = Unit

    override fun onBackPressed() {
        // Back leaves full screen first and only finishes the activity when the player is already
        // embedded.
        if (youTubePlayerView!!.isFullScreen()) {
            youTubePlayerView!!.exitFullScreen()
            return
        }
        super.onBackPressed()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // A missing setting reads as 0, so it counts as auto-rotate off; then nothing is relaid
        // out and the share dialog stays open.
        if (Settings.System.getInt(contentResolver, Settings.System.ACCELEROMETER_ROTATION, 0) != 1) {
            return
        }
        // Views are re-bound and the configuration reapplied before any player layout changes
        // below.
        initViews()
        ContextHelper.applyConfiguration(this)
        if (App.instance.isTablet()) {
            updatePlayerLayout()
        } else {
            if (ScreenUtils.isPortrait()) {
                // In portrait the helper is turned off whatever the player's current state.
                getFullScreenHelper().disable()
            }
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (!youTubePlayerView!!.isFullScreen()) {
                    val playerView = youTubePlayerView!!
                    playerView.enterFullScreen()
                    getFullScreenHelper().enable()
                    (findCachedView<FullYouTubePlayerView>(R.id.youtube_player_view))!!.onYouTubePlayerEnterFullScreen()
                    updatePlayerLayout()
                }
            }
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                if (youTubePlayerView!!.isFullScreen()) {
                    val playerView = youTubePlayerView!!
                    playerView.exitFullScreen()
                    getFullScreenHelper().disable()
                    (findCachedView<FullYouTubePlayerView>(R.id.youtube_player_view))!!.onYouTubePlayerExitFullScreen()
                    updatePlayerLayout()
                }
            }
        }
        // The share dialog is closed after a handled rotation, so it is not left laid out for the
        // old orientation.
        dialog?.dismiss()
    }

    /**
     * 播放器全屏
     */
    fun isPlayerFullScreen(): Boolean {
        return youTubePlayerView!!.isFullScreen()
    }

    /**
     * 初始化播放器
     */
    open fun initPlayer() {
        ViewUtils.loadImage(
            findCachedView<android.widget.ImageView>(R.id.iv_thumbnail)!!,
            "http://img.youtube.com/vi/$videoId/hqdefault.jpg",
            null
        )
        // Automatic initialization must be off for the explicit initialize call below to attach
        // this listener.
        youTubePlayerView?.enableAutomaticInitialization = false
        youTubePlayerView!!.initialize(
            object : AbstractYouTubePlayerListener() {
                override fun onReady(youTubePlayer: YouTubePlayer) {
                    // The subclass hook runs before the video is cued, so it receives the player
                    // first.
                    this@BaseVideoPlayerActivity.onYouTubePlayerReady(youTubePlayer)
                    // cueVideo loads the video at 0 seconds without starting playback.
                    youTubePlayer.cueVideo(videoId!!, 0f)
                }

                override fun onStateChange(
                    youTubePlayer: YouTubePlayer,
                    state: PlayerConstants.PlayerState
                ) {
                    if (state == PlayerConstants.PlayerState.PLAYING) {
                        // Playback that starts while the activity is stopped or while a
                        // LoginDialogFragment is showing is paused at once.
                        if (stopped || supportFragmentManager.fragments.filterIsInstance<LoginDialogFragment>()
                                .isNotEmpty()
                        ) {
                            youTubePlayer.pause()
                            return
                        }
                    }
                }
            },
            true
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        // AboutUsActivity keeps its own status bar and also skips orientation listening and auto
        // full screen below.
        if (this !is AboutUsActivity) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                val window = window
                window.statusBarColor = resources.getColor(android.R.color.black)
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                BarUtils.setStatusBarLightMode(window, false)
            }
        }
        // setContentView must come before initViews and the cached lookups, or findViewById
        // returns null and the `!!` below throws.
        initViews()
        mFullScreenHelper = FullScreenHelper(this)
        val webListener = FullscreenListener(this)

        val fullPlayerView = findCachedView<FullYouTubePlayerView>(R.id.youtube_player_view)!!
        youTubePlayerView = fullPlayerView.findViewById(R.id.player_view)
        webUiController = fullPlayerView.findViewById(R.id.controls)

        youTubePlayerView!!.addFullScreenListener(webListener)
        // Registering the player view as a lifecycle observer lets it follow the activity's
        // lifecycle.
        lifecycle.addObserver(youTubePlayerView!!)

        // On phones with auto-rotate on, the player opens straight into full screen when ScreenUtils.isLandscape()
        // holds.
        if (!App.instance.isTablet()
            && Settings.System.getInt(contentResolver, Settings.System.ACCELEROMETER_ROTATION, 0) == 1
            && ScreenUtils.isLandscape() && this !is AboutUsActivity
        ) {
            val playerView = youTubePlayerView!!
            playerView.enterFullScreen()
            getFullScreenHelper().enable()
            webUiController?.onYouTubePlayerEnterFullScreen()
            updatePlayerLayout()
        } else if (ScreenUtils.isLandscape()) {
            updatePlayerLayout()
        }
    }

    open fun updatePlayerLayout() {
        val playerView =
            findCachedView<FullYouTubePlayerView>(R.id.youtube_player_view)!!
        if (isPlayerFullScreen()) {
            // -1 is MATCH_PARENT and -2 is WRAP_CONTENT, so full screen fills both sides, while
            // embedded mode keeps full width and wraps its height.
            playerView.layoutParams.width = -1
            playerView.layoutParams.height = -1
        } else {
            playerView.layoutParams.width = -1
            playerView.layoutParams.height = -2
        }
        (playerView.layoutParams as LinearLayout.LayoutParams).gravity = Gravity.CENTER
        playerView.requestLayout()
    }

    abstract fun getLayoutId(): Int

    abstract fun initViews()

    @Suppress("UNCHECKED_CAST")
    open fun <T : View> findCachedView(id: Int): T? {
        // Example: the first call for iv_thumbnail finds the view and stores it, and a later call
        // returns the stored view without searching. The unchecked cast fails only when the caller
        // uses the result as the wrong view type.
        return (viewCache[id] ?: findViewById<View>(id)?.also { viewCache[id] = it }) as T?
    }

    /**
     * Final so subclasses cannot skip clearing stopped or starting the orientation listener.
     */
    final override fun onStart() {
        super.onStart()
        stopped = false
        if (this !is AboutUsActivity) {
            getOrientationUtil().startListening(this)
        }
    }

    /**
     * Marks the activity stopped before disabling the orientation listener, so a late PLAYING
     * state is paused.
     */
    final override fun onStop() {
        super.onStop()
        stopped = true
        if (this !is AboutUsActivity) {
            getOrientationUtil().orientationListener?.disable()
        }
    }

    fun getOrientationUtil() = screenOrientationUtil
}
