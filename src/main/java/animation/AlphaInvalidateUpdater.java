/*
 * Animator update listener with two behaviours chosen by kind: kind 0 copies the animated float
 * onto the FadeAnimator's view as its alpha, and any other kind calls the Button's i() and then
 * posts an invalidate for the next animation frame. The target is cast according to kind, so the
 * object passed in must match the kind given.
 */
package animation;

import android.animation.ValueAnimator;

import androidx.core.view.ViewCompat;

import carbon.widget.Button;

public final class AlphaInvalidateUpdater implements ValueAnimator.AnimatorUpdateListener {
    /**
     * Zero selects the fade path; every other value selects the Button path.
     */
    public final int kind;
    public final Object target;

    public AlphaInvalidateUpdater(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        switch (this.kind) {
            case 0:
                ((FadeAnimator) this.target).view.setAlpha(((Float) valueAnimator.getAnimatedValue()).floatValue());
                return;
            default:
                Button button = (Button) this.target;
                int[] ignored = Button.i0;
                button.i();
                ViewCompat.postInvalidateOnAnimation(button);
                return;
        }
    }
}
