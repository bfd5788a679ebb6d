/*
 * Gives only the item at adapter position 0 a header band. getItemOffsets reserves headerHeight of
 * space above that item, and onDraw fills the space with the background colour and draws
 * headerText in it. The paints are set up once in init from resources, using the custom typeface
 * when LanguageUtils calls for it. headerText is read at each draw, so a change shows on the next
 * redraw.
 */
package org.zalrivan.easybible.viewbible.search

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.text.TextPaint
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils
import org.zalrivan.easybible.R
import org.zalrivan.easybible.util.FontUtils
import org.zalrivan.easybible.util.ResourceUtils
import org.zalrivan.easybible.view.LanguageUtils

/**
 * Draws a header band with text above the first item of the list.
 */
class SectionHeaderDecoration(val context: Context) : RecyclerView.ItemDecoration() {
    val backgroundPaint: Paint = Paint()
    val textPaint: TextPaint = TextPaint()
    private var fontMetrics: Paint.FontMetrics
    var headerText: String = ""
    private val headerRect: Rect = Rect()
    /**
     * The band is 32 units high, converted by SizeUtils.dp2px; the first item is pushed down by this much
     * so the band has room.
     */
    private val headerHeight: Int = SizeUtils.dp2px(32F)

    init {
        textPaint.isAntiAlias = true
        textPaint.textSize = ResourceUtils.resolveDimension(R.dimen.header_text_size)
        backgroundPaint.color = ContextCompat.getColor(context, R.color.colorHeaderBackground)
        textPaint.color = ContextCompat.getColor(context, R.color.colorHeaderTextColor)
        fontMetrics = Paint.FontMetrics()
        textPaint.getFontMetrics(fontMetrics)
        textPaint.textAlign = Paint.Align.LEFT
        fontMetrics = Paint.FontMetrics()
        if (LanguageUtils.usesCustomFont()) {
            textPaint.typeface = FontUtils.getTypeface()
        }
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        when (parent.getChildAdapterPosition(view)) {
            // Other items keep the zero offsets set by super.
            0 -> outRect.top = headerHeight
            else -> return
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)
        c.save()
        val childCount = parent.childCount

        for (i in 0 until childCount) {
            val view = parent.getChildAt(i)
            // Only attached children are checked, so the band is drawn only while item 0 is on
            // screen. A view with no adapter position gets -1 and falls to else.
            val position = parent.getChildAdapterPosition(view)
            when (position) {
                in 0..0 -> {
                    // The decorated bounds include the reserved top offset, so headerRect.top is
                    // the top of the band, not of the item.
                    parent.getDecoratedBoundsWithMargins(view, headerRect)
                    val top: Float = headerRect.top.toFloat()
                    c.drawRect(0F, top, parent.width.toFloat(), top + headerHeight, backgroundPaint)
                    textPaint.run {
                        // Here this.fontMetrics is the paint's own metrics, not the private field.
                        // For example, with descent 10, ascent -40 and a 96 px band at top 0, (50
                        // + 96) / 2 = 73. That value less 2.5 dp is the text baseline.
                        val height = (this.fontMetrics.descent - this.fontMetrics.ascent + headerHeight) / 2 + top - (SizeUtils.dp2px(2.5F).toFloat())
                        c.drawText(headerText, ResourceUtils.resolveDimension(R.dimen._22dp), height, this)
                    }
                }
                else -> {
                }
            }
        }
    }

}
