/*
 * Makes the status bar transparent through BarUtils and enlarges a toolbar so that its content
 * stays below the bar.
 */
package statusbar

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.blankj.utilcode.util.BarUtils

/**
 * Lets a toolbar sit under a transparent status bar: the status bar becomes transparent and the
 * toolbar grows by its height, with the same amount of top padding.
 */
object ToolbarHelper {
    @JvmStatic
    fun fitStatusBar(activity: Activity, toolbar: View) {
        BarUtils.transparentStatusBar(activity)
        val statusBarHeight = BarUtils.getStatusBarHeight()
        val params: ViewGroup.LayoutParams? = toolbar.layoutParams
        // Only a fixed pixel height grows, e.g. 56 px becomes 80 with a 24 px bar; MATCH_PARENT
        // and WRAP_CONTENT are negative and get only the padding.
        if (params != null && params.height > 0) {
            params.height += statusBarHeight
            toolbar.layoutParams = params
        }
        toolbar.setPadding(toolbar.paddingLeft, toolbar.paddingTop + statusBarHeight, toolbar.paddingRight, toolbar.paddingBottom)
    }
}
