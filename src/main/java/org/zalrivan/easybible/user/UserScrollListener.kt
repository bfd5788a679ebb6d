/*
 * Switches the user screen's header between a solid and a transparent overlay style as the page
 * scrolls. Each scroll event measures container_user's on-screen top into the shared position
 * array and compares it with scrollThreshold. The visibility of visibleCheckView records the
 * current style, so each branch restyles only on a transition, not on every scrolled pixel.
 */
package org.zalrivan.easybible.user

import android.graphics.Color

import androidx.core.widget.NestedScrollView

import carbon.widget.LinearLayout

import app.analytics.ErrorReportSender
import extensions.hide
import extensions.isVisible
import extensions.show

import org.zalrivan.easybible.R
import org.zalrivan.easybible.util.ResourceUtils

import ui.base.BaseActivity

import com.blankj.utilcode.util.BarUtils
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
        // position is reused across calls and needs at least two slots; index 1 receives the y
        // coordinate.
        containerView.getLocationOnScreen(position)
        val top = position[1]
        // With a threshold of 200, a top of 180 selects the solid style and a top of 250 selects
        // the overlay.
        if (top <= scrollThreshold) {
            if (fragment.visibleCheckView?.isVisible() == false) {
                fragment.nightView?.setBackgroundColor((fragment.activity as BaseActivity).statusBarColor)
                fragment.toolbarView?.setBackgroundColor(fragment.resources.getColor(R.color.user_card))
                // Dark status bar icons are used on the solid toolbar unless night mode is on.
                BarUtils.setStatusBarLightMode(fragment.requireActivity(), !ErrorReportSender.isNightMode())
                fragment.statusBarView?.alpha = 1f
                fragment.backPath?.alpha = 0.0f
                // The header icon takes the text colour of the solid toolbar.
                fragment.mainPath?.setColorFilter(ResourceUtils.getColor(R.color.user_text_primary))
                fragment.visibleCheckView?.show()
                fragment.updateNightTint()
            }
        } else {
            if (fragment.visibleCheckView?.isVisible() == true) {
                fragment.nightView?.setBackgroundColor(0x33000000)
                fragment.toolbarView?.setBackgroundColor(Color.TRANSPARENT)
                // Over the transparent header the status bar icons are always light.
                BarUtils.setStatusBarLightMode(fragment.requireActivity(), false)
                fragment.statusBarView?.alpha = 0f
                fragment.backPath?.alpha = 0.4f
                fragment.mainPath?.setColorFilter(Color.WHITE)
                fragment.visibleCheckView?.hide(true)
                // Runs after the colours change so the night tint is applied on top of the new
                // style.
                fragment.updateNightTint()
            }
        }
    }
}
