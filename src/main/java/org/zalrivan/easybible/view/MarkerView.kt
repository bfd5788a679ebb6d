/*
 * An image view that marks a verse with its bookmark and note counts. Setting either count swaps
 * the drawable: the bookmark icon when there is at least one bookmark, otherwise the note icon.
 * Both icons are loaded lazily and tinted for the theme. onDraw shows the icon for a total of one,
 * draws a circle holding the total when it is above one, and draws nothing at zero. refreshMask
 * drops the cached drawables and the badge colour so they are rebuilt for the new theme.
 */
package org.zalrivan.easybible.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.TextPaint
import android.util.AttributeSet
import android.widget.ImageView
import androidx.core.content.ContextCompat
import app.analytics.ViewUtils
import cn.callarel.nightmodel.listener.NightMask
import com.blankj.utilcode.util.SizeUtils
import org.zalrivan.easybible.R
import org.zalrivan.easybible.model.Version
import org.zalrivan.easybible.more.ViewClickDispatcher

@SuppressLint("AppCompatCustomView")
class MarkerView(context: Context?, attrs: AttributeSet?) : ImageView(context, attrs, 0), NightMask {

    /**
     * The radius of the count badge circle, 8 dp in pixels.
     */
    val radius = SizeUtils.dp2px(8f)
    val numberTextSize = this.context.resources.getDimension(R.dimen.default_font_weight)

    var numberBg = ContextCompat.getColor(this.context, R.color.reading_bg)

    /**
     * Worked out on each read from bookmark_count, so the note icon shows only when there are no
     * bookmarks.
     */
    var currentDrawable: Drawable?
        get() {
            return if (bookmark_count > 0) {
                bmDrawable
            } else {
                noteDrawable
            }
        }
        // Assigning has no effect; the shown drawable follows the counts
        set(drawable) {}

    var noteDrawable: Drawable? = null
        get() {
            // Loaded and tinted on first read, then cached; refreshMask sets the field to null to
            // force a reload.
            if (field == null) {
                val drawable = ContextCompat.getDrawable(context, R.drawable.ic_marker)
                if (drawable != null) {
                    ViewUtils.tintDrawableWithTheme(drawable)
                }
                field = drawable
            }

            return field
        }

    var bmDrawable: Drawable? = null
        get() {
            if (field == null) {
                val drawable = ContextCompat.getDrawable(context, R.drawable.ic_bookmark_blue)
                if (drawable != null) {
                    ViewUtils.tintDrawableWithTheme(drawable)
                }
                field = drawable
            }

            return field
        }

    /**
     * Each count setter calls setImageDrawable, which reads currentDrawable again.
     */
    var bookmark_count: Int = 0
        set(count) {
            field = count
            setImageDrawable(currentDrawable)
        }

    var note_count: Int = 0
        set(count) {
            field = count
            setImageDrawable(currentDrawable)
        }

    var verseListener: VersesView.AttributeListener? = null

    var version: Version? = null
    var label: String? = null
    var position = 0

    init {
        setOnClickListener(ViewClickDispatcher(this, 1))
    }

    private val bounds = Rect()

    override fun onDraw(canvas: Canvas) {
        // For example, 2 bookmarks and 1 note draw a filled circle holding "3", while 1 note alone
        // goes to super.onDraw and shows the note icon.
        if (bookmark_count + note_count > 1) {
            numberPaint.color = numberBg
            canvas.drawCircle(width / 2.0f, height / 2f, radius.toFloat(), numberPaint)
            val num = "${bookmark_count + note_count}"
            numberPaint.color = Color.WHITE
            numberPaint.textSize = numberTextSize
            numberPaint.getTextBounds(num, 0, num.length, bounds)
            val xPos = width / 2.0f
            // Centres the glyph box vertically. With height 48 and bounds top -20, bottom 0, the
            // baseline is (48+20)/2 - 0 = 34, so the glyph spans 14 to 34 around the centre at 24.
            val yPos = (height + bounds.height()) / 2f - bounds.bottom
            canvas.drawText(num, xPos, yPos, numberPaint)
        } else if (bookmark_count + note_count > 0) {
            super.onDraw(canvas)
        }
    }

    override fun refreshMask() {
        numberBg = ContextCompat.getColor(context, R.color.reading_bg)
        bmDrawable = null
        noteDrawable = null
        setImageDrawable(currentDrawable)
    }

    companion object {
        /**
         * All instances share one paint, so onDraw sets its colour and text size before each use.
         */
        private val numberPaint: TextPaint by lazy {
            TextPaint().apply {
                typeface = Typeface.DEFAULT_BOLD
                color = Color.WHITE
                isAntiAlias = true
                textAlign = Paint.Align.CENTER
            }
        }
    }
}
