/*
 * Transition listener that sets a FindPwd2Fragment's countdown label to color_white30 when the
 * transition ends, after updateCountDown made it transparent.
 */
package org.zalrivan.easybible.user;

import androidx.annotation.NonNull;
import androidx.transition.Transition;
import androidx.transition.TransitionListenerAdapter;

import org.zalrivan.easybible.R;

public final class ResetColorListener extends TransitionListenerAdapter {
    public final FindPwd2Fragment fragment;

    public ResetColorListener(FindPwd2Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onTransitionEnd(@NonNull Transition transition) {
        fragment.tvCountDown.setTextColor(fragment.getResources().getColor(R.color.color_white30));
    }

    /**
     * Cancellation sets the same color, so an interrupted transition does not leave the text
     * transparent.
     */
    @Override
    public final void onTransitionCancel(@NonNull Transition transition) {
        fragment.tvCountDown.setTextColor(fragment.getResources().getColor(R.color.color_white30));
    }
}
