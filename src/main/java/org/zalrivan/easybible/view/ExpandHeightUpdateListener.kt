/*
 * Applies each animated height to an ExpandTextView and passes changeListener the change since the
 * previous frame, which is kept in the shared lastHeight; going from 100 to 130 reports 30.
 */
package org.zalrivan.easybible.view

import android.animation.ValueAnimator

import kotlin.jvm.internal.Ref

internal class ExpandHeightUpdateListener(
    private val view: ExpandTextView,
    private val lastHeight: Ref.IntRef
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val value = animation.animatedValue as Int
        view.height = value
        view.changeListener?.invoke(value - lastHeight.element)
        lastHeight.element = value
    }

}
