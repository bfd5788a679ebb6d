/*
 * Builds a list popup with one text row per title, all sized to a shared width. The init block
 * inflates and measures each row to find the widest one. That width starts from a 180dp floor and
 * is capped at the screen width minus 64dp, and a second pass then applies it to every TextView
 * child. Clicking a row passes its index to onItemClick and dismisses the popup.
 */
package razerdp.custom

import android.content.Context
import android.graphics.Point
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import app.analytics.dip
import razerdp.basepopup.BasePopupWindow
import org.zalrivan.easybible.R

open class ThreeDotListPopup(
    context: Context, titles: Array<String>,
    val onItemClick: ((BasePopupWindow, Int) -> Unit)?
) : ThreeDotPopup(context) {
    companion object {
        const val DEFAULT_INDEX: Int = 0
    }

    final override fun getLayoutResId(): Int = R.layout.popup_list

    init {
        contentView.setBackgroundResource(R.drawable.bg_popup_b16)
        // Measured widths can only raise this value, so rows narrower than 180dp still end up
        // 180dp wide.
        var maxWidth = context.dip(180)
        titles.forEachIndexed { index, text ->
            val item = LayoutInflater.from(context).inflate(R.layout.item_list_popup, contentView as ViewGroup, false) as TextView
            item.text = text
            // The index captured here is the value the click handler reports to onItemClick.
            item.setOnClickListener(ItemClickListener(this, index))
            (contentView as ViewGroup).addView(item)
            item.layoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT
            // The width is measured unconstrained, so measuredWidth reflects the full text width
            // before the shared width is chosen.
            item.measure(
                View.MeasureSpec.makeMeasureSpec(item.minWidth, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(item.textSize.toInt(), View.MeasureSpec.EXACTLY),
            )
            if (item.measuredWidth > maxWidth) {
                maxWidth = item.measuredWidth
            }
        }
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val point = Point()
        windowManager.defaultDisplay.getSize(point)
        // Never wider than the screen width minus a 64dp margin
        val i = point.x - context.dip(64)
        // Example: on a 1080px-wide screen at density 3, the cap is 1080 - 192 = 888px, so a 950px
        // row is clamped to 888.
        if (maxWidth > i) {
            maxWidth = i
        }

        val itemStyle: (TextView) -> Unit = { view: TextView ->
            val params = view.layoutParams.let { p ->
                p.width = maxWidth
                p
            }
            view.setLayoutParams(params)
        }
        (contentView as LinearLayout).run {
            // Sets every TextView child to the shared width, so rows line up even when their texts
            // differ in length.
            for (nextInt in 0.until(childCount)) {
                getChildAt(nextInt).let { childAt ->
                    if (childAt is TextView)
                        itemStyle(childAt)
                }
            }
        }
    }
}
