/*
 * Draws two header bands in ChooseVersionFragment's version list: one below position 0 and one
 * below position localVersionCount. getItemOffsets reserves 32dp of bottom space on those items,
 * and onDrawOver paints a background and a title into that space for each visible child at those
 * positions. The paint, colours and the all-labels title are read at construction, so
 * fragment.context must be non-null by then.
 */
package org.zalrivan.easybible.viewbible

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.text.TextPaint
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import org.zalrivan.easybible.util.ResourceUtils

import extensions.languageDisplayName
import org.zalrivan.easybible.util.FontUtils

class SectionHeaderDecoration(val fragment: ChooseVersionFragment) : RecyclerView.ItemDecoration() {
    val textPaint = TextPaint().apply {
        isAntiAlias = true
        textAlign = Paint.Align.LEFT
        textSize = fragment.dp(14)
        typeface = FontUtils.defaultTypeface()
    }
    val headerRect = RectF()
    val headerBgColor = ContextCompat.getColor(fragment.context!!, org.zalrivan.easybible.R.color.vvb_text_white_90)
    val headerTextColor = ContextCompat.getColor(fragment.context!!, org.zalrivan.easybible.R.color.vvb_primary_dark)
    val allLabelTitle = ResourceUtils.getString(org.zalrivan.easybible.R.string.vvb_local_label_title, fragment.context)
    val textBounds = Rect()

    /**
     * The band spans the parent's full width, from the child's bottom edge (child.y, which
     * includes any translation) down 32dp, so it moves with its item.
     */
    fun drawHeader(canvas: Canvas, child: View, title: String, parent: View) {
        with(headerRect) {
            set(
                0f,
                (child.y + child.height),
                parent.width.toFloat(),
                (child.y + child.height) + fragment.dp(32).toInt()
            )
        }

        with(textPaint) {
            color = headerBgColor
            canvas.drawRect(headerRect, this)

            color = headerTextColor
            getTextBounds(title, 0, title.length, textBounds)
            val textX = fragment.dp(16)
            // The text is centred vertically in the band. For example, with the band top at 100
            // and bounds of top -10, bottom 3 and height 13, the integer division gives 6, so the
            // baseline is 100+16+6-3 = 119.
            val textY = (child.y + child.height) + fragment.dp(16) + textBounds.height() / 2 - textBounds.bottom
            canvas.drawText(title, textX, textY, this)
        }
    }


    /**
     * When localVersionCount is 0, both conditions match position 0. Only the first branch runs,
     * and the offset is the same either way.
     */
    override fun getItemOffsets(outRect: Rect, itemPosition: Int, parent: RecyclerView) {
        super.getItemOffsets(outRect, itemPosition, parent)
        // Space for the header below the first item
        if (itemPosition == 0) {
            outRect.bottom = fragment.dp(32).toInt()
        }
        // Space for the language header
        else if (itemPosition == fragment.localVersionCount) {
            outRect.bottom = fragment.dp(32).toInt()
        }
    }

    override fun onDrawOver(
        c: Canvas,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.onDrawOver(c, parent, state)

        // Title of the header below the first item
        val title = when (fragment.localVersionCount > 0) {
            true -> allLabelTitle
            else -> ResourceUtils.getFormattedString(
                org.zalrivan.easybible.R.string.vvb_host_language_version,
                fragment.context,
                languageDisplayName(fragment.currentLangTag)
            )
        }

        // Draw the headers below the first item and below the local versions
        val childCount = parent.childCount
        // Only attached children are visited, so a band is drawn just while its item is on screen.
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            if (child != null) {
                val index = parent.getChildLayoutPosition(child)
                when {
                    index == 0 -> drawHeader(c, child, title, parent)
                    // The index > 0 test keeps a second band off position 0 when localVersionCount
                    // is 0.
                    index > 0 && index == fragment.localVersionCount -> {
                        val defaultLanguageHeader = ResourceUtils.getFormattedString(
                            org.zalrivan.easybible.R.string.vvb_host_language_version,
                            fragment.context,
                            languageDisplayName(fragment.currentLangTag)
                        )
                        drawHeader(c, child, defaultLanguageHeader, parent)
                    }
                }
            }
        }
    }
}
