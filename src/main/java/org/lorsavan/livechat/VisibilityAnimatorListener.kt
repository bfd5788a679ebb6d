/*
 * Listens to a FloatButtonAnimator animation. On start it shows the view, records the animator
 * with stateShown and clears the cancel flag. On end it resets the state, sets the view to GONE
 * unless the run was cancelled, and then runs the optional end action.
 */
package org.lorsavan.livechat

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

class VisibilityAnimatorListener(
    private val owner: FloatButtonAnimator,
    private val endAction: (() -> Unit)?
) : AnimatorListenerAdapter() {

    private var cancelled: Boolean = false

    override fun onAnimationCancel(animation: Animator) {
        // onAnimationEnd still follows a cancel, and this flag keeps a cancelled run visible.
        cancelled = true
    }

    override fun onAnimationEnd(animation: Animator) {
        owner.state = 0
        owner.currentAnimator = null
        if (!cancelled) {
            owner.view.visibility = View.GONE
        }
        endAction?.invoke()
    }

    override fun onAnimationStart(animation: Animator) {
        owner.view.visibility = View.VISIBLE
        owner.state = owner.stateShown
        owner.currentAnimator = animation
        cancelled = false
    }

}
