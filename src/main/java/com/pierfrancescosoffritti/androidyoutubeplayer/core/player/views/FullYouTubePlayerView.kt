/*
 * ConstraintLayout that inflates the player layout, links the WebUiControllerView controls to the
 * YouTubePlayerView and changes constraints and control colours on full-screen changes. Player
 * callbacks keep the play/pause icon, the seek bar maximum and its progress in step with playback.
 * Two FadeHelpers share the player's events: one for the controls with auto-fade off, and one for
 * the back icon. Entering full screen applies the constraints captured from the inflated layout;
 * exiting applies those loaded from layout_youtube_player_fullscreen, and sets the controls' side
 * margins from their left padding. showBack, set through setBackButton, decides how the back icon
 * behaves on each change.
 */
package com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.SeekBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.view.MarginLayoutParamsCompat
import com.blankj.utilcode.util.SizeUtils
import com.pierfrancescosoffritti.androidyoutubeplayer.R
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener
import org.zalrivan.easybible.viewbible.BackClickListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerFullScreenListener

class FullYouTubePlayerView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : ConstraintLayout(context, attrs, defStyleAttr), YouTubePlayerFullScreenListener {
    /**
     * XML inflation uses this constructor and passes no default style attribute.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * Read on each full-screen change, not only when setBackButton is called.
     */
    private var showBack = false
    private val portraitConstraints = ConstraintSet()
    private val fullscreenConstraints = ConstraintSet()
    private val fadeHelper: FadeHelper

    init {
        // Inflating with this as root attaches the children, so every findViewById and the
        // constraint clone below depend on it running first.
        View.inflate(context, R.layout.layout_youtube_player, this)
        setBackgroundColor(Color.BLACK)
        val controlsUi = findViewById<WebUiControllerView>(R.id.controls)
        val playerView = findViewById<YouTubePlayerView>(R.id.player_view)
        controlsUi.youTubePlayerView = playerView
        val controlsFadeHelper = FadeHelper(controlsUi, playerView)
        // Assigning false runs the setter, which keeps the controls fully opaque and cancels any
        // hide.
        controlsFadeHelper.autoFade = false
        controlsUi.fadeHelper = controlsFadeHelper
        controlsUi.playPauseView.setOnClickListener(PlayPauseClickListener(controlsUi, playerView))
        controlsUi.fullscreenView.setOnClickListener(FullscreenClickListener(controlsUi, playerView))
        playerView.addYouTubePlayerListener(object : AbstractYouTubePlayerListener() {
            override fun onStateChange(youTubePlayer: YouTubePlayer, state: PlayerConstants.PlayerState) {
                // Any state other than PLAYING, buffering included, shows the play icon.
                controlsUi.playing = state == PlayerConstants.PlayerState.PLAYING
                controlsUi.playPauseView.setImageResource(
                    if (controlsUi.playing) R.drawable.ayp_ic_pause_36dp else R.drawable.ayp_ic_play_36dp
                )
            }

            override fun onVideoDuration(youTubePlayer: YouTubePlayer, duration: Float) {
                // Seconds are truncated, so a 125.7 s video gives a maximum of 125.
                controlsUi.seekBar.max = duration.toInt()
            }

            override fun onCurrentSecond(youTubePlayer: YouTubePlayer, second: Float) {
                // Progress updates are skipped while the user drags, so the thumb is not pulled
                // back under their finger.
                if (!controlsUi.seeking) controlsUi.seekBar.progress = second.toInt()
            }
        })
        playerView.addFullScreenListener(controlsUi)
        controlsUi.seekBar.setOnSeekBarChangeListener(controlsUi)
        // fullscreen constraints
        portraitConstraints.clone(this)
        fullscreenConstraints.clone(context, R.layout.layout_youtube_player_fullscreen)

        // back button
        fadeHelper = FadeHelper(findViewById(R.id.iv_back), findViewById(R.id.player_view))
        findViewById<YouTubePlayerView>(R.id.player_view).addFullScreenListener(this)
    }

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onYouTubePlayerEnterFullScreen() {
        val controlsUi = findViewById<WebUiControllerView>(R.id.controls)
        if (controlsUi != null) {
            // Full-screen mode tints icons and the seek bar's progress with controller_tint.
            val iconColor = ContextCompat.getColor(controlsUi.context, R.color.controller_tint)
            controlsUi.setTintColor(iconColor)
            controlsUi.setBackgroundColor(-0x1a1a1b)
            controlsUi.findViewById<SeekBar>(R.id.seek_bar)
                .progressDrawable
                .setColorFilter(iconColor, PorterDuff.Mode.SRC_IN)
            controlsUi.onYouTubePlayerEnterFullScreen()
        }
        portraitConstraints.applyTo(this)
        // This runs after the constraint change, so controller_bg is the background the controls
        // keep after entering.
        if (findViewById<WebUiControllerView>(R.id.controls) != null) {
            findViewById<WebUiControllerView>(R.id.controls).setBackgroundColor(
                ContextCompat.getColor(
                    context,
                    R.color.controller_bg
                )
            )
        }
        if (showBack) {
            // Turning auto-fade on schedules the back icon to fade four seconds later.
            fadeHelper.autoFade = true
            findViewById<ImageView>(R.id.iv_back).visibility = View.VISIBLE
        } else {
            findViewById<ImageView>(R.id.iv_back).visibility = View.GONE
        }
    }

