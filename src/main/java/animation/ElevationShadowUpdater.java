/*
 * Animator update listener that either sets a View's Z translation from the animated float (kind
 * 0) or, for any other kind, rescales the shadow held by a ZoomHelper's host content. The target
 * is cast according to kind, so the pair passed to the constructor must agree.
 */
package animation;

import android.animation.ValueAnimator;

import of.ZoomHelper;
import android.view.View;
import rf.Shadow;

public final class ElevationShadowUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final int kind;
    public final Object target;

    public ElevationShadowUpdater(Object target, int kind) {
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
                Shadow shadow = zoomHelper.host.content.shadow;
                // Intensity scales linearly with the value while size grows as the value falls: at
                // 1.0 the size is baseSize × 1.2, and at 0.6 it is baseSize × 2.0. The int cast
                // truncates the size.
                shadow.intensity = shadow.baseIntensity * floatValue;
                shadow.size = (int) (shadow.baseSize * ((1.6f - floatValue) * 2.0f));
                return;
        }
    }
}
