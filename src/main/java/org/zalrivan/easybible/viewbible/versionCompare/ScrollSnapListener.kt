/*
 * When the list stops scrolling, snaps the bottom bar to whichever end is nearer: fully shown (0)
 * or fully hidden (collapsedOffset). At the same time it animates the container height to
 * maxHeight or minHeight. TranslationUpdateListener and HeightAnimatorUpdateListener carry the
 * frames back into the controller, and its scrollAnimator and titleAnimator fields hold the
 * running animators. Does nothing while the controller is expanded.
 */
package org.zalrivan.easybible.viewbible.versionCompare

import android.animation.ValueAnimator
import android.view.animation.AccelerateInterpolator
import androidx.recyclerview.widget.RecyclerView

class ScrollSnapListener(private val owner: CompareBarController) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (owner.isExpanded) return
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            val bar = owner.bottomBar
            val top1 = bar.translationY
            val collapsibleRange = owner.collapsedOffset
            // Example: with collapsedOffset 200, a translationY of 120 is above 100, so the bar
            // hides to 200; at 80 it returns to 0.
            var targetY: Float = if (top1 > collapsibleRange / 2) {
                // 在 1/2 以下，则隐藏
                collapsibleRange
            } else {
                // 否则显示
                0f
            }
            if (!recyclerView.canScrollVertically(-1) && targetY == collapsibleRange) {
                targetY = collapsibleRange
            }
            val isTop = targetY == collapsibleRange
            if (targetY != bar.translationY) {
                val animator: ValueAnimator = ValueAnimator.ofFloat(bar.translationY, targetY)
                owner.scrollAnimator = animator
                //updateListener
                animator.addUpdateListener(TranslationUpdateListener(owner))
                //interpolator
                animator.interpolator = AccelerateInterpolator()
                //listener
                animator.addListener(ToggleAnimationListener(owner))
                animator.start()
            } else {
                // The bar is already at its target, so no slide runs, but toggleScale still does.
                owner.toggleScale()
            }
            // A hidden bar goes with minHeight and a shown bar with maxHeight.
            val titleAnimator: ValueAnimator = ValueAnimator.ofInt(owner.container.height, if (!isTop) owner.maxHeight else owner.minHeight)
            owner.titleAnimator = titleAnimator
            titleAnimator.interpolator = AccelerateInterpolator()
            titleAnimator.duration = 375
            titleAnimator.addUpdateListener(HeightAnimatorUpdateListener(owner))
            titleAnimator.start()
        }
    }

}
