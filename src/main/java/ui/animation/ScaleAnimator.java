/*
 * Builds paired show and hide animations, each joining a scale about the view's top centre with a
 * visibility animation from AnimationFactory under one decelerate interpolator.
 */
package ui.animation;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;

import app.analytics.AnimationFactory;

import anim.AnimatorBase;

public final class ScaleAnimator extends AnimatorBase {
    public ScaleAnimator() {
        // Sets the placement and background fields declared in AnimatorBase.
        gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        background = new ColorDrawable(Color.TRANSPARENT);

    }

    // Shrinks towards the top centre while hiding
    @Override
    public final Animation createOutAnimation() {
        final AnimationSet anims = new AnimationSet(true);
        anims.setInterpolator(new DecelerateInterpolator());
        // Both axes go from full size to zero; pivot fractions 0.5 and 0.0 of the view's own size
        // fix the top centre in place.
        final Animation scale = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.0f);
        scale.setDuration(360);

        anims.addAnimation(scale);
        anims.addAnimation(AnimationFactory.createVisibilityAnimation(false));

        // An AnimationSet passes this duration to each child when it initializes, so both parts
        // run for 100 ms.
        anims.setDuration(100);

        return anims;
    }

    // Grows from the top centre while showing
    @Override
    public final Animation createInAnimation() {
        final AnimationSet anims = new AnimationSet(true);
        anims.setInterpolator(new DecelerateInterpolator());
        // Same pivot as the hide scale, from zero to full size.
        final Animation scale = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.0f);
        scale.setDuration(360);

        anims.addAnimation(scale);
        anims.addAnimation(AnimationFactory.createVisibilityAnimation(true));

        anims.setDuration(100);

        return anims;
    }
}
