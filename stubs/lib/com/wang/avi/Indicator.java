/* Stand-in for AVLoadingIndicatorView (com.wang.avi): a small replacement written for this app, with only the members the app calls. */
package com.wang.avi;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * An animated loading drawing: a subclass draws one frame with draw(Canvas, Paint) and makes the
 * animators that change what it draws; this class runs them and repaints.
 */
public abstract class Indicator extends Drawable implements Animatable {
    private final Map<ValueAnimator, ValueAnimator.AnimatorUpdateListener> updateListeners = new HashMap<>();
    private ArrayList<ValueAnimator> animators;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int alpha = 255;
    private Rect drawBounds = new Rect();
    private boolean hasAnimators;

    public Indicator() {
        paint.setColor(0xFFFFFFFF);
        paint.setStyle(Paint.Style.FILL);
    }

    public int getColor() {
        return paint.getColor();
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    @Override
    public int getAlpha() {
        return alpha;
    }

    @Override
    public int getOpacity() {
        return PixelFormat.OPAQUE;
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public void draw(Canvas canvas) {
        draw(canvas, paint);
    }

    /** Draws one frame within the drawing bounds. */
    public abstract void draw(Canvas canvas, Paint paint);

    /** Makes the animators that move the drawing; they are started together and repeat. */
    public abstract ArrayList<ValueAnimator> onCreateAnimators();

    /** Has the listener called on each frame of the animator while the indicator runs. */
    public void addUpdateListener(ValueAnimator animator, ValueAnimator.AnimatorUpdateListener updateListener) {
        updateListeners.put(animator, updateListener);
    }

    @Override
    public void start() {
        if (!hasAnimators) {
            animators = onCreateAnimators();
            hasAnimators = true;
        }
        if (animators == null || isStarted()) {
            return;
        }
        for (ValueAnimator animator : animators) {
            ValueAnimator.AnimatorUpdateListener listener = updateListeners.get(animator);
            if (listener != null) {
                animator.removeUpdateListener(listener);
                animator.addUpdateListener(listener);
            }
            animator.start();
        }
        invalidateSelf();
    }

    @Override
    public void stop() {
        if (animators == null) {
            return;
        }
        for (ValueAnimator animator : animators) {
            if (animator.isStarted()) {
                animator.removeAllUpdateListeners();
                animator.end();
            }
        }
    }

    private boolean isStarted() {
        for (ValueAnimator animator : animators) {
            return animator.isStarted();
        }
        return false;
    }

    /** True from start() to stop(), the animators' start delays included. */
    @Override
    public boolean isRunning() {
        return animators != null && isStarted();
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        setDrawBounds(bounds);
    }

    public void setDrawBounds(Rect drawBounds) {
        this.drawBounds = new Rect(drawBounds);
    }

    public Rect getDrawBounds() {
        return drawBounds;
    }

    /** Repaints the view that shows this indicator. */
    public void postInvalidate() {
        invalidateSelf();
    }

    public int getWidth() {
        return drawBounds.width();
    }

    public int getHeight() {
        return drawBounds.height();
    }

    public int centerX() {
        return drawBounds.centerX();
    }

    public int centerY() {
        return drawBounds.centerY();
    }
}
