/* Stand-in for the Carbon widget library (carbon.*): a small replacement written for this app, with only the members the app calls. */
package carbon.animation;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

/** Ready-made show and hide animators, and the factory type that views take them from. */
public final class AnimUtils {
    private AnimUtils() {
    }

    /** Makes the animator a view runs when it shows or hides; null means no animation. */
    public interface AnimatorFactory {
        Animator getAnimator();
    }

    /** Fades a view in from transparent. */
    public static Animator getFadeInAnimator() {
        return ObjectAnimator.ofFloat(null, View.ALPHA, 0f, 1f);
    }

    /** Fades a view out to transparent. */
    public static Animator getFadeOutAnimator() {
        return ObjectAnimator.ofFloat(null, View.ALPHA, 1f, 0f);
    }
}
