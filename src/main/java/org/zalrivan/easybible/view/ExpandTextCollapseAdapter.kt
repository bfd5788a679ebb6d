/*
 * Finishes a collapse animation on an ExpandTextView: it lifts the fixed height limits, restores
 * the line limit and the wrap-content height, clears animating, then calls animEndListener.
 */
package org.zalrivan.easybible.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.ViewGroup

internal class ExpandTextCollapseAdapter(private val textView: ExpandTextView) :
    AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        textView.height = ViewGroup.LayoutParams.MATCH_PARENT
        textView.animating = false
        textView.maxHeight = Int.MAX_VALUE
        textView.minHeight = 0
        textView.maxLines = textView.limitLines
        textView.layoutParams = (textView.layoutParams).apply {
            height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
        textView.animEndListener?.invoke()
        // changeListener stays set while animEndListener runs and is cleared only afterwards.
        textView.changeListener = null
    }

}
