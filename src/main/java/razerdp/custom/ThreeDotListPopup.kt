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
import razerdp.library.R

open class ThreeDotListPopup(
    protected val context: Context, titles: Array<String>,
    val onItemClick: ((BasePopupWindow, Int) -> Unit)?
) : ThreeDotPopup(context) {
    companion object {
        const val DEFAULT_INDEX: Int = 0
    }

    final override val layoutResId: Int
        get() = R.layout.popup_list

    init {
        w.setBackgroundResource(R.drawable.bg_popup_b16)
        var maxWidth = dip(180)
        titles.forEachIndexed { index, text ->
            val item = LayoutInflater.from(context).inflate(R.layout.item_list_popup, w as ViewGroup, false) as TextView
            item.text = text
            item.setOnClickListener(ItemClickListener(this, index))
            (w as ViewGroup).addView(item)
            item.layoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT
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
        val i = point.x - dip(64)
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
        (w as LinearLayout).run {
            for (nextInt in 0.until(childCount)) {
                getChildAt(nextInt).let { childAt ->
                    if (childAt is TextView)
                        itemStyle(childAt)
                }
            }
        }
    }
}
