/*
 * One update listener with two behaviours, chosen by kind. Kind 0 copies the animated Float to a
 * TargetViewAnimator's view as alpha and both scales. Any other kind calls h on a RecyclerView and
 * requests a redraw on the next animation frame.
 */
package animation;

import android.animation.ValueAnimator;
import android.view.View;

import androidx.core.view.ViewCompat;

import carbon.widget.RecyclerView;

public final class ViewAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final int kind;
    /**
     * Must be a TargetViewAnimator when kind is 0 and a carbon RecyclerView otherwise, or the cast
     * in onAnimationUpdate fails.
     */
    public final Object target;

    public ViewAnimatorListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        switch (this.kind) {
            case 0:
                View view = ((TargetViewAnimator)this.target).view;
                view.setAlpha(((Float)animator.getAnimatedValue()).floatValue());
                view.setScaleX(((Float)animator.getAnimatedValue()).floatValue());
                view.setScaleY(((Float)animator.getAnimatedValue()).floatValue());
                return;

            default:
                RecyclerView recyclerView = (RecyclerView)this.target;
                recyclerView.h();
                ViewCompat.postInvalidateOnAnimation(recyclerView);
                return;
        }
    }
}
