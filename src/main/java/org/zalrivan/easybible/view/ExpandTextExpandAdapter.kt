/*
 * Finishes an expand animation on an ExpandTextView: it lifts the fixed height limits, returns to
 * a wrap-content height, clears animating and calls animEndListener; unlike the collapse handler
 * it leaves maxLines and changeListener unchanged.
 */
package org.zalrivan.easybible.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.ViewGroup

internal class ExpandTextExpandAdapter(private val textView: ExpandTextView) :
    AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        textView.height = ViewGroup.LayoutParams.MATCH_PARENT
        textView.maxHeight = Int.MAX_VALUE
        textView.minHeight = 0
        textView.layoutParams = (textView.layoutParams).apply {
            height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
        textView.animating = false
        textView.animEndListener?.invoke()
    }

}
