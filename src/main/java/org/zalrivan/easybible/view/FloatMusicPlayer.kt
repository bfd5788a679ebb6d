/*
 * A rounded, elevated loading indicator that mirrors the music player: its bars animate while
 * MusicPlayerController reports playing and stop otherwise. refresh reads that state.
 * showWithAnimation and hideWithAnimation fade and scale the view in or out over 200 ms, and each
 * cancels the other's animator first. As a PlayerListener, it posts delayed tasks on play-state
 * changes and on load success, but only when its context is not MainActivity. Clicks are handled
 * by OpenAudioDetailListener.
 */
package org.zalrivan.easybible.view

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Outline
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import android.view.animation.AccelerateDecelerateInterpolator
import app.analytics.ViewUtils
import app.ask.ProgressUpdateRunnable
import app.tasks3.MusicPlayerTask
import com.blankj.utilcode.util.SizeUtils
import com.indicators.LoadingIndicatorView
import handler.HandlerWrapper
import org.zalrivan.easybible.R
import org.zalrivan.easybible.app.DelayedAction
import org.zalrivan.easybible.app.MainActivity
import org.zalrivan.easybible.audio.musicPlayer.MusicPlayerController
import org.zalrivan.easybible.audio.musicPlayer.PlayerListener
import org.zalrivan.easybible.util.ResourceUtils

class FloatMusicPlayer(context: Context, attrs: AttributeSet?) : LoadingIndicatorView(context, attrs, DEFAULT_STYLE), PlayerListener {
    companion object {
        const val DEFAULT_STYLE = 0
    }

    /** The corner radius of the player's rounded outline, in pixels. */
    var cornerRadius = 0
        set(value) {
            field = value
            // Each assignment installs a new provider that reads cornerRadius and the view's
            // current size when the outline is built, so the rounded rect fits whatever size
            // layout gives.
            outlineProvider = object : ViewOutlineProvider() {
                override fun getOutline(view: View, outline: Outline) {
                    outline.setRoundRect(0, 0, view.width, view.height, cornerRadius.toFloat())
                }
            }
            // Clipping makes the background and content follow the rounded outline.
            clipToOutline = true
        }

    /**
     * Both animators are kept so that show and hide can cancel each other.
     */
    private var showAnimator: ValueAnimator? = null
    private var hideAnimator: ValueAnimator? = null

    init {
        // At density 2 this gives 32 px on each side, 35 px on top and 29 px at the bottom.
        val padding = SizeUtils.dp2px(16f)
        setPadding(
            padding, SizeUtils.dp2px(17.5f), padding, SizeUtils.dp2px(14.5f)
        )
        cornerRadius = SizeUtils.dp2px(28.0f)
        setBackgroundColor(ResourceUtils.getColor(R.color.card_bg, null))
        elevation = SizeUtils.dp2px(4.0f).toFloat()
        ViewUtils.setVisibleOrInvisible(this, true)
        // The task is posted 100 ms later on a new HandlerWrapper, after construction has
        // finished.
        HandlerWrapper().postDelayed(MusicPlayerTask(this, 1), 100L)

        setOnClickListener(OpenAudioDetailListener(context))
    }

    /** While music plays, the indicator's bars move. */
    fun showPlayingState() {
        startAnimation()
    }

    fun showPausedState() {
        stopAnimation()
    }

    /** Shows the player's current state: playing or paused. */
    fun refresh() {
        if (MusicPlayerController.isPlaying()) {
            showPlayingState()
        } else {
            showPausedState()
        }
    }

    /**
     * Called by showWithAnimation before and after the fade-in.
     */
    fun resetState() {
        refresh()
    }

    /**
     * Empty: the playing flag passed in here is not used.
     */
    override fun onPlayingChanged(isPlaying: Boolean) {
    }

    override fun onPlayStateChanged() {
        // Inside MainActivity nothing happens on a play state change. Other hosts react after a
        // 100 ms delay.
        if (context !is MainActivity) {
            HandlerWrapper().postDelayed(DelayedAction(this, 1), 100L)
        }
    }

    override fun onPlayerLoadSuccess() {
        // This uses the same host check and 100 ms delay as onPlayStateChanged, but posts
        // ProgressUpdateRunnable.
        if (context !is MainActivity) {
            HandlerWrapper().postDelayed(ProgressUpdateRunnable(this, 4), 100L)
        }
    }

    fun hideWithAnimation() {
        // Animator.cancel also runs onAnimationEnd, so a running show first snaps alpha and scale
        // to 1 and the hide then starts from there.
        showAnimator?.let {
            it.cancel()
        }
        // Only a visible view is hidden, and a second call while the hide runs returns early
        // instead of restarting it.
        if (ViewUtils.isVisible(this)) {
            hideAnimator?.let {
                if (it.isRunning) {
                    return
                }
            }
            val valueAnimator = ValueAnimator.ofFloat(1f, 0f)
            valueAnimator.addUpdateListener { valueAnimator2 ->
                val valueFloat = valueAnimator2.animatedValue as Float
                alpha = valueFloat
                // The value runs from 1 to 0. Alpha follows it and scale goes from 1.0 to 0.9; at
                // 0.5, alpha is 0.5 and scale is 0.95.
                scaleX = 0.9f + (0.1f * valueFloat)
                scaleY = 0.9f + (0.1f * valueFloat)
            }
            valueAnimator.interpolator = AccelerateDecelerateInterpolator()
            valueAnimator.duration = 200
            valueAnimator.addListener(object : Animator.AnimatorListener {

                override fun onAnimationStart(animator: Animator) {}

                override fun onAnimationEnd(animator: Animator) {
                    // Once faded, the view is GONE and its alpha and scale are restored, so a
                    // later show starts from normal values.
                    visibility = View.GONE
                    alpha = 1f
                    scaleX = 1f
                    scaleY = 1f
                }

                override fun onAnimationCancel(animator: Animator) {}
                override fun onAnimationRepeat(animator: Animator) {}
            })
            valueAnimator.start()
            hideAnimator = valueAnimator
        }
    }

    fun showWithAnimation() {
        // Cancelling a running hide still runs its end listener, which sets GONE, so the isGone
        // check below then passes and the show animates.
        hideAnimator?.let {
            it.cancel()
        }
        // Only a view that ViewUtils reports gone animates in; otherwise the else branch just
        // refreshes its state.
        if (ViewUtils.isGone(this)) {
            showAnimator?.let {
                if (it.isRunning) {
                    return
                }
            }
            // The view is made visible and refreshed before the first frame, so the indicator
            // shows the right state while fading in.
            visibility = View.VISIBLE
            resetState()
            val valueAnimator = ValueAnimator.ofFloat(0f, 1f)
            valueAnimator.addUpdateListener(FloatPlayerAlphaListener(this))
            valueAnimator.interpolator = AccelerateDecelerateInterpolator()
            valueAnimator.duration = 200
            valueAnimator.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animator: Animator) {}

                override fun onAnimationEnd(animator: Animator) {
                    // This also runs when the show is cancelled, because cancel ends the animator
                    // too.
                    alpha = 1f
                    scaleX = 1f
                    scaleY = 1f
                    resetState()
                }

                override fun onAnimationCancel(animator: Animator) {}
                override fun onAnimationRepeat(animator: Animator) {}
            })
            valueAnimator.start()
            showAnimator = valueAnimator
        } else {
            resetState()
        }
    }
}
