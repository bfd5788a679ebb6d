/*
 * Forwards each ValueAnimator frame to the target chosen by the integer kind fixed at
 * construction; the target must have the type that kind casts to, or the update throws
 * ClassCastException. Kind 0 fades and slides a FadeAnimator's view, kinds 1 and 2 pass only the
 * target to static handlers, and any other kind slides a ViewBibleFragment's bottom bar and side
 * buttons together.
 */
package animation

import android.animation.ValueAnimator
import carbon.R
import carbon.widget.TextView
import org.zalrivan.easybible.viewbible.ViewBibleFragment
import views.CustomCanvasView
import kotlin.math.min

class AnimatorUpdateDispatcher(val target: Any, val kind: Int) :
    ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (kind) {
            0 -> with(target as FadeAnimator) {
                val view = this.view
                view.alpha = animation.animatedValue as Float
                val translate = min((view.height / 2).toFloat(), view.resources.getDimension(R.dimen.carbon_1dip) * 50)
                // The offset shrinks to zero as alpha reaches 1: with translate 100 and an
                // animated value of 0.25, translationY is 75.
                view.translationY = (translate * (1f - animation.animatedValue as Float))
            }
            1 -> CustomCanvasView.handleAnimationUpdate(target as CustomCanvasView)
            2 -> TextView.b(target as TextView)
            else -> with(target as ViewBibleFragment) {
                val v = animation.animatedValue as Float
                bottomBar.translationY = v
                bLeft.translationY = v
                bRight.translationY = v
            }
        }
    }
}
