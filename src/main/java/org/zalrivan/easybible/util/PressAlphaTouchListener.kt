/*
 * Dims a view's background while it is pressed. When click detection is on, it turns a short,
 * nearly still touch into performClick. The press time and start point live in the Ref holders
 * passed in and are reset to zero after each gesture. It returns false, so the view still gets its
 * own touch handling.
 */
package org.zalrivan.easybible.util

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import kotlin.jvm.internal.Ref
import kotlin.math.abs
import kotlin.math.sqrt

class PressAlphaTouchListener(
        private val downTime: Ref.LongRef,
        private val initX: Ref.FloatRef,
        private val initY: Ref.FloatRef,
        private val normalAlpha: Float,
        private val clickEnabled: Boolean,
        private val targetView: TextView
) :
        View.OnTouchListener {

    private val pressedAlpha = 0.6f

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // Alpha runs from 0 to 255, so the pressed value 0.6 gives 153 and a normalAlpha
                // of 1.0 restores 255. The view needs a non-null background.
                v.background.alpha = (pressedAlpha * 255).toInt()
                downTime.element = System.currentTimeMillis()
                initX.element = event.rawX
                initY.element = event.rawY
            }
            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> {
                v.background.alpha = (normalAlpha * 255).toInt()
                // A click needs release within 600 ms of the press and movement under 8 dp. At
                // density 3 that limit is 24 px, so a finger that moved 20 px still counts.
                // ACTION_CANCEL goes through the same test.
                if (clickEnabled && abs(System.currentTimeMillis() - downTime.element) < 600) {
                    // 需要检测点击事件
                    if (sqrt((event.rawX - initX.element) * (event.rawX - initX.element) +
                                    (event.rawY - initY.element) *
                                    (event.rawY - initY.element)) <
                            (8 * targetView.context.resources.displayMetrics.density).toInt()
                    ) {
                        // 判定为点击事件
                        v.performClick()
                    }
                }
                downTime.element = 0L
                initX.element = 0.0f
                initY.element = 0.0f
            }
        }
        return false
    }
}
