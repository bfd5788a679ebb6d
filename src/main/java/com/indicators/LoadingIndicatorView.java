/*
 * Draws BAR_COUNT rounded bars whose heights follow a looping phase, and manages delayed
 * visibility through two posted runnables. show() and hide() coordinate through the public fields
 * mPostedShow, mPostedHide, mDismissed and mStartTime. Each cancels the other's pending runnable,
 * so at most one of each is queued. The ValueAnimator is created on the first start; it writes
 * phase and invalidates on every frame, and onDraw reads phase only while the animator runs.
 * smoothToShow, playAnimation, smoothToHide and reset switch visibility and motion directly,
 * without the delay logic.
 */
package com.indicators;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import app.tasks3.AskHistoryTask;
import app.tasks3.MusicPlayerTask;

/**
 * Small "now playing" indicator: vertical bars that rise and fall while animating and rest at
 * mid height when stopped. Showing and hiding follow the loading-indicator pattern: a show is
 * posted after a short delay, and a view once shown stays at least MIN_SHOW_TIME before it hides,
 * so a quick show/hide pair does not flash.
 */
public class LoadingIndicatorView extends View {

    private static final int MIN_SHOW_TIME = 500; // ms
    private static final int MIN_DELAY = 500; // ms
    private static final int BAR_COUNT = 4;

    /** When the view became visible, or -1 while it is not shown. */
    public long mStartTime = -1L;
    /** A delayed hide is posted. */
    public boolean mPostedHide = false;
    /** A delayed show is posted. */
    public boolean mPostedShow = false;
    /** hide() was called after show(): the posted show must not make the view visible. */
    public boolean mDismissed = false;

    /**
     * These are the runnables posted by hide() and show(). They are kept as fields so that
     * removeCallbacks can cancel exactly these instances.
     */
    public final Runnable mDelayedHide = new MusicPlayerTask(this, 0);
    public final Runnable mDelayedShow = new AskHistoryTask(this, 0);

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bar = new RectF();
    private ValueAnimator animator;
    private float phase = 0f;

    public LoadingIndicatorView(Context context) {
        this(context, null);
    }

    public LoadingIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(Color.WHITE);
    }

    public void setIndicatorColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    /** Shows the view after MIN_DELAY, unless hide() comes first. */
    public void show() {
        // Clearing mStartTime and cancelling a pending hide make a later hide() treat the view as
        // never shown. A second show() while one is pending posts nothing more.
        mStartTime = -1L;
        mDismissed = false;
        removeCallbacks(mDelayedHide);
        mPostedHide = false;
        if (!mPostedShow) {
            postDelayed(mDelayedShow, MIN_DELAY);
            mPostedShow = true;
        }
    }

    /** Hides the view, once it has been shown for at least MIN_SHOW_TIME. */
    public void hide() {
        mDismissed = true;
        removeCallbacks(mDelayedShow);
        mPostedShow = false;
        // diff is how long the view has been shown. With mStartTime at -1 the view hides at once.
        // If it was shown 200 ms ago, a hide is posted for the remaining 300 ms.
        long diff = System.currentTimeMillis() - mStartTime;
        if (diff >= MIN_SHOW_TIME || mStartTime == -1L) {
            setVisibility(View.GONE);
        } else if (!mPostedHide) {
            postDelayed(mDelayedHide, MIN_SHOW_TIME - diff);
            mPostedHide = true;
        }
    }

    public void smoothToShow() {
        setVisibility(View.VISIBLE);
        startAnimation();
    }

    public void smoothToHide() {
        stopAnimation();
        setVisibility(View.GONE);
    }

    /** Starts the bars moving. */
    public void startAnimation() {
        if (animator == null) {
            // One pass of phase from 0 to 1 takes 900 ms and repeats forever at constant speed.
            // The listener redraws on every frame.
            animator = ValueAnimator.ofFloat(0f, 1f);
            animator.setDuration(900L);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setInterpolator(new LinearInterpolator());
            animator.addUpdateListener(a -> {
                phase = (float) a.getAnimatedValue();
                invalidate();
            });
        }
        // The isStarted check keeps a running animator from being started again, which would
        // restart phase from 0.
        if (!animator.isStarted()) {
            animator.start();
        }
    }

    /** Stops the bars where they are. */
    public void stopAnimation() {
        if (animator != null) {
            animator.cancel();
        }
        // Redraws the bars at rest height, because isAnimating is false once the animator is
        // cancelled.
        postInvalidate();
    }

    /** Shows the playing state: visible and moving. */
    public void playAnimation() {
        setVisibility(View.VISIBLE);
        startAnimation();
    }

    /** Back to rest: stopped, bars at mid height. */
    public void reset() {
        stopAnimation();
        // Resetting phase makes a later start begin from the same pose. At rest, onDraw ignores
        // phase anyway.
        phase = 0f;
        postInvalidate();
    }

    public boolean isAnimating() {
        return animator != null && animator.isRunning();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        if (w <= 0 || h <= 0) {
            return;
        }
        // Each bar gets an equal slot of the inner width and fills 60 percent of it, centred. For
        // a width of 40, slots are 10 wide and bars 6 wide, with 2 px on each side.
        float slot = w / (float) BAR_COUNT;
        float barWidth = slot * 0.6f;
        boolean moving = isAnimating();
        for (int i = 0; i < BAR_COUNT; i++) {
            // While moving, a bar's height fraction is 0.3 + 0.7·|sin(π(phase + i/4))|. It ranges
            // from 0.3 to 1, and neighbouring bars are a quarter cycle apart. At phase 0, bar 0
            // gives 0.3 and bar 2 gives 1.
            float level = moving
                    ? 0.3f + 0.7f * (float) Math.abs(Math.sin(Math.PI * (phase + i / (float) BAR_COUNT)))
                    : 0.5f;
            float left = getPaddingLeft() + i * slot + (slot - barWidth) / 2f;
            // Bars grow upward from the bottom padding edge, with their top h·(1 − level) below
            // the top padding.
            float top = getPaddingTop() + h * (1f - level);
            bar.set(left, top, left + barWidth, getPaddingTop() + h);
            // A corner radius of half the bar width rounds the ends fully.
            canvas.drawRoundRect(bar, barWidth / 2f, barWidth / 2f, paint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops the pending show and hide runnables and stops the animator, so that nothing runs
        // against the detached view.
        removeCallbacks(mDelayedHide);
        removeCallbacks(mDelayedShow);
        if (animator != null) {
            animator.cancel();
        }
    }
}
