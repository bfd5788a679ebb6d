/*
 * One animator update listener serves two targets, picked by kind. For 0 the frame is passed with
 * the ImageView to ImageView.a, and otherwise the animated value is applied as both the x and y
 * scale of a ZoomHelper.
 */
package carbon.widget;

import android.animation.ValueAnimator;

public final class AnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    // 0 animates an ImageView, anything else scales a zoom helper
    public final int kind;

    public final Object target;

    public AnimationUpdateListener(Object target, int kind) {
        super();
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        switch (this.kind) {
            case 0:
                ImageView imageView = (ImageView) this.target;
                ImageView.a(imageView, animation);
                break;
            default:
                of.ZoomHelper zoomHelper = (of.ZoomHelper) this.target;
                // The animator must produce Float values, or this cast fails.
                float f = (Float) animation.getAnimatedValue();
                zoomHelper.setScale(f, f);
                break;
        }
    }
}
