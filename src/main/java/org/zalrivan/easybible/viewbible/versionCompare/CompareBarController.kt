/*
 * Drives a collapsible header and an icon bar on a compare screen. As the nested layout
 * pre-scrolls, updateForScroll sizes the header container between minHeight and the action bar
 * height. It fades the header background, content and action button to match. setReference
 * switches between an expanded state, which shows the reference title and parks both icons at
 * scale zero, shifted down, and a collapsed state that hides them. animateScale and toggleScale
 * scale both icons together, and lastScale with isAnimating stops the same animation from being
 * restarted while it runs.
 */
package org.zalrivan.easybible.viewbible.versionCompare

import android.animation.ValueAnimator
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.analytics.ViewUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.BarUtils
import statusbar.StatusBarConfig
import org.zalrivan.easybible.easyread.editimage.DeferredViewRunnable
import org.zalrivan.easybible.util.DensityUtils
import org.zalrivan.easybible.view.DelayedAction
import org.zalrivan.easybible.viewbible.selectedVersesDialog.NestLinearLayout

class CompareBarController(
  layout: NestLinearLayout,
  recyclerView: RecyclerView,
  val bottomBar: LinearLayout,
  val leftIcon: ImageView,
  val rightIcon: ImageView,
  val container: ConstraintLayout,
  private val headerBar: TextView,
  private val contentView: TextView,
  private val actionButton: ImageView,
  private val titleText: TextView,
  private val extraView: ImageView
) {
  var isExpanded = false
  val minHeight = SizeUtils.dp2px(36f)
  val collapsedOffset = SizeUtils.dp2px(48f).toFloat()
  private val iconOffset = SizeUtils.dp2px(116f).toFloat()
  val maxHeight = BarUtils.getActionBarHeight()

  var titleAnimator: ValueAnimator? = null
  var scrollAnimator: ValueAnimator? = null
  var collapsedFlow: (() -> Boolean)? = null
  var expandedFlow: (() -> Boolean)? = null

  // target scale of the last started icon animation, -1 when none
  var lastScale = -1f
  var isAnimating = false

  init {
    // The status bar height is used as an inset only when the bar is translucent; otherwise the
    // inset is 0.
    val systemBar = BarUtils.getStatusBarHeight().takeIf { StatusBarConfig.translucent } ?: 0
    ViewUtils.setTopInset(systemBar, container)
    ViewUtils.applyBottomInset(systemBar, layout)
    // The header follows the text's scroll: it shrinks as the text moves up and grows back.
    layout.setPreScrollListener { dy -> updateForScroll(container.height - dy) }
    // Bottom padding is 260dp minus the navigation bar height.
    val height = SizeUtils.dp2px(260f) - DensityUtils.getNavigationBarHeight(recyclerView.context)
    ViewUtils.applyBottomPadding(height, recyclerView)
    recyclerView.addOnScrollListener(ScrollSnapListener(this))
  }

  fun animateScale(scale: Float) {
    // Only the left icon's current scale is compared. A call with the target already in flight
    // returns early.
    if (leftIcon.scaleX == scale || (lastScale == scale && isAnimating)) {
      return
    }
    lastScale = scale
    isAnimating = true
    // Both icons scale to the same target over 375 ms, and each start and end action is handed
    // this controller.
    leftIcon.animate().scaleX(scale).scaleY(scale).setDuration(375)
      .withStartAction(HideViewRunnable(scale, this))
      .withEndAction(DeferredViewRunnable(this, 2))
      .start()
    rightIcon.animate().scaleX(scale).scaleY(scale).setDuration(375)
      .withStartAction(HideSecondViewRunnable(scale, this))
      .withEndAction(DelayedAction(this, 1))
      .start()
  }

  fun setReference(reference: String, expanded: Boolean) {
    contentView.visibility = if (expanded) View.GONE else View.VISIBLE
    headerBar.visibility = if (expanded) View.GONE else View.VISIBLE
    extraView.visibility = if (expanded) View.GONE else View.VISIBLE
    isExpanded = expanded
    if (container.height != minHeight) {
      ViewUtils.setHeight(minHeight, container)
    }
    if (expanded) {
      ViewUtils.setVisible(actionButton, false)
      actionButton.isEnabled = false
      titleAnimator?.cancel()
      titleText.visibility = View.VISIBLE
      titleText.text = reference
      ViewUtils.setHeight(minHeight, container)
      leftIcon.scaleX = 0f
      leftIcon.scaleY = 0f
      // Icons start invisible at scale 0 and 116dp lower, ready for animateScale to grow them.
      leftIcon.translationY = iconOffset
      ViewUtils.setVisible(leftIcon, true)
      rightIcon.scaleX = 0f
      rightIcon.scaleY = 0f
      rightIcon.translationY = iconOffset
      ViewUtils.setVisible(rightIcon, true)
      // Places the bar at exactly collapsedOffset, the value toggleScale checks to pick a scale of
      // 0.
      bottomBar.translationY = collapsedOffset
    } else {
      // Matches updateForScroll at delta 1: background, content and button fully transparent.
      headerBar.background?.alpha = 0
      contentView.alpha = 0f
      contentView.visibility = View.GONE
      actionButton.alpha = 0f
      actionButton.isEnabled = true
      ViewUtils.resetView(actionButton)
      titleText.visibility = View.GONE
    }
  }

  fun toggleScale() {
    // Uses exact float equality, so a bar resting at neither collapsedOffset nor 0 triggers no
    // animation.
    if (bottomBar.translationY == collapsedOffset) {
      animateScale(0f)
    } else if (bottomBar.translationY == 0f) {
      animateScale(1f)
    }
  }

  fun updateForScroll(offset: Int) {
    val maximum = maxHeight
    val clamped = offset.coerceAtLeast(minHeight).coerceAtMost(maximum)
    // delta is 0 at maxHeight and 1 at minHeight. For example, with min 108 px, max 168 px and
    // offset 138, delta = -30 / -60 = 0.5, so the background alpha is 127 and the content alpha is
    // 0.5.
    val delta = (clamped - maximum) / (minHeight - maximum).toFloat()
    ViewUtils.setHeight(clamped, container)
    headerBar.background?.alpha = ((1f - delta) * 255).toInt()
    contentView.alpha = 1f - delta
    contentView.visibility = if (delta < 1f) View.VISIBLE else View.GONE
    actionButton.alpha = 1f - delta
    if (delta < 1f) {
      actionButton.visibility = View.VISIBLE
    } else {
      ViewUtils.setVisible(actionButton, false)
    }
  }
}
