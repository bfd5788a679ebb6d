/*
 * Feeds each ValueAnimator frame into the container's motion layout as its progress; the animator
 * must yield Float values, or the cast throws.
 */
package org.lorsavan.livechat

import org.zalrivan.easybible.R
import android.animation.ValueAnimator
import androidx.constraintlayout.motion.widget.MotionLayout

internal class ProgressAnimationListener(
    private val container: HomeChatContainer
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        animation.animatedValue.apply {
            container.findViewById<MotionLayout>(R.id.motion_layout).setProgress(this as Float)
        }
    }
}
