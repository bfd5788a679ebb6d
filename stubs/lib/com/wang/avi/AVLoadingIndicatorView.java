/* Stand-in for AVLoadingIndicatorView (com.wang.avi): a small replacement written for this app, with only the members the app calls. */
package com.wang.avi;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.wang.avi.indicators.BallPulseIndicator;

import org.zalrivan.easybible.R;

/** Shows an Indicator inside its padding and runs it while the view is visible. */
public class AVLoadingIndicatorView extends View {
    private Indicator indicator;
    private int indicatorColor = 0xFFFFFFFF;
    private boolean shouldStartAnimationDrawable;

    public AVLoadingIndicatorView(Context context) {
        this(context, null);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        String name = null;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AVLoadingIndicatorView, defStyleAttr, 0);
            name = a.getString(R.styleable.AVLoadingIndicatorView_indicatorName);
            indicatorColor = a.getColor(R.styleable.AVLoadingIndicatorView_indicatorColor, indicatorColor);
            a.recycle();
        }
        if (name != null) {
            setIndicator(name);
        }
        if (indicator == null) {
            setIndicator(new BallPulseIndicator());
        }
    }

    public Indicator getIndicator() {
        return indicator;
    }

    public void setIndicator(Indicator d) {
        if (indicator != d) {
            if (indicator != null) {
                indicator.setCallback(null);
                unscheduleDrawable(indicator);
            }
            indicator = d;
            setIndicatorColor(indicatorColor);
            if (d != null) {
                d.setCallback(this);
                updateDrawableBounds(getWidth(), getHeight());
            }
            postInvalidate();
        }
    }

    /**
     * Sets the indicator by class name: a full name, or a simple name of the library's
     * com.wang.avi.indicators package.
     */
    public void setIndicator(String indicatorName) {
        if (indicatorName == null || indicatorName.isEmpty()) {
            return;
        }
        String className = indicatorName.contains(".") ? indicatorName
                : getClass().getPackage().getName() + ".indicators." + indicatorName;
        try {
            setIndicator((Indicator) Class.forName(className).newInstance());
        } catch (ClassNotFoundException | InstantiationException | IllegalAccessException | ClassCastException e) {
            // An unknown name throws here, while the library logs the error and keeps the current
            // indicator.
            throw new IllegalArgumentException("No indicator named " + indicatorName, e);
        }
    }

    public void setIndicatorColor(int color) {
        indicatorColor = color;
        if (indicator != null) {
            indicator.setColor(color);
        }
    }

    /**
     * The library's show waits a short delay before the view appears, and its hide keeps the view
     * up for a minimum time; this stub shows and hides at once.
     */
    public void show() {
        setVisibility(VISIBLE);
        startAnimation();
    }

    public void hide() {
        setVisibility(GONE);
        stopAnimation();
    }

    /**
     * The library fades the view in here and out in smoothToHide; this stub skips the fade and
     * just calls show or hide.
     */
    public void smoothToShow() {
        show();
    }

    public void smoothToHide() {
        hide();
    }

    void startAnimation() {
        if (getVisibility() != VISIBLE) {
            return;
        }
        if (indicator != null) {
            shouldStartAnimationDrawable = true;
            indicator.start();
        }
        postInvalidate();
    }

    void stopAnimation() {
        if (indicator != null) {
            indicator.stop();
            shouldStartAnimationDrawable = false;
        }
        postInvalidate();
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        return who == indicator || super.verifyDrawable(who);
    }

    @Override
    public void invalidateDrawable(Drawable dr) {
        if (verifyDrawable(dr)) {
            invalidate();
        } else {
            super.invalidateDrawable(dr);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateDrawableBounds(w, h);
    }

    private void updateDrawableBounds(int w, int h) {
        if (indicator != null) {
            indicator.setBounds(getPaddingLeft(), getPaddingTop(), Math.max(getPaddingLeft(), w - getPaddingRight()),
                    Math.max(getPaddingTop(), h - getPaddingBottom()));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (indicator != null) {
            // The indicator's bounds already lie inside the padding.
            indicator.draw(canvas);
            if (shouldStartAnimationDrawable) {
                indicator.start();
                shouldStartAnimationDrawable = false;
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == GONE || visibility == INVISIBLE) {
            stopAnimation();
        } else {
            startAnimation();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(size + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }
}
