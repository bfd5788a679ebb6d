/*
 * Animator listener that calls the controller's toggleScale when an animation ends and ignores all
 * other events.
 */
package org.zalrivan.easybible.viewbible.versionCompare

import android.animation.Animator

class ToggleAnimationListener(private val owner: CompareBarController) : Animator.AnimatorListener {
  override fun onAnimationRepeat(animator: Animator) {
  }

  /**
   * Android also calls onAnimationEnd after a cancel, so a cancelled animation still triggers the
   * toggle.
   */
  override fun onAnimationEnd(animator: Animator) {
    owner.toggleScale()
  }

  override fun onAnimationCancel(animator: Animator) {
  }

  override fun onAnimationStart(animator: Animator) {
  }

}
