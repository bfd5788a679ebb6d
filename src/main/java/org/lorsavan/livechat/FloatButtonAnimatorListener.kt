/*
 * Listens to a FloatButtonAnimator animation. On start it makes the view visible, records the
 * animator with stateHidden and sets the chat button's elevation to 0. On end it clears that
 * state, runs the optional end action, and then sets the elevation to 2dp.
 */
package org.lorsavan.livechat

import org.zalrivan.easybible.R
import org.zalrivan.easybible.view.BadgeView
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import com.blankj.utilcode.util.SizeUtils
class FloatButtonAnimatorListener(
    private val owner: FloatButtonAnimator,
    private val endAction: (() -> Unit)?
) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        // The state is cleared before endAction runs, so the action sees an idle animator and can
        // start a new animation.
        owner.state = 0
        owner.currentAnimator = null
        endAction?.invoke()
        // Restore the button's elevation only while its badge is not shown
        if (!(owner.view.findViewById<FloatChatButton>(R.id.fcb_home_chat).findViewById<BadgeView>(R.id.badge_view_fb)).isShown()) {
            owner.view.findViewById<FloatChatButton>(R.id.fcb_home_chat).elevation = SizeUtils.dp2px(2f).toFloat()
        }
    }

    override fun onAnimationStart(animation: Animator) {
        owner.view.visibility = View.VISIBLE
        owner.state = owner.stateHidden
        owner.currentAnimator = animation

        owner.view.findViewById<FloatChatButton>(R.id.fcb_home_chat).elevation = (0f)
    }

}
