/*
 * Kind 0 calls h() on a RecyclerView and schedules a redraw on the next animation frame. Any other
 * kind copies the animated Int into a ViewBibleFragment's logger.
 */
package carbon.widget

import android.animation.ValueAnimator

import androidx.core.view.ViewCompat

import org.zalrivan.easybible.viewbible.ViewBibleFragment

class ViewUpdateListener(@JvmField val target: kotlin.Any, @JvmField val kind: Int) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
        when (kind) {
            0 -> {
                val t = target as RecyclerView
                t.h()
                ViewCompat.postInvalidateOnAnimation(t)
            }
            else -> (target as ViewBibleFragment).logger =
                    valueAnimator.animatedValue as Int
        }
    }

}
