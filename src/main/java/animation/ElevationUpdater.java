/*
 * Kind-switched listener: kind 0 drives a View's Z translation, and any other kind forwards the
 * animated value to ZoomHelper.applyZoom along with a scale derived from it.
 */
package animation;

import android.animation.ValueAnimator;

import of.ZoomHelper;
import android.view.View;

public final class ElevationUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final int kind;
    public final Object target;

    public ElevationUpdater(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        switch (this.kind) {
            case 0:
                ((View) this.target).setTranslationZ(((Float) valueAnimator.getAnimatedValue()).floatValue());
                return;
            default:
                ZoomHelper zoomHelper = (ZoomHelper) this.target;
                float floatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                // The scale is 1 + (1 − v) / 4, so v = 1 gives 1.0 and v = 0 gives 1.25. The raw
                // value is passed through unchanged as the second argument.
                zoomHelper.applyZoom(((1.0f - floatValue) / 4.0f) + 1.0f, floatValue);
                return;
        }
    }
}
