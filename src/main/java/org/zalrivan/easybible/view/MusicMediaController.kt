/*
 * Audio player bar that inflates player_controller into a rounded, transparent frame, attaches
 * listeners to its views, and switches between an expanded panel and a narrow folded bar. hide
 * runs one animation set toward the opposite state, and only the set's end listener calls
 * toggleExpand, which flips expand and clears the ainming guard; a call made while the set is
 * running is ignored. refreshPlayback and refreshProgress read state from MusicPlayerController,
 * and refreshPlayback does nothing until initialized is set from outside.
 */
package org.zalrivan.easybible.view

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatSeekBar

import app.analytics.DateFormatUtils
import app.analytics.ViewUtils.gone
import app.analytics.ViewUtils.visible

import app.player.PlayerRunnable

import carbon.widget.ConstraintLayout
import carbon.widget.FrameLayout
import carbon.widget.ImageView
import carbon.widget.LinearLayout

import com.indicators.LoadingIndicatorView

import app.audio.Playlist

import org.zalrivan.easybible.R
import org.zalrivan.easybible.ask.AskClickListener
import org.zalrivan.easybible.audio.musicPlayer.MusicPlayerController
import org.zalrivan.easybible.util.ResourceUtils

class MusicMediaController @JvmOverloads constructor(
    context: Context
) : FrameLayout(context, null, 0) {
    companion object {
        @JvmField
        val DEFAULT_STATE = 0
    }

    /**
     * Must be assigned before any download callback or seek release reads its tracks, or Kotlin
     * throws UninitializedPropertyAccessException.
     */
    lateinit var playlist: Playlist
    /**
     * Invoked by DownloadListener after the first track's download completes and the status view
     * has been updated.
     */
    var setDownCompleteListener: (() -> Unit)? = null
    /**
     * Wall-clock milliseconds of the last matching download completion.
     */
    var lastCompleteTime: Long = 0L

    /**
     * Used only by findCachedViewById. getOrPut treats a stored null as absent, so an id that
     * finds no view is looked up again on every call.
     */
    private val viewCache = HashMap<Int, View?>()

    /** A view of the player layout, looked up once. */
    fun findCachedViewById(id: Int): View? = viewCache.getOrPut(id) { findViewById(id) }

    /**
     * True from the start of hide until toggleExpand runs at the end of the animation; hide
     * returns early while it is set.
     */
    var ainming: Boolean = false
    var touching: Boolean = false
    /**
     * refreshPlayback does nothing while this is false; nothing in this class sets it.
     */
    var initialized: Boolean = false
    /**
     * True while the full panel is shown; toggleExpand flips it.
     */
    var expand: Boolean = true
    /**
     * Cleared by every hide call, including one that is ignored because an animation is running.
     */
    var autoHide: Boolean = true

    private val accelerateInterpolator: AccelerateInterpolator by lazy {
        AccelerateInterpolator(
            1f
        )
    }
    /**
     * Width of the folded bar: 240 dp in pixels, e.g. 720 at density 3.0.
     */
    private val closeWidth by lazy { (resources.displayMetrics.density * 240).toInt() }

    /**
     * Posted with a 10 ms delay by refreshPlayback, and by the seek listener after a drag.
     */
    val updateProgress = PlayerRunnable(this, 2)

    /**
     * PlayerSeekBarListener shows this thumb during a drag and swaps back to thumbDrawable on
     * release.
     */
    val thumbTouchDrawable =
        ResourceUtils.getDrawableWithContext(R.drawable.ic_seek_bar_thumb_big, null)
    val thumbDrawable = ResourceUtils.getDrawableWithContext(R.drawable.ic_seek_bar_thumb, null)

    init {
        val playerSeekBarListener = PlayerSeekBarListener(this)
        // A 28 dp corner radius in pixels, e.g. 56 at density 2.0.
        val radius = 28f * context.resources.displayMetrics.density
        cornerRadius = radius
        setBackgroundColor(Color.TRANSPARENT)

        LayoutInflater.from(context).inflate(R.layout.player_controller, this, true)
        findViewById<ConstraintLayout>(R.id.cl_player_expand).isClickable = true
        findViewById<DownloadStatusView>(R.id.iv_download_status).setDownState(0)
        findViewById<DownloadStatusView>(R.id.iv_download_status).setOnClickListener(
            DownloadClickListener(this, context)
        )
        findViewById<ImageView>(R.id.iv_player_switch).setOnClickListener(
            AskClickListener(
                this,
                3
            )
        )
        findViewById<AppCompatSeekBar>(R.id.sb_player_progress).progress = 0
        findViewById<AppCompatSeekBar>(R.id.sb_player_progress).setOnSeekBarChangeListener(
            playerSeekBarListener
        )
        // Each of the three views gets its own SearchClickListener in mode 0.
        listOf(
            findViewById<ImageView>(R.id.iv_float),
            findViewById<android.widget.ImageView>(R.id.iv_cancel),
            findViewById<LoadingIndicatorView>(R.id.liv_view)
        ).forEach {
            it.setOnClickListener(
                SearchClickListener(
                    this,
                    0
                )
            )
        }

        // Starts idle, with the loader stopped and hidden and the float icon shown, until
        // refreshPlayback swaps them.
        findViewById<LoadingIndicatorView>(R.id.liv_view).apply {
            stopAnimation()
        }.gone(true)
        findViewById<ImageView>(R.id.iv_float).visible()
    }

    /**
     * Commits the state that hide animated toward: flips expand, shows or removes the full panel,
     * fixes the bar width to closeWidth when folded or MATCH_PARENT when expanded, and clears
     * ainming so hide can run again.
     */
    fun toggleExpand() {
        expand = !expand
        findViewById<ConstraintLayout>(R.id.cl_player_expand).visibility =
            if (expand) View.VISIBLE else View.GONE
        findViewById<LinearLayout>(R.id.ll_bg).apply {
            width = ViewGroup.LayoutParams.MATCH_PARENT
            // 横向收缩的三项属性：
            maximumWidth = Int.MAX_VALUE
            minimumWidth = 0
            layoutParams = layoutParams.apply {
                width = closeWidth.takeIf { !expand } ?: ViewGroup.LayoutParams.MATCH_PARENT
            }
        }
        ainming = false
    }

    /**
     * Animates toward the opposite state rather than only toward hidden: an expanded bar folds and
     * a folded bar unfolds. When withAnim is false the set has a zero duration.
     */
    fun hide(withAnim: Boolean) {
        autoHide = false
        if (ainming) return
        ainming = true
        // The panel was removed while folded, so it is made visible first, or its slide back in
        // would not be seen.
        if (!expand) {
            findViewById<ConstraintLayout>(R.id.cl_player_expand).visible()
        }
        val set = AnimatorSet()
        val fromExpandedX: Float
        val toExpandedX: Float
        val fromExpandedAlpha: Float
        val toExpandedAlpha: Float
        val fromFoldedX: Float
        val toFoldedX: Float
        val fromFoldedAlpha: Float
        val toFoldedAlpha: Float
        val fromWidth: Int
        val toWidth: Int
        // Example of a fold with width 1080, height 150 and closeWidth 720: the panel slides from
        // 0 to 1080 and fades out, the float icon and loader slide from 150 to 0 and fade in, and
        // the bar width animates from 1080 to 720.
        if (expand) {
            // fold: slide the expanded panel out and bring the floating views in
            toFoldedX = 0f
            toExpandedX = width.toFloat()
            fromWidth = width
            toWidth = closeWidth
            fromExpandedX = 0f
            fromFoldedX = height.toFloat()
            fromExpandedAlpha = 1f
            toExpandedAlpha = 0f
            fromFoldedAlpha = 0f
            toFoldedAlpha = 1f
        } else {
            // unfold: slide the expanded panel back and move the floating views away
            toFoldedX = height.toFloat()
            // Unfolding runs the same tracks in reverse, e.g. the panel moves from 1080 back to 0
            // and the bar width goes from 720 back to 1080.
            toExpandedX = 0f
            fromWidth = closeWidth
            toWidth = width
            fromExpandedX = width.toFloat()
            fromFoldedX = 0f
            fromExpandedAlpha = 0f
            toExpandedAlpha = 1f
            fromFoldedAlpha = 1f
            toFoldedAlpha = 0f
        }
        set.playTogether(
            ObjectAnimator.ofFloat(
                findViewById<ImageView>(R.id.iv_float),
                "translationX",
                fromFoldedX,
                toFoldedX
            ),
            ObjectAnimator.ofFloat(
                findViewById<LoadingIndicatorView>(R.id.liv_view),
                "translationX",
                fromFoldedX,
                toFoldedX
            ),
            ObjectAnimator.ofFloat(
                findViewById<ConstraintLayout>(R.id.cl_player_expand),
                "translationX",
                fromExpandedX,
                toExpandedX
            ),
            ObjectAnimator.ofFloat(
                findViewById<ImageView>(R.id.iv_player_switch),
                "alpha",
                fromExpandedAlpha,
                toExpandedAlpha
            ),
            ObjectAnimator.ofFloat(
                findViewById<ProgressBar>(R.id.progress_bar),
                "alpha",
                fromExpandedAlpha,
                toExpandedAlpha
            ),
            ObjectAnimator.ofFloat(
                findViewById<TextView>(R.id.tv_player_time_now),
                "alpha",
                fromExpandedAlpha,
                toExpandedAlpha
            ),
            ObjectAnimator.ofFloat(
                findViewById<TextView>(R.id.tv_player_time_end),
                "alpha",
                fromExpandedAlpha,
                toExpandedAlpha
            ),
            ObjectAnimator.ofFloat(
                findViewById<DownloadStatusView>(R.id.iv_download_status),
                "alpha",
                fromExpandedAlpha,
                toExpandedAlpha
            ),
            ObjectAnimator.ofFloat(
                findViewById<android.widget.ImageView>(R.id.iv_cancel),
                "alpha",
                fromExpandedAlpha,
                toExpandedAlpha
            ),
            ObjectAnimator.ofFloat(
                findViewById<AppCompatSeekBar>(R.id.sb_player_progress),
                "alpha",
                fromExpandedAlpha,
                toExpandedAlpha
            ),
            ObjectAnimator.ofFloat(
                findViewById<ImageView>(R.id.iv_float),
                "alpha",
                fromFoldedAlpha,
                toFoldedAlpha
            ),
            ObjectAnimator.ofFloat(
                findViewById<LoadingIndicatorView>(R.id.liv_view),
                "alpha",
                fromFoldedAlpha,
                toFoldedAlpha
            ),
            ValueAnimator.ofInt(fromWidth, toWidth).also {
                it.addUpdateListener(
                    LinearWidthAnimListener(
                        this
                    )
                )
            }
        )
        set.interpolator = accelerateInterpolator
        set.duration = if (withAnim) 250 else 0
        set.start()
        set.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                // State flips and ainming clears only here, after the whole set has ended.
                toggleExpand()
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationStart(animation: Animator) {
            }

        })
    }

    /**
     * Does nothing unless the player reports a positive duration. The position is divided by 1000
     * in integer math, so 65999 becomes 65 before formatting.
     */
    fun refreshProgress() {
        val duration: Int = MusicPlayerController.getDuration()
        if (duration > 0) {
            findViewById<AppCompatSeekBar>(R.id.sb_player_progress).max = duration
            findViewById<TextView>(R.id.tv_player_time_now).text =
                DateFormatUtils.formatTime(MusicPlayerController.getPosition() / 1000)
        }
    }

    /**
     * Syncs the views with MusicPlayerController: the switch is selected while playing, a progress
     * update is posted 10 ms later, the loader replaces the float icon, the progress bar shows
     * only once prepared, and the loader animates only while playing.
     */
    fun refreshPlayback() {
        if (!initialized) {
            return
        }
        findViewById<ImageView>(R.id.iv_player_switch).isSelected =
            MusicPlayerController.isPlaying()
        findViewById<AppCompatSeekBar>(R.id.sb_player_progress).postDelayed(updateProgress, 10)
        findViewById<LoadingIndicatorView>(R.id.liv_view).apply {
            show()
        }
        findViewById<ImageView>(R.id.iv_float).gone(true)

        if (MusicPlayerController.isPrepared()) {
            findViewById<ProgressBar>(R.id.progress_bar).visible()
        } else {
            findViewById<ProgressBar>(R.id.progress_bar).gone(true)
        }
        if (MusicPlayerController.isPlaying()) {
            findViewById<LoadingIndicatorView>(R.id.liv_view).startAnimation()
        } else {
            findViewById<LoadingIndicatorView>(R.id.liv_view).apply {
                stopAnimation()
            }
        }
    }

    fun setDuration(text: String) {
        findViewById<TextView>(R.id.tv_player_time_end).text = text
    }
}
