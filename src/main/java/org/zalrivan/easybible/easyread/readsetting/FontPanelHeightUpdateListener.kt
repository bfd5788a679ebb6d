/*
 * On every animation frame, sets the height of both the font page and the home page to the
 * animator's current value. That value is cast to Int, so only ofInt animators fit.
 */
package org.zalrivan.easybible.easyread.readsetting

import android.animation.ValueAnimator
import android.view.View

import org.zalrivan.easybible.R

class FontPanelHeightUpdateListener(private val panel: View) :
  ValueAnimator.AnimatorUpdateListener {
  override fun onAnimationUpdate(animation: ValueAnimator) {
    panel.findViewById<carbon.widget.LinearLayout>(R.id.ll_page_font).let {
      it.height = animation.animatedValue as Int
    }
    panel.findViewById<carbon.widget.LinearLayout>(R.id.ll_page_home).let {
      it.height = animation.animatedValue as Int
    }
  }
}
