/*
 * Ends the opening transition started by ScrollToShareTransitionListener, whether the animation
 * completes or is cancelled.
 */
package org.zalrivan.easybible.easyread.detail;

import android.animation.Animator;
import android.view.View;

import androidx.annotation.NonNull;

/**
 * 共享元素进入动画监听器
 */
public final class ShareTransitionAnimatorListener implements Animator.AnimatorListener {
    @NonNull
    public final ScrollToShareTransitionListener scrollListener;

    public ShareTransitionAnimatorListener(@NonNull ScrollToShareTransitionListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    public void onAnimationStart(Animator animator) {

    }

    /**
     * Clearing isTransitioning re-enables taps and back. Showing both bars matches controlsHidden,
     * which is still false because toggleControls returns early while the transition runs.
     */
    @Override
    public void onAnimationEnd(Animator animator) {
        // 启用手势
        scrollListener.activity.isTransitioning = false;
        // 重新显示工具栏
        scrollListener.activity.toolbar.setVisibility(View.VISIBLE);
        scrollListener.activity.clAction.setVisibility(View.VISIBLE);
    }

    /**
     * A cancelled animation leaves the gallery usable in the same way, so gestures are not left
     * blocked after an interruption.
     */
    @Override
    public void onAnimationCancel(Animator animator) {
        // 启用手势
        scrollListener.activity.isTransitioning = false;
        // 重新显示工具栏
        scrollListener.activity.toolbar.setVisibility(View.VISIBLE);
        scrollListener.activity.clAction.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }
}
