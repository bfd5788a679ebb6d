/*
 * Toggles the fragment's bottom bar in onAnimationEnd; the repeat, cancel and start callbacks
 * leave it alone.
 */
package org.zalrivan.easybible.viewbible

import android.animation.Animator

class FragmentAnimatorListener(private val fragment:ViewBibleFragment) : Animator.AnimatorListener{
    override fun onAnimationRepeat(animator:Animator) {
    }
    override fun onAnimationEnd(animator:Animator) {
        fragment.toggleBottomBar()
    }
    override fun onAnimationCancel(animator:Animator) {
    }
    override fun onAnimationStart(animator:Animator) {
    }
}
