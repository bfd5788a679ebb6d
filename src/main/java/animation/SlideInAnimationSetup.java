/*
 * Prepares a FadeAnimator to move its view vertically by its own extent. The distance is the
 * measured height plus the margin on the chosen side. The float range runs from the current Y
 * translation to that distance, and the duration shrinks with how far the view has already
 * travelled.
 */
package animation;

import android.view.View;
import android.view.ViewGroup;

public final class SlideInAnimationSetup implements AnimationSetup {
    /**
     * 80 equals Gravity.BOTTOM's bits; with this fixed value atBottom is always true, so the
     * bottom margin is used and the target is positive.
     */
    public final int gravity = 80;
    public final FadeAnimator animator;

    public SlideInAnimationSetup(FadeAnimator fadeAnimator) {
        this.animator = fadeAnimator;
    }

    @Override // animation.AnimationSetup
    public final void prepare() {
        FadeAnimator fadeAnimator = this.animator;
        View view = fadeAnimator.view;
        int measuredHeight = view.getMeasuredHeight();
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        boolean atBottom = (this.gravity & 80) == 80;
        if (layoutParams != null && (layoutParams instanceof ViewGroup.MarginLayoutParams)) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
            measuredHeight += atBottom ? marginLayoutParams.bottomMargin : marginLayoutParams.topMargin;
        }
        // The animation starts from the current translation, so a partly moved view continues from
        // where it is instead of jumping.
        fadeAnimator.setFloatValues(view.getTranslationY(), atBottom ? measuredHeight : -measuredHeight);
        // The duration is 200 ms scaled by the share of distance left. A view already translated
        // 50 of 100 px gets 100 ms.
        fadeAnimator.setDuration((long) ((1.0f - Math.abs(view.getTranslationY() / measuredHeight)) * 200.0f));
    }
}
