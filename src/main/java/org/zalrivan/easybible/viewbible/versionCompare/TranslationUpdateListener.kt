/*
 * Moves the bottom bar and both side icons by the same animated Float translationY on each frame,
 * so the three stay aligned while the bar slides.
 */
package org.zalrivan.easybible.viewbible.versionCompare

import android.animation.ValueAnimator

class TranslationUpdateListener(private val owner: CompareBarController) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val value = animation.animatedValue as Float
        owner.bottomBar.translationY = value
        owner.leftIcon.translationY = value
        owner.rightIcon.translationY = value
    }
}
