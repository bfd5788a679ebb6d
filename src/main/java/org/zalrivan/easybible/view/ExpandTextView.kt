/*
 * Collapsed and expanded are told apart only by maxLines: a value equal to limitLines means
 * collapsed, anything else means expanded. expand and collapse work out the target height and hand
 * it to animateHeight, which marks the view as animating and runs a ValueAnimator with the
 * per-frame listener and an end adapter.
 */
package org.zalrivan.easybible.view

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import kotlin.jvm.internal.Ref

/**
 * A text that shows limitLines lines when collapsed and all of them when expanded; toggleExpand
 * animates the height between the two and reports each frame's height change to changeListener.
 */
open class ExpandTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    /** Lines shown while collapsed. */
    var limitLines = 2
        set(value) {
            // isExpanded depends on the field, so it is read before the new value is stored. A
            // collapsed, idle view then takes the new line limit at once.
            val wasExpanded = isExpanded
            field = value
            if (!animating && !wasExpanded) {
                maxLines = value
            }
        }

    var animating = false

    /** Told the height change (px) of each animation frame. */
    var changeListener: ((Int) -> Unit)? = null

    /** Told when an expand or collapse animation ended. */
    var animEndListener: (() -> Unit)? = null

    var duration = 200L

    init {
        maxLines = limitLines
    }

    val isExpanded: Boolean
        get() = maxLines != limitLines

    /** Sets the text, and hides the view when there is none. */
    fun setTextOrHide(value: CharSequence?) {
        text = value
        visibility = if (value.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    fun toggleExpand() {
        // Taps during an animation are ignored; animating is set true in animateHeight.
        if (animating) {
            return
        }
        if (isExpanded) collapse() else expand()
    }

    fun expand() {
        val startHeight = height
        maxLines = Int.MAX_VALUE
        // Measuring at the current exact width with an unspecified height gives the full height
        // with every line shown.
        measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
        animateHeight(startHeight, measuredHeight, ExpandTextExpandAdapter(this))
    }

    fun collapse() {
        val startHeight = height
        // getLineTop of the first hidden line is the bottom of the last shown line. With
        // limitLines 2 and 40 px lines, getLineTop(2) is 80, and 8 px of top and bottom padding
        // make the end height 96 px. With no lines, the end height is just the padding.
        val lineHeight = if (lineCount > 0) layout.getLineTop(minOf(limitLines, lineCount)) else 0
        val endHeight = lineHeight + compoundPaddingTop + compoundPaddingBottom
        animateHeight(startHeight, endHeight, ExpandTextCollapseAdapter(this))
    }

    private fun animateHeight(from: Int, to: Int, endListener: android.animation.AnimatorListenerAdapter) {
        animating = true
        // The IntRef holds the previous frame's height for the update listener, starting at from.
        val lastHeight = Ref.IntRef()
        lastHeight.element = from
        ValueAnimator.ofInt(from, to).apply {
            duration = this@ExpandTextView.duration
            addUpdateListener(ExpandHeightUpdateListener(this@ExpandTextView, lastHeight))
            addListener(endListener)
            start()
        }
    }
}
