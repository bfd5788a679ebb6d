/*
 * A layout that, when pressed, shrinks to scale (0.95 by default) around its centre over 100 ms,
 * and grows back to 1 on release or cancel. The listener fires on touch-down, before the shrink
 * starts. A down that arrives while the press animation still runs is consumed with true, skipping
 * the listener. Other events are passed on to the superclass.
 */
package org.zalrivan.easybible.view

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

class TapAndScaleView(context: Context, attrs: AttributeSet) : carbon.widget.ConstraintLayout(context, attrs) {

    private var pressAnimator: AnimatorSet? = null
    private var releaseAnimator: AnimatorSet? = null

    var listener: (() -> Unit)? = null
    var scale = 0.95f

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                if (pressAnimator?.isRunning == true) {
                    return true
                }

                listener?.invoke()

                // The pivot is set on every touch, so it follows the current size.
                pivotX = (width / 2).toFloat()
                pivotY = (height / 2).toFloat()

                val scaleDown = ObjectAnimator.ofFloat(this, "scaleX", scale)
                val scaleDown2 = ObjectAnimator.ofFloat(this, "scaleY", scale);
                pressAnimator = AnimatorSet().apply {
                    play(scaleDown).with(scaleDown2)
                    duration = 100
                    start()
                }
            }

            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> {
                // Ending the press jumps straight to the shrunken scale, so the release animates
                // from there and not from a midway value.
                if (pressAnimator?.isRunning == true) {
                    pressAnimator?.end()
                }

                // A release animation that is already running is left to finish.
                if (releaseAnimator?.isRunning == true) {
                    return super.onTouchEvent(event)
                }

                pivotX = (width / 2).toFloat()
                pivotY = (height / 2).toFloat()

                val scaleDown = ObjectAnimator.ofFloat(this, "scaleX", 1f)
                val scaleDown2 = ObjectAnimator.ofFloat(this, "scaleY", 1f)

                releaseAnimator = AnimatorSet().apply {
                    play(scaleDown).with(scaleDown2)
                    duration = 100
                    start()
                }
            }
        }
        return super.onTouchEvent(event)
    }
}
