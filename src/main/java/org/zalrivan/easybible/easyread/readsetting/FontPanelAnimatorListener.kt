/*
 * Finishes the font panel's transition once its animation ends. With show true, it hides
 * ll_page_font, schedules a bottom-sheet collapse after 100 ms and reshows ll_page_font after 250
 * ms, so the layout comes back only after the collapse has been posted. With show false, it leaves
 * ll_page_font visible and lets both ll_page_font and ll_page_home size to their content again.
 */
package org.zalrivan.easybible.easyread.readsetting

import android.animation.Animator
import android.view.View
import android.view.ViewGroup
import app.analytics.setVisibleOrInvisible
import carbon.widget.LinearLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import handler.ChainedHandler
import org.zalrivan.easybible.R

class FontPanelAnimatorListener(val panelView: View, val sheetBehavior: BottomSheetBehavior<*>?, val show: Boolean) : Animator.AnimatorListener {

    private fun view() = panelView

    override fun onAnimationRepeat(animator: Animator) {
    }

    override fun onAnimationEnd(animator: Animator) {
        // Alpha goes back to fully opaque, which undoes any fade the animation left on the layout.
        view().findViewById<LinearLayout>(R.id.ll_page_font).alpha = 1f
        view().findViewById<LinearLayout>(R.id.ll_page_font).setVisibleOrInvisible(!show)
        if (show) {
            ChainedHandler().postDelayed(SheetCollapseRunnable(sheetBehavior), 100L)
            ChainedHandler().postDelayed(FontLayoutShowRunnable(view()), 250L)
        } else {
            view().findViewById<LinearLayout>(R.id.ll_page_font).apply {
                setHeight(-1)
                setMaximumHeight(Int.MAX_VALUE)
                setMinimumHeight(0)
                val layoutParams = layoutParams
                // WRAP_CONTENT, together with the reset minimum and maximum heights, drops any
                // fixed height the animation set, so the panel measures from its children again.
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                this.layoutParams = layoutParams
            }
            view().findViewById<LinearLayout>(R.id.ll_page_home).apply {
                setHeight(-1)
                setMaximumHeight(Int.MAX_VALUE)
                setMinimumHeight(0)
                val layoutParams = layoutParams
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                this.layoutParams = layoutParams
            }
        }
    }

    override fun onAnimationCancel(animator: Animator) {
    }

    override fun onAnimationStart(animator: Animator) {
    }
}
