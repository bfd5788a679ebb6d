/*
 * Runs a 300 ms decelerating slide that brings the font page in from the right while the home page
 * slides out to the left. Before that it collapses the bottom sheet and makes the font page
 * visible. When curViewMode is false, a third animator moves both pages' height from the home
 * page's height to the font page's measured height, through PanelHeightUpdateListener.
 * PanelAnimationEndListener tidies the layout once the set ends.
 */
package org.zalrivan.easybible.easyread.readsetting

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View
import android.view.animation.DecelerateInterpolator

import com.google.android.material.bottomsheet.BottomSheetBehavior

import org.zalrivan.easybible.R

class FontPanelHideClickListener(
  private val readSettingsFragment: View,
  private val behavior: BottomSheetBehavior<*>?,
  private val curViewMode: Boolean
) : View.OnClickListener {
  override fun onClick(v: View?) {
    behavior?.state = BottomSheetBehavior.STATE_COLLAPSED
    app.analytics.ViewUtils.show(readSettingsFragment.findViewById<carbon.widget.LinearLayout>(R.id.ll_page_font))
    val animatorSet = AnimatorSet()
    val animList = mutableListOf<Animator>()

    // Both slides use the home page width. With a width of 360 px, the font page moves from 360 to
    // 0 while the home page moves from 0 to -360.
    val fontPageAnim = ObjectAnimator.ofFloat(
      readSettingsFragment.findViewById<carbon.widget.LinearLayout>(R.id.ll_page_font),
      "translationX",
      readSettingsFragment.findViewById<carbon.widget.LinearLayout>(R.id.ll_page_home).width.toFloat(),
      0f
    )

    animList.add(fontPageAnim)

    val homePageAnim = ObjectAnimator.ofFloat(
      readSettingsFragment.findViewById<carbon.widget.LinearLayout>(R.id.ll_page_home),
      "translationX",
      0f,
      -readSettingsFragment.findViewById<carbon.widget.LinearLayout>(R.id.ll_page_home).width.toFloat()
    )

    animList.add(homePageAnim)

    if (!curViewMode) {
      val animHeight = ValueAnimator.ofInt(
        readSettingsFragment.findViewById<carbon.widget.LinearLayout>(R.id.ll_page_home).height, app.analytics.ViewUtils.measureHeight(
          0, readSettingsFragment.findViewById(R.id.ll_page_font)
        )
      )
      animHeight.addUpdateListener(PanelHeightUpdateListener(readSettingsFragment))
      animList.add(animHeight)
    }

    animatorSet.playTogether(animList)
    animatorSet.interpolator = DecelerateInterpolator()
    animatorSet.duration = 300
    animatorSet.start()
    animatorSet.addListener(PanelAnimationEndListener(readSettingsFragment, curViewMode))
  }
}
