/*
 * Android calls drawBackground once for each line the span covers, before drawing that line's
 * text. lineStart and lineEnd tell whether the line is the first or last of the range. It borrows
 * the paint used for the text and restores its colour, style and stroke width at the end, so the
 * text is drawn unchanged.
 */
package app.spans

import android.graphics.Canvas
import android.graphics.Paint
import android.text.style.LineBackgroundSpan
import app.html.tags.StyleAction
import net.nightwhistler.htmlspanner.style.Style

/**
 * Draws the border of a tag that has a border attribute around the lines of start..end: top on
 * its first line, bottom on its last, sides on all. With useColours the style's background colour
 * fills the lines and its border colour is used; otherwise the text colour draws the border.
 */
class StyleSpan(
    private val style: Style,
    private val start: Int,
    private val end: Int,
    private val useColours: Boolean
) : LineBackgroundSpan {

    override fun drawBackground(
        canvas: Canvas, paint: Paint, left: Int, right: Int, top: Int, baseline: Int, bottom: Int,
        text: CharSequence, lineStart: Int, lineEnd: Int, lineNumber: Int
    ) {
        val oldColor = paint.color
        val oldStyle = paint.style
        val oldWidth = paint.strokeWidth
        if (useColours && style.backgroundColor != null) {
            paint.color = style.backgroundColor!!
            paint.style = Paint.Style.FILL
            canvas.drawRect(left.toFloat(), top.toFloat(), right.toFloat(), bottom.toFloat(), paint)
        }
        // At least 1 pixel, so a tag with no border width, or a zero one, still gets a hairline.
        val width = StyleAction.pixels(style.borderWidth).coerceAtLeast(1).toFloat()
        paint.strokeWidth = width
        paint.style = Paint.Style.STROKE
        if (useColours && style.borderColor != null) {
            paint.color = style.borderColor!!
        } else {
            paint.color = oldColor
        }
        // Lines are moved in by half the stroke so the whole stroke lies inside the line box: a
        // 4-pixel border with left at 0 is drawn at x 2 and covers 0 to 4.
        val l = left + width / 2
        val r = right - width / 2
        if (lineStart <= start) {
            canvas.drawLine(l, top + width / 2, r, top + width / 2, paint)
        }
        if (lineEnd >= end) {
            canvas.drawLine(l, bottom - width / 2, r, bottom - width / 2, paint)
        }
        // Side lines run the full line height with no inset, so the sides of adjacent lines join
        // into one edge.
        canvas.drawLine(l, top.toFloat(), l, bottom.toFloat(), paint)
        canvas.drawLine(r, top.toFloat(), r, bottom.toFloat(), paint)
        paint.color = oldColor
        paint.style = oldStyle
        paint.strokeWidth = oldWidth
    }
}
