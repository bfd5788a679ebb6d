package org.zalrivan.easybible.user

import android.graphics.Color

import androidx.core.widget.NestedScrollView

import carbon.widget.LinearLayout

import app.analytics.ErrorReportSender
import common.hide
import common.isVisible
import common.show

import org.zalrivan.easybible.R
import org.zalrivan.easybible.util.ResourceUtils

import activities.BaseActivity

import com.blankj.utilcode.util.g_2

@Suppress("PrivatePropertyName")
class UserScrollListener(
    val fragment: UserFragment,
    val position: IntArray,
    val scrollThreshold: Int
) : NestedScrollView.OnScrollChangeListener {
    override fun onScrollChange(
        v: NestedScrollView,
        scrollX: Int,
        scrollY: Int,
        oldScrollX: Int,
        oldScrollY: Int
    ) {
        val containerView = fragment.findChildView(R.id.container_user) as LinearLayout
        // Fills position with the container's on-screen x and y; index 1 is the top edge.
        containerView.getLocationOnScreen(position)
        val top = position[1]
        // Once the container's top reaches the threshold, the header switches to the solid toolbar
        // style; below it, back to the transparent overlay.
        if (top <= scrollThreshold) {
            // The visibility check view's state marks which style is applied, so each switch runs
            // once per crossing instead of on every scroll event.
            if (fragment.visibleCheckView?.isVisible() == true) {
                fragment.nightView?.setBackgroundColor((fragment.activity as BaseActivity).themeColor)
                fragment.toolbarView?.setBackgroundColor(fragment.resources.getColor(2131099721))
                g_2.d(fragment.requireActivity(), !ErrorReportSender.isNightMode())
                fragment.statusBarView?.alpha = 1f
                fragment.backPath?.b(0.0f)
                fragment.mainPath?.let { path ->
                    path.a = ResourceUtils.getColor(2131100529)
                    // The drawable is invalidated so the new path colour is redrawn.
                    path.p?.let { (it as o9.a_2).a.invalidateSelf() }
                }
                fragment.visibleCheckView?.show()
                fragment.updateNightTint()
            }
        } else {
            if (fragment.visibleCheckView?.isVisible() == false) {
                // Translucent black dims the header while it sits over content.
                fragment.nightView?.setBackgroundColor(0x33000000)
                fragment.toolbarView?.setBackgroundColor(Color.TRANSPARENT)
                g_2.d(fragment.requireActivity(), false)
                fragment.statusBarView?.alpha = 0f
                fragment.backPath?.b(0.4f)
                fragment.mainPath?.let { path ->
                    path.a = Color.WHITE
                    path.p?.let { (it as o9.a_2).a.invalidateSelf() }
                }
                fragment.visibleCheckView?.hide(true)
                fragment.updateNightTint()
            }
        }
    }
}
