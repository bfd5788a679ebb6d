/*
 * Drives the floating player's alpha and both scale axes from one animated float, so it fades and
 * scales together, then redraws it.
 */
package org.zalrivan.easybible.view

import android.animation.ValueAnimator

class FloatPlayerAlphaListener(private val player: FloatMusicPlayer) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val value = animation.animatedValue as Float
        player.alpha = value
        player.scaleX = value
        player.scaleY = value
        player.invalidate()
    }
}
