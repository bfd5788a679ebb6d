/*
 * Drives an ElevationView's translation Z from a ValueAnimator: on each frame the animator's
 * current value, which must be a Float, is applied to the view.
 */
package animation;

import android.animation.ValueAnimator;

import shadow.ElevationView;

public final class TranslationZListener implements ValueAnimator.AnimatorUpdateListener {
    public final ElevationView target;

    public TranslationZListener(ElevationView target) {
        this.target = target;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        this.target.setTranslationZ(((Float)animator.getAnimatedValue()).floatValue());
    }
}
