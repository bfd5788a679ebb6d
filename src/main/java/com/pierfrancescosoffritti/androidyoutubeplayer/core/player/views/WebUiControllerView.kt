/*
 * Player control bar that inflates its time labels, seek bar, and play/pause and fullscreen icons,
 * styles them from XML attributes, and holds playback flags shared with the click listeners. As
 * the seek bar's listener it shows the progress as time text and, when a drag ends, seeks the
 * player through youTubePlayerView. As a fullscreen listener it swaps the fullscreen icon and
 * turns the fade helper's auto-fade on or off.
 */
package com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views

import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.core.content.res.ResourcesCompat

import com.pierfrancescosoffritti.androidyoutubeplayer.R
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerFullScreenListener

import java.util.Locale

class WebUiControllerView(
    context: Context,
    attrs: AttributeSet?
) : LinearLayout(context, attrs, 0), SeekBar.OnSeekBarChangeListener, YouTubePlayerFullScreenListener {

    /**
     * Must be set before the user finishes a seek-bar drag, since onStopTrackingTouch dereferences
     * it with !!.
     */
    var youTubePlayerView : YouTubePlayerView? = null
    internal var fadeHelper : FadeHelper? = null

    var playing : Boolean = false
    internal var seeking : Boolean = false
    var fullScreenFromManual : Boolean = false

    internal var mode : Int = 1

    /**
     * In this class it changes only when a drag ends while playing, and then it holds the progress
     * the drag ended at.
     */
    internal var seekPosition : Int = -1

    /**
     * Kept so that icons replaced in the fullscreen callbacks get the same tint; it stays white
     * until XML or setTintColor sets it.
     */
    private var tintColor : Int = Color.WHITE

    private val currentTimeView : TextView
    private val durationView : TextView
    val seekBar : SeekBar
    internal val playPauseView : ImageView
    internal val fullscreenView : ImageView

    init {
        gravity = Gravity.CENTER_VERTICAL
        View.inflate(context, R.layout.ayp_web_ui_controller, this)

        currentTimeView = findViewById(R.id.tv_current_time)
        durationView = findViewById(R.id.tv_duration)
        seekBar = findViewById(R.id.seek_bar)
        playPauseView = findViewById(R.id.iv_play_pause)
        fullscreenView = findViewById(R.id.iv_fullscreen)

        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.WebUiControllerView)

        // The default is 12 dp in pixels plus 0.5, e.g. 24.5 px at density 2; the size is applied
        // in pixels below.
        val textSize = typedArray.getDimension(
            R.styleable.WebUiControllerView_textSize,
            Resources.getSystem().displayMetrics.density * 12 + 0.5f
        )
        currentTimeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
        durationView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)

        val tintColorAttr = R.styleable.WebUiControllerView_tintColor
        if (typedArray.hasValue(tintColorAttr)) {
            tintColor = typedArray.getColor(tintColorAttr, 0xFF333333.toInt())
            setTintColor(tintColor)
        }

        val fontResAttr = R.styleable.WebUiControllerView_fontFamily
        if (typedArray.hasValue(fontResAttr)) {
            val font = ResourcesCompat.getFont(context, typedArray.getResourceId(fontResAttr, -1))

            currentTimeView.typeface = font
            durationView.typeface = font
        }

        typedArray.recycle()

        seekBar.isEnabled = false
    }

    override fun onYouTubePlayerExitFullScreen() {
        fullscreenView.setImageResource(R.drawable.ayp_ic_fullscreen_24dp)
        fullscreenView.drawable.tintDrawable(tintColor)
        fadeHelper?.autoFade = false
    }

    override fun onYouTubePlayerEnterFullScreen() {
        fullscreenView.setImageResource(R.drawable.ayp_ic_fullscreen_exit_24dp)
        fullscreenView.drawable.tintDrawable(tintColor)
        fadeHelper?.autoFade = true
    }

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        // Shown as time: 125 gives 2:05 and 3725 gives 1:02:05. fromUser is ignored, so
        // programmatic updates change the text too.
        val duration = progress.toFloat()
        val durationFormatted = formatTime(getLocale(context), duration)

        currentTimeView.text = durationFormatted
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
        seeking = true
    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {
        if (playing) {
            seekPosition = seekBar.getProgress()
        }
        // The seek runs when the player is ready and reads seekBar.progress at that point, while
        // seeking is cleared right away, possibly before the seek happens.
        youTubePlayerView!!.getYouTubePlayerWhenReady(object : com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerCallback {
            override fun onYouTubePlayer(youTubePlayer: com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer) {
                youTubePlayer.seekTo(seekBar.progress.toFloat())
            }
        })
        seeking = false
    }

    /**
     * Tints the text, both icons, the progress drawable and the thumb, then stores the color for
     * the fullscreen icon swaps.
     */
    fun setTintColor(color: Int) {
        currentTimeView.setTextColor(color)
        durationView.setTextColor(color)

        fullscreenView.drawable.tintDrawable(color)
        fullscreenView.invalidate()
        playPauseView.drawable.tintDrawable(color)
        playPauseView.invalidate()
        seekBar.progressDrawable.tintDrawable(color)
        seekBar.thumb.tintDrawable(color)
        seekBar.invalidate()

        tintColor = color
    }

    companion object {

        private fun getLocale(context: Context): Locale {
            // API 24 and up read the first locale of the configured list; older versions use the
            // single deprecated locale field.
            return if (Build.VERSION.SDK_INT >= 24)
                context.resources.configuration.locales[0]
            else
                context.resources.configuration.locale
        }

        private fun formatTime(locale: Locale, floatDuration: Float): String {
            // The first two-digit field is (d % 3600) / 60 and the second is d % 60, both
            // truncated; a leading whole-hours field (d / 3600) is added only from 3600 up.
            val hours = (floatDuration % (60.0f * 60.0f) / 60.0f).toInt()
            val minutes = (floatDuration % 60.0f).toInt()

            return if (floatDuration >= 3600) {
                val hoursInt = floatDuration / (60.0f * 60.0f)
                String.format(locale, "%1d:%02d:%02d", hoursInt.toInt(), hours, minutes)
            } else
                String.format(locale, "%1d:%02d", hours, minutes)
        }

        private fun Drawable.tintDrawable(@ColorInt color: Int) {
            // SRC_IN keeps the drawable's alpha shape and replaces its colors with the given
            // color.
            setColorFilter(color, PorterDuff.Mode.SRC_IN)
        }
    }
}
