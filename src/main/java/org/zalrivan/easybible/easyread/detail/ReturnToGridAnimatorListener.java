/*
 * Finishes the gallery once the shrink-back animation started by ReturnToGridPreDrawListener ends
 * or is cancelled.
 */
package org.zalrivan.easybible.easyread.detail;

import android.animation.Animator;
import android.view.View;

import androidx.annotation.NonNull;

/**
 * 动画监听器，动画结束后直接 finish
 */
public final class ReturnToGridAnimatorListener implements Animator.AnimatorListener {
    @NonNull
    public final ReturnToGridPreDrawListener preDrawListener;

    public ReturnToGridAnimatorListener(@NonNull ReturnToGridPreDrawListener preDrawListener) {
        this.preDrawListener = preDrawListener;
    }

    @Override
    public void onAnimationStart(Animator animator) {

    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // The root and the animated image are hidden first, so the gallery is not drawn at full
        // opacity over the grid while finish closes it with no exit animation.
        preDrawListener.activity.rootView.setVisibility(View.INVISIBLE);
        preDrawListener.view.setVisibility(View.INVISIBLE);
        preDrawListener.activity.finish();
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        // Cancellation closes the same way, so an interrupted animation still finishes the
        // activity.
        preDrawListener.activity.rootView.setVisibility(View.INVISIBLE);
        preDrawListener.view.setVisibility(View.INVISIBLE);
        preDrawListener.activity.finish();
    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }
}
