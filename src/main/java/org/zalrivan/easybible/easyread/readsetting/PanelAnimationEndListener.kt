/*
 * Restores content-driven sizing after a panel switch animation. When curViewMode is false, both
 * pages get height MATCH_PARENT, no min or max limit and WRAP_CONTENT layout params, undoing the
 * fixed per-frame heights, and the home page is then hidden. With curViewMode true, and for start,
 * repeat and cancel, nothing is done.
 */
package org.zalrivan.easybible.easyread.readsetting

import android.animation.Animator
import android.view.View
import android.view.ViewGroup

import org.zalrivan.easybible.R

class PanelAnimationEndListener(
  private val readSettingsFragment: View,
  private val curViewMode: Boolean
) :
  Animator.AnimatorListener {
  override fun onAnimationEnd(animation: Animator) {
    if (!curViewMode) {
      readSettingsFragment.findViewById<carbon.widget.LinearLayout>(R.id.ll_page_font).let { fontPanel ->
        with(fontPanel) {
          height = ViewGroup.LayoutParams.MATCH_PARENT
          maximumHeight = Int.MAX_VALUE
          minimumHeight = 0
        }
        val params = fontPanel.layoutParams
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        fontPanel.layoutParams = params
      }
      readSettingsFragment.findViewById<carbon.widget.LinearLayout>(R.id.ll_page_home).let { homePanel ->
        with(homePanel) {
          height = ViewGroup.LayoutParams.MATCH_PARENT
          maximumHeight = Int.MAX_VALUE
          minimumHeight = 0
        }
        val params = homePanel.layoutParams
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        homePanel.layoutParams = params
      }
      // Hiding comes last, after both pages are reset, so the font page is the one left showing.
      app.analytics.ViewUtils.hideView(
        readSettingsFragment.findViewById(R.id.ll_page_home)
      )
    }
  }

  override fun onAnimationRepeat(animation: Animator) {
  }

  override fun onAnimationCancel(animation: Animator) {
  }

  override fun onAnimationStart(animation: Animator) {
  }
}
