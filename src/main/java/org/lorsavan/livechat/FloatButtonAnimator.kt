/*
 * Builds a combined fade and scale AnimatorSet for a MotionLayout, and holds the animation state
 * that the two listener classes update. createAnimator makes alpha, scaleX and scaleY animators
 * toward the given targets. It applies the optional MotionSpec timings named "opacity" and
 * "scale", then plays all three together. The listeners write state and currentAnimator when an
 * animation starts and ends.
 */
package org.lorsavan.livechat

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.os.Build
import android.view.View
import androidx.constraintlayout.motion.widget.MotionLayout
import com.google.android.material.animation.AnimatorSetCompat
import com.google.android.material.animation.MotionSpec
import java.util.ArrayList

class FloatButtonAnimator(val view: MotionLayout) {
    val stateShown = 1
    val stateHidden = 2
    /**
     * 0 means idle; the listeners set stateShown or stateHidden on start and set it back to 0 on
     * end.
     */
    var state = 0
    var currentAnimator: Animator? = null
    val startScale = 1.0f
    val endScale = 1.0f
    var enterSpec: MotionSpec? = null
    var exitSpec: MotionSpec? = null

    @SuppressLint("RestrictedApi")
    fun createAnimator(spec: MotionSpec?, opacity: Float, scale: Float): AnimatorSet {
        val animators: MutableList<Animator> = ArrayList()
        val animatorOpacity = ObjectAnimator.ofFloat(view, View.ALPHA, opacity)
        if (spec != null) {
            spec.getTiming("opacity")?.apply(animatorOpacity)
        }
        animators.add(animatorOpacity)

        val animatorScaleX = ObjectAnimator.ofFloat<View>(
            view, View.SCALE_X, scale
        ) as ValueAnimator
        if (spec != null) {
            spec.getTiming("scale")?.apply(animatorScaleX)
        }
        // Only on API 26 do the scale animators use ClampedFloatEvaluator, so scale values under
        // 0.1 become 0.
        if (Build.VERSION.SDK_INT == 26) {
            animatorScaleX.setEvaluator(ClampedFloatEvaluator())
        }
        animators.add(animatorScaleX)

        val animatorScaleY = ObjectAnimator.ofFloat<View>(
            view, View.SCALE_Y, scale
        ) as ValueAnimator
        if (spec != null) {
            spec.getTiming("scale")?.apply(animatorScaleY)
        }
        if (Build.VERSION.SDK_INT == 26) {
            animatorScaleY.setEvaluator(ClampedFloatEvaluator())
        }
        animators.add(animatorScaleY)

        // The three animators run together, so the set ends when the longest timing ends.
        val animatorSet = AnimatorSet()
        AnimatorSetCompat.playTogether(
            animatorSet,
            animators
        )
        return animatorSet
    }

}
