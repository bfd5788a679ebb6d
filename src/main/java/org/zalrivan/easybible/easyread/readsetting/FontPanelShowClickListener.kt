/*
 * Switches the settings panel from the font page back to the home page. It first refreshes the
 * current-font label's text and typeface from ReadSettings. It then plays a 300 ms accelerating
 * set in which the font page drifts right and fades out while the home page slides in from the
 * left edge. When curViewMode is false, the home page is made visible and both pages' heights
 * animate from the font page's height to the home page's measured height via
 * FontPanelHeightUpdateListener. FontPanelAnimatorListener is attached to receive the set's
 * callbacks.
 */
package org.zalrivan.easybible.easyread.readsetting

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.widget.TextView

import com.google.android.material.bottomsheet.BottomSheetBehavior

import org.zalrivan.easybible.R
import org.zalrivan.easybible.util.font.FontLoader

class FontPanelShowClickListener(
  private val readSettingsFragment: View,
  private val behavior: BottomSheetBehavior<*>?,
  private val curViewMode: Boolean
) : View.OnClickListener {
  override fun onClick(v: View?) {
    readSettingsFragment.findViewById<TextView>(R.id.tv_cur_font).text =
      ReadSettings.fontName
    readSettingsFragment.findViewById<TextView>(R.id.tv_cur_font).typeface =
      FontLoader.loadTypeface(ReadSettings.typefaceName)
    val animatorSet = AnimatorSet()
    val animList = mutableListOf<Animator>()
    // The font page travels only 70% of its own width while the alpha animator hides it, so a 400
    // px page ends at 280 px.
    val fontPageAnimFromTransform = ObjectAnimator.ofFloat(
      readSettingsFragment.findViewById<carbon.widget.LinearLayout>(R.id.ll_page_font),
      "translationX",
      0f,
      readSettingsFragment.findViewById<carbon.widget.LinearLayout>(R.id.ll_page_font).width * 0.7f
    )
    animList.add(fontPageAnimFromTransform)
    val fontPageAnimFromAlpha = ObjectAnimator.ofFloat(
      readSettingsFragment.findViewById<carbon.widget.LinearLayout>(R.id.ll_page_font),
      "alpha",
      1f,
      0f
    )
    animList.add(fontPageAnimFromAlpha)

    val homePageAnim = ObjectAnimator.ofFloat(
      readSettingsFragment.findViewById<carbon.widget.LinearLayout>(R.id.ll_page_home),
      "translationX",
      -readSettingsFragment.findViewById<carbon.widget.LinearLayout>(R.id.ll_page_home).width.toFloat(),
      0f
    )
    animList.add(homePageAnim)

    if (!curViewMode) {
      app.analytics.ViewUtils.show(readSettingsFragment.findViewById(R.id.ll_page_home))
      val animHeight = ValueAnimator.ofInt(
        readSettingsFragment.findViewById<carbon.widget.LinearLayout>(R.id.ll_page_font).height,
        app.analytics.ViewUtils.measureHeight(
          0,
          readSettingsFragment.findViewById(R.id.ll_page_home)
        )
      )
      animHeight.addUpdateListener(
        FontPanelHeightUpdateListener(
          readSettingsFragment
        )
      )
      animList.add(animHeight)
    }
    animatorSet.playTogether(animList)
    animatorSet.interpolator = AccelerateInterpolator()
    animatorSet.duration = 300
    animatorSet.start()
    animatorSet.addListener(
      FontPanelAnimatorListener(
        readSettingsFragment,
        behavior,
        curViewMode
      )
    )
    // These params are set right after start, while the height animator is still writing per-frame
    // heights, and they put the font page's layout height back to WRAP_CONTENT.
    val fontPageParams =
      readSettingsFragment.findViewById<carbon.widget.LinearLayout>(R.id.ll_page_font).layoutParams
    fontPageParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
    readSettingsFragment.findViewById<carbon.widget.LinearLayout>(R.id.ll_page_font).layoutParams = fontPageParams
  }
}
