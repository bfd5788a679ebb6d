/*
 * Sets the width of the controller's ll_bg layout to each animated integer value, looking the view
 * up again through the cached lookup on every frame.
 */
package org.zalrivan.easybible.view

import android.animation.ValueAnimator

import carbon.widget.LinearLayout

import org.zalrivan.easybible.R

class LinearWidthAnimListener(private val fragment: MusicMediaController) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animator: ValueAnimator) {
        val linearLayout = fragment.findCachedViewById(R.id.ll_bg) as LinearLayout
        val width = animator.animatedValue as Int
        linearLayout.width = width
    }
}
