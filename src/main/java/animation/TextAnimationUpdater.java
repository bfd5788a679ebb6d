/*
 * Listener with three behaviours chosen by kind: 0 sets the FadeAnimator view's alpha from the
 * animated float, 1 sets a Button's hint text colours to its current ones, and any other kind
 * passes a carbon TextView to that class's static b(). Only kind 0 reads the animated value.
 */
package animation;

import android.animation.ValueAnimator;

import carbon.widget.Button;

public final class TextAnimationUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final int kind;
    public final Object target;

    public TextAnimationUpdater(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        int kind = this.kind;
        Object obj = this.target;
        switch (kind) {
            case 0:
                ((FadeAnimator) obj).view.setAlpha(((Float) valueAnimator.getAnimatedValue()).floatValue());
                return;
            case 1:
                Button button = (Button) obj;
                int[] ignored = Button.i0;
                button.setHintTextColor(button.getHintTextColors());
                return;
            default:
                carbon.widget.TextView.b((carbon.widget.TextView) obj);
                return;
        }
    }
}