    override fun onYouTubePlayerExitFullScreen() {
        val controlsUi = findViewById<WebUiControllerView>(R.id.controls)
        if (controlsUi != null) {
            // Outside full screen, icons and progress are white on a transparent background.
            val iconColor = Color.WHITE
            controlsUi.setTintColor(iconColor)
            controlsUi.setBackgroundColor(Color.TRANSPARENT)
            controlsUi.findViewById<SeekBar>(R.id.seek_bar)
                .progressDrawable
                .setColorFilter(iconColor, PorterDuff.Mode.SRC_IN)
            controlsUi.onYouTubePlayerExitFullScreen()
        }
        fullscreenConstraints.applyTo(this)
        // Margins depend on the left padding: 130 dp converted by `SizeUtils.dp2px`, minus that padding, so
        // for example 390 px minus 40 px padding gives 350 px on each side.
        if (controlsUi != null && controlsUi.getPaddingLeft() > 0) {
            val margin = SizeUtils.dp2px(130f) - controlsUi.getPaddingLeft()
            // Children of a ConstraintLayout carry ConstraintLayout.LayoutParams, which extend
            // MarginLayoutParams, so the cast holds here.
            val lp = controlsUi.layoutParams as ViewGroup.MarginLayoutParams
            // Both the relative start/end margins and the absolute left/right margins get the same
            // value, so the result does not depend on layout direction.
            MarginLayoutParamsCompat.setMarginStart(lp, margin)
            MarginLayoutParamsCompat.setMarginEnd(lp, margin)
            lp.leftMargin = margin
            lp.rightMargin = margin
            // Changing the params in place does not trigger a layout pass by itself.
            controlsUi.requestLayout()
        }
        if (showBack) {
            // Turning auto-fade off restores full opacity and cancels the pending hide before the
            // icon is removed.
            fadeHelper.autoFade = false
            findViewById<ImageView>(R.id.iv_back).visibility = View.GONE
        } else {
            findViewById<ImageView>(R.id.iv_back).visibility = View.GONE
        }
    }

    /**
     * Visibility changes immediately whatever the full-screen state, while showBack is applied
     * again at the next change; a null listener clears the click handler.
     */
    fun setBackButton(showBackButton: Boolean, listener: BackClickListener?) {
        showBack = showBackButton
        findViewById<ImageView>(R.id.iv_back).visibility =
            if (showBackButton) View.VISIBLE else View.GONE
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(listener)
    }
}
