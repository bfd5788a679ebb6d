/*
 * Transition listener that sets tvCountDown's text colour to the primary colour whether the
 * transition ends or is cancelled. A cancelled transition therefore leaves the same colour as a
 * finished one.
 */
package org.zalrivan.easybible.user;

import androidx.annotation.NonNull;
import androidx.transition.Transition;
import androidx.transition.TransitionListenerAdapter;

import org.zalrivan.easybible.R;

public final class TransitionColorResetListener extends TransitionListenerAdapter {
    public final FindPwd2Fragment fragment;

    public TransitionColorResetListener(FindPwd2Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTransitionCancel(@NonNull Transition transition) {
        this.fragment.tvCountDown.setTextColor(fragment.getResources().getColor(R.color.primary));
    }

    @Override
    public void onTransitionEnd(@NonNull Transition transition) {
        this.fragment.tvCountDown.setTextColor(fragment.getResources().getColor(R.color.primary));
    }

}
