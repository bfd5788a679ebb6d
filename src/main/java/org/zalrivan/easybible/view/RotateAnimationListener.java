/*
 * Tracks a RotateButton's turn animation by writing the button's expanded field directly: true
 * when the animation starts and false when it ends. Other code can read that field to tell whether
 * a turn is running.
 */
package org.zalrivan.easybible.view;

import android.view.animation.Animation;

/** Marks the rotate button's turn animation as running (expanded) until it ends. */
public final class RotateAnimationListener implements Animation.AnimationListener {
    private final RotateButton button;

    public RotateAnimationListener(RotateButton button) {
        this.button = button;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        button.expanded = true;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        button.expanded = false;
    }

    /**
     * A repeat changes nothing, so the flag stays true until the final end.
     */
    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
