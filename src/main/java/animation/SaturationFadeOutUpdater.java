/*
 * Mirror of the fade-in listener: it runs the same saturation, brightness-scale and alpha pipeline
 * on an ImageView but feeds the curves with the remaining fraction (1 − fraction), so the view
 * brightens and fades out as the animation ends. The two ColorMatrix fields are reused and reset
 * by setSaturation and setScale on each frame.
 */
package animation;

import android.animation.ValueAnimator;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;

public final class SaturationFadeOutUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final FadeAnimator animator;
    public final AccelerateDecelerateInterpolator interpolator;
    public final ColorMatrix saturationMatrix;
    public final ColorMatrix scaleMatrix;

    public SaturationFadeOutUpdater(FadeAnimator fadeAnimator, AccelerateDecelerateInterpolator accelerateDecelerateInterpolator) {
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
        // The remaining fraction is multiplied by 4/3 and clamped, so the scale stays 1.0 until
        // fraction 0.25 and climbs to 2.0 at the end. At fraction 0.625 the input is 0.5 and the
        // scale is 1.5.
        float min = Math.min((4.0f * (1.0f - animatedFraction)) / 3.0f, 1.0f);
        AccelerateDecelerateInterpolator accelerateDecelerateInterpolator = this.interpolator;
        float interpolation = 2.0f - accelerateDecelerateInterpolator.getInterpolation(min);
        ColorMatrix colorMatrix2 = this.scaleMatrix;
        colorMatrix2.setScale(interpolation, interpolation, interpolation, 1.0f);
        colorMatrix.preConcat(colorMatrix2);
        imageView.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        // Alpha stays at 1 while at least half of the animation remains, and reaches 0 at fraction
        // 1.
        imageView.setAlpha(accelerateDecelerateInterpolator.getInterpolation(Math.min((1.0f - animatedFraction) * 2.0f, 1.0f)));
    }
}
