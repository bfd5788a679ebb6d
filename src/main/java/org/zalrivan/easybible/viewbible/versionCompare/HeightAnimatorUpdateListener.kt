/*
 * Passes each Int frame of a height animation to the controller's updateForScroll while the
 * animator runs.
 */
package org.zalrivan.easybible.viewbible.versionCompare

import android.animation.ValueAnimator

class HeightAnimatorUpdateListener(private val owner: CompareBarController) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val height: Int = animation.animatedValue as Int
        owner.updateForScroll(height)
    }
}
