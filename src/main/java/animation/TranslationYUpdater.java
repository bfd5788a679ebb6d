/*
 * Sets the Y translation of the stored FadeAnimator's view to each animated float. The value comes
 * from the callback's ValueAnimator, while the view comes from the stored animator.
 */
package animation;

import android.animation.ValueAnimator;

public final class TranslationYUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final FadeAnimator animator;

    public TranslationYUpdater(FadeAnimator fadeAnimator) {
        this.animator = fadeAnimator;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        this.animator.view.setTranslationY(((Float) valueAnimator.getAnimatedValue()).floatValue());
    }
}
