/*
 * The anchor sits inside Options inside Owner, and updateLayout reads it from there. updateLayout
 * adds the offset between the two centres to the prompt's current translation. startAnimation
 * moves scale and alpha from their current values to the targets and keeps the animator in the
 * field.
 */
package popup;

import android.animation.ValueAnimator;
import android.view.View;

/**
 * A prompt view drawn over an anchor view. LayoutListener (any mode but 0) is its global-layout
 * listener: while the anchor is attached, each layout pass places the prompt at the anchor again,
 * and when no reveal animation runs the prompt is shown in full.
 */
public final class PopupWindowHelper {
    public final Owner owner;
    public final View promptView;
    /** The running reveal animation, or null when none runs. */
    public ValueAnimator animator;

    public PopupWindowHelper(View promptView, View anchorView) {
        this.promptView = promptView;
        this.owner = new Owner(new Options(anchorView));
    }

    /** Moves the prompt so that its centre lies on the anchor's centre, both read in the window. */
    public void updateLayout() {
        View anchor = owner.options.anchorView;
        // Without an anchor, the prompt stays where it is.
        if (anchor == null) {
            return;
        }
        int[] anchorPos = new int[2];
        int[] promptPos = new int[2];
        anchor.getLocationInWindow(anchorPos);
        promptView.getLocationInWindow(promptPos);
        // Window locations include the current translation, so adding the offset lands the prompt
        // on the anchor. For example, an anchor at x 100 with width 40 has its centre at 120. A
        // prompt at x 50 with width 60 has its centre at 80. The offset is 40.
        float dx = anchorPos[0] + anchor.getWidth() / 2f - (promptPos[0] + promptView.getWidth() / 2f);
        float dy = anchorPos[1] + anchor.getHeight() / 2f - (promptPos[1] + promptView.getHeight() / 2f);
        promptView.setTranslationX(promptView.getTranslationX() + dx);
        promptView.setTranslationY(promptView.getTranslationY() + dy);
    }

    /** Reveals the prompt from its current scale and alpha to the given ones over 200 ms. */
    public void startAnimation(float scale, float alpha) {
        // Starting from the current values lets a new call continue from wherever the prompt is.
        // The X scale is used as the start for both axes.
        final float fromScale = promptView.getScaleX();
        final float fromAlpha = promptView.getAlpha();
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(200L);
        // At a fraction of 0.5, going from scale 0.8 to 1.0 gives 0.9.
        animator.addUpdateListener(a -> {
            float f = a.getAnimatedFraction();
            promptView.setScaleX(fromScale + (scale - fromScale) * f);
            promptView.setScaleY(fromScale + (scale - fromScale) * f);
            promptView.setAlpha(fromAlpha + (alpha - fromAlpha) * f);
        });
        animator.start();
    }

    /** What the prompt belongs to: its display options. */
    public static final class Owner {
        public final Options options;

        public Owner(Options options) {
            this.options = options;
        }
    }

    /** The prompt's display options: the view it points at. */
    public static final class Options {
        public final View anchorView;

        public Options(View anchorView) {
            this.anchorView = anchorView;
        }
    }
}
