/*
 * Built by TagHandler.handleTag with a fixed range and run later from SpanSink, it turns each
 * property the Style sets into its own exclusive-exclusive span, so text typed at either edge is
 * not styled. pixels converts CSS lengths for the margin span and for the border width in
 * app.spans.StyleSpan.
 */
package app.html.tags

import android.graphics.Typeface
import android.text.Layout
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.AlignmentSpan
import android.text.style.BackgroundColorSpan
import android.text.style.ForegroundColorSpan
import android.text.style.LeadingMarginSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.text.style.TypefaceSpan
import app.html.HtmlRenderer
import app.html.SpanAction
import net.nightwhistler.htmlspanner.style.Style
import net.nightwhistler.htmlspanner.style.StyleValue

/** Sets the Android spans that a Style stands for over start..end. */
class StyleAction(private val style: Style, private val start: Int, private val end: Int) : SpanAction {

    override fun execute(renderer: HtmlRenderer, builder: SpannableStringBuilder) {
        // The range is cut to the builder's length, and an empty result sets nothing.
        val to = minOf(end, builder.length)
        if (to <= start) return
        style.fontSize?.let { size ->
            when (size.unit) {
                // Pixel sizes become absolute sizes; any other unit is taken as a factor, so 1.5
                // em gives RelativeSizeSpan(1.5). Zero or negative sizes are skipped.
                StyleValue.Unit.PX -> if (size.intValue > 0) set(builder, AbsoluteSizeSpan(size.intValue), to)
                else -> if (size.floatValue > 0f) set(builder, RelativeSizeSpan(size.floatValue), to)
            }
        }
        val bold = style.fontWeight == Style.FontWeight.BOLD
        val italic = style.fontStyle == Style.FontStyle.ITALIC
        if (bold || italic) {
            // Bold and italic share one StyleSpan, because its style flag can hold both.
            val typefaceStyle = when {
                bold && italic -> Typeface.BOLD_ITALIC
                bold -> Typeface.BOLD
                else -> Typeface.ITALIC
            }
            set(builder, StyleSpan(typefaceStyle), to)
        }
        style.typeface?.let { set(builder, TypefaceSpan(it.name), to) }
        style.color?.let { set(builder, ForegroundColorSpan(it), to) }
        style.backgroundColor?.let { set(builder, BackgroundColorSpan(it), to) }
        style.textAlignment?.let {
            val alignment = when (it) {
                Style.TextAlignment.CENTER -> Layout.Alignment.ALIGN_CENTER
                // RIGHT maps to the side opposite the paragraph direction, which is the right side
                // for left-to-right text. Any value other than CENTER and RIGHT falls back to
                // normal.
                Style.TextAlignment.RIGHT -> Layout.Alignment.ALIGN_OPPOSITE
                else -> Layout.Alignment.ALIGN_NORMAL
            }
            set(builder, AlignmentSpan.Standard(alignment), to)
        }
        val indent = pixels(style.marginLeft)
        val firstLine = pixels(style.textIndent)
        // The first line gets the margin plus text-indent and later lines get the margin alone:
        // margin-left 2em with text-indent 10px gives 42 and 32 pixels.
        if (indent > 0 || firstLine > 0) {
            set(builder, LeadingMarginSpan.Standard(indent + firstLine, indent), to)
        }
    }

    /**
     * Every span uses the clamped end but the original start.
     */
    private fun set(builder: SpannableStringBuilder, span: Any, to: Int) {
        builder.setSpan(span, start, to, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    companion object {
        /** Size of one em in pixels for margins. */
        const val EM_PIXELS = 16

        /**
         * PX values pass through as whole pixels. Any other unit counts as a multiple of
         * EM_PIXELS, cut toward zero, so 1.5 gives 24 and 0.3 gives 4. Null gives 0.
         */
        @JvmStatic
        fun pixels(value: StyleValue?): Int = when {
            value == null -> 0
            value.unit == StyleValue.Unit.PX -> value.intValue
            else -> (value.floatValue * EM_PIXELS).toInt()
        }
    }
}
