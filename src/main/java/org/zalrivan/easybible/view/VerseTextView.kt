/*
 * A Checkable text view that mirrors its checked flag into the activated state and can paint a
 * fading tint behind its text. highlightVerse stores a start time. Each onDraw then works out how
 * far the fade has gone, draws the tinted rectangle and asks for another frame until the duration
 * passes, then resets the start time.
 */
package org.zalrivan.easybible.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.widget.Checkable
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import org.zalrivan.easybible.R

/**
 * The text of one verse in a verse list; checked while the verse is selected, which shows it
 * in the activated state of its background.
 */
open class VerseTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs), Checkable {

    private var checked = false

    override fun isChecked(): Boolean = checked

    override fun setChecked(checked: Boolean) {
        // Setting the same state again returns early, so it causes no redraw.
        if (this.checked != checked) {
            this.checked = checked
            // The activated state is what the background's drawable reacts to;
            // refreshDrawableState applies the change at once.
            isActivated = checked
            refreshDrawableState()
        }
    }

    override fun toggle() {
        // Goes through setChecked, so toggling also updates the activated state.
        isChecked = !checked
    }

    /** When the attention highlight started (0: none); it fades out over ATTENTION_DURATION ms. */
    private var attentionStart = 0L

    /**
     * The same Paint is reused for every frame of the fade; only its colour changes.
     */
    private val attentionPaint = Paint()

    /** Draws attention to this verse with a highlight that fades out from [time] on; 0 clears it. */
    fun highlightVerse(time: Long) {
        // Invalidating starts the drawing loop in onDraw, which keeps itself going until the fade
        // ends.
        attentionStart = time
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        if (attentionStart != 0L) {
            val elapsed = System.currentTimeMillis() - attentionStart
            // A start time in the future (negative elapsed), or one 2000 ms or more ago, ends the
            // highlight instead of drawing.
            if (elapsed in 0 until ATTENTION_DURATION) {
                val color = ContextCompat.getColor(context, R.color.verse_flash_bg)
                // Full colour at the start, fading linearly to transparent at the end.
                val alpha = (0xff * (ATTENTION_DURATION - elapsed) / ATTENTION_DURATION).toInt()
                // The resource colour's own alpha is replaced. For example, at 500 ms elapsed the
                // alpha is 255 * 1500 / 2000 = 191, using integer division.
                attentionPaint.color = color and 0x00ffffff or (alpha shl 24)
                canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), attentionPaint)
                // Asks for the next animation frame, so the fade keeps advancing with no further
                // calls.
                postInvalidateOnAnimation()
            } else {
                // Resetting to 0 stops the check above from running on later draws.
                attentionStart = 0L
            }
        }
        // The tint is drawn before the text, so it sits behind the glyphs.
        super.onDraw(canvas)
    }

    companion object {
        const val ATTENTION_DURATION = 2000L
    }
}
