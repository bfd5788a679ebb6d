/*
 * Draws three dots in a row for a loading indicator and fades them in turn. Each dot has an alpha
 * slot that draw reads and its own repeating animator writes. All three run the same 255, 125, 25
 * fade over one second, started 350 ms apart, and since a start delay applies only before the
 * first run, the offset between dots persists.
 */
package org.zalrivan.easybible.view;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.wang.avi.Indicator;

import java.util.ArrayList;

public class LoadingButtonIndicator extends Indicator {
    public static final float SCALE = 1.0f;

    public static final int ALPHA = 255;
    /**
     * Starting alphas so the dots are shaded before the animators run; the index is the dot's
     * position in the row.
     */
    int[] alphas = {ALPHA, 125, 25};
    float dip8 = com.blankj.utilcode.util.SizeUtils.dp2px(8.0F);

    @Override
    public void draw(Canvas canvas, Paint paint) {
        // 三个圆点水平居中排列，相邻圆点间隔 dip8
        float radius = dip8 / 2;
        // First dot center: centers lie at x + 2 * dip8 * i, so the middle one sits on the view
        // center, e.g. dip8 24 and width 200 give centers 52, 100 and 148.
        float x = getWidth() / 2 - (2 * radius + dip8);
        float y = getHeight() / 2;
        for (int i = 0; i < 3; i++) {
            // save and restore let each translate start from the untranslated origin.
            canvas.save();
            float translateX = i * dip8 + (2 * radius * i + x);
            canvas.translate(translateX, y);
            paint.setAlpha(alphas[i]);
            canvas.drawCircle(0, 0, radius, paint);
            canvas.restore();
        }
    }

    @Override
    public ArrayList<ValueAnimator> onCreateAnimators() {
        ArrayList<ValueAnimator> animators = new ArrayList<>();
        int[] delays = new int[]{0, 350, 700};
        for (int i = 0; i < 3; i++) {
            // Copied to a final local so each listener writes its own dot's slot.
            final int index = i;

            ValueAnimator valueAnimator = ValueAnimator.ofInt(255, 125, 25);
            valueAnimator.setDuration(1000);
            // -1 is ValueAnimator.INFINITE, so the fade repeats until the animators are stopped.
            valueAnimator.setRepeatCount(-1);
            valueAnimator.setStartDelay(delays[i]);
            addUpdateListener(valueAnimator, new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    alphas[index] = (int) animation.getAnimatedValue();
                    postInvalidate();
                }
            });
            animators.add(valueAnimator);
        }
        return animators;
    }
}
