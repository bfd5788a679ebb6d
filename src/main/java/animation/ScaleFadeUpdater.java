/*
 * Kind-switched listener: kind 0 applies the animated float to the FadeAnimator view's alpha and
 * to both scale axes, so the view grows and fades together. Any other kind calls the
 * RecyclerView's j() and then posts an invalidate for the next animation frame.
 */
package animation;

import android.animation.ValueAnimator;
import android.view.View;

import androidx.core.view.ViewCompat;

import carbon.widget.RecyclerView;

public final class ScaleFadeUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final int kind;
    public final Object target;

    public ScaleFadeUpdater(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        int kind = this.kind;
        Object obj = this.target;
        switch (kind) {
            case 0:
                View view = ((FadeAnimator) obj).view;
                // The same current value drives all three properties, so a value of 0.5 gives half
                // opacity at half size.
                view.setAlpha(((Float) valueAnimator.getAnimatedValue()).floatValue());
                view.setScaleX(((Float) valueAnimator.getAnimatedValue()).floatValue());
                view.setScaleY(((Float) valueAnimator.getAnimatedValue()).floatValue());
                return;
            default:
                RecyclerView recyclerView = (RecyclerView) obj;
                int[] ignored = RecyclerView.m0;
                recyclerView.j();
                ViewCompat.postInvalidateOnAnimation(recyclerView);
                return;
        }
    }
}
