/*
 * Per-frame listener that fades an ImageView in while restoring its colour. On each frame the
 * animator's current value sets the saturation, a brightness scale is folded into the same matrix,
 * and alpha rises along an ease curve. Both ColorMatrix fields are reused and overwritten by
 * setSaturation and setScale on every update, and a new ColorMatrixColorFilter is built from the
 * result each time.
 */
package animation;

import android.animation.ValueAnimator;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;

public final class SaturationFadeInUpdater implements ValueAnimator.AnimatorUpdateListener {
    /**
     * Fraction and value are read from this stored animator, not from the ValueAnimator passed to
     * the callback.
     */
    public final FadeAnimator animator;
    public final AccelerateDecelerateInterpolator interpolator;
    public final ColorMatrix saturationMatrix;
    public final ColorMatrix scaleMatrix;

    public SaturationFadeInUpdater(FadeAnimator fadeAnimator, AccelerateDecelerateInterpolator accelerateDecelerateInterpolator) {
        this.animator = fadeAnimator;
        this.interpolator = accelerateDecelerateInterpolator;
        this.saturationMatrix = new ColorMatrix();
        this.scaleMatrix = new ColorMatrix();
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        FadeAnimator fadeAnimator = this.animator;
        ImageView imageView = (ImageView) fadeAnimator.view;
        float animatedFraction = fadeAnimator.getAnimatedFraction();
        ColorMatrix colorMatrix = this.saturationMatrix;
        colorMatrix.setSaturation(((Float) fadeAnimator.getAnimatedValue()).floatValue());
        AccelerateDecelerateInterpolator accelerateDecelerateInterpolator = this.interpolator;
        // The brightness ramp runs at 4/3 speed and stops at fraction 0.75. The scale then goes
        // from 2.0 at fraction 0 down to 1.0. For example, fraction 0.375 gives an input of 0.5,
        // an interpolated 0.5, and a scale of 1.5.
        float min = Math.min((4.0f * animatedFraction) / 3.0f, 1.0f);
        float interpolation = 2.0f - accelerateDecelerateInterpolator.getInterpolation(min);
        ColorMatrix colorMatrix2 = this.scaleMatrix;
        colorMatrix2.setScale(interpolation, interpolation, interpolation, 1.0f);
        // preConcat applies the RGB scale before the saturation change, and the product is stored
        // back into the reused saturation matrix.
        colorMatrix.preConcat(colorMatrix2);
        imageView.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        // Alpha reaches 1 at fraction 0.5 because the fraction is doubled and clamped to 1 before
        // easing.
        imageView.setAlpha(accelerateDecelerateInterpolator.getInterpolation(Math.min(2.0f * animatedFraction, 1.0f)));
    }
}
