/* Stand-in for the Carbon widget library (carbon.*): a small replacement written for this app, with only the members the app calls. */
package carbon.internal;

import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import carbon.drawable.ripple.RippleDrawable;

import org.zalrivan.easybible.R;

/**
 * What every Carbon widget adds to its Android base: rounded corners (the view is clipped to a
 * rounded outline), a stroke drawn along the edge and a ripple. Each widget keeps one and calls it.
 */
public final class CarbonDecoration {
    private final View view;
    private float cornerRadius;
    private ColorStateList stroke;
    private float strokeWidth;
    private RippleDrawable ripple;
    private Paint strokePaint;
    private final RectF rect = new RectF();

    public CarbonDecoration(View view, AttributeSet attrs, int defStyleAttr) {
        this.view = view;
        if (attrs == null) {
            return;
        }
        TypedArray a = view.getContext().obtainStyledAttributes(attrs, R.styleable.Carbon, defStyleAttr, 0);
        try {
            float radius = a.getDimension(R.styleable.Carbon_carbon_cornerRadius, 0);
            if (radius > 0) {
                setCornerRadius(radius);
            }
            strokeWidth = a.getDimension(R.styleable.Carbon_carbon_strokeWidth, 0);
            stroke = a.getColorStateList(R.styleable.Carbon_carbon_stroke);
            ColorStateList rippleColor = a.getColorStateList(R.styleable.Carbon_carbon_rippleColor);
            if (rippleColor != null) {
                RippleDrawable.Style style = RippleDrawable.Style.values()[a.getInt(R.styleable.Carbon_carbon_rippleStyle, RippleDrawable.Style.Background.ordinal())];
                setRippleDrawable(RippleDrawable.create(rippleColor, style, view,
                        a.getBoolean(R.styleable.Carbon_carbon_rippleHotspot, true),
                        (int) a.getDimension(R.styleable.Carbon_carbon_rippleRadius, -1)));
            }
        } finally {
            a.recycle();
        }
    }

    public float getCornerRadius() {
        return cornerRadius;
    }

    public void setCornerRadius(float radius) {
        cornerRadius = radius;
        if (radius > 0) {
            view.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View v, Outline outline) {
                    outline.setRoundRect(0, 0, v.getWidth(), v.getHeight(), cornerRadius);
                }
            });
            view.setClipToOutline(true);
        } else {
            view.setOutlineProvider(ViewOutlineProvider.BACKGROUND);
            view.setClipToOutline(false);
        }
        view.invalidateOutline();
        view.invalidate();
    }

    public ColorStateList getStroke() {
        return stroke;
    }

    public void setStroke(ColorStateList color) {
        stroke = color;
        if (color != null && strokeWidth <= 0) {
            strokeWidth = view.getResources().getDisplayMetrics().density;
        }
        view.invalidate();
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public void setStrokeWidth(float width) {
        strokeWidth = width;
        view.invalidate();
    }

    /** Draws the stroke over what the view has drawn. */
    public void drawStroke(Canvas canvas) {
        if (stroke == null || strokeWidth <= 0) {
            return;
        }
        if (strokePaint == null) {
            strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            strokePaint.setStyle(Paint.Style.STROKE);
        }
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setColor(stroke.getColorForState(view.getDrawableState(), stroke.getDefaultColor()));
        float half = strokeWidth / 2;
        rect.set(view.getScrollX() + half, view.getScrollY() + half,
                view.getScrollX() + view.getWidth() - half, view.getScrollY() + view.getHeight() - half);
        canvas.drawRoundRect(rect, Math.max(0, cornerRadius - half), Math.max(0, cornerRadius - half), strokePaint);
    }

    public RippleDrawable getRippleDrawable() {
        return ripple;
    }

    /** Puts the ripple where its style says: over the content, or as (part of) the background. */
    public void setRippleDrawable(RippleDrawable rippleDrawable) {
        if (ripple != null && ripple.getStyle() == RippleDrawable.Style.Over && Build.VERSION.SDK_INT >= 23) {
            view.setForeground(null);
        }
        ripple = rippleDrawable;
        if (rippleDrawable == null) {
            return;
        }
        Drawable drawable = rippleDrawable.asDrawable();
        if (rippleDrawable.getStyle() == RippleDrawable.Style.Over && Build.VERSION.SDK_INT >= 23) {
            view.setForeground(drawable);
        } else {
            Drawable background = view.getBackground();
            if (background != null && !(background instanceof RippleDrawable) && !(background instanceof LayerDrawable)) {
                // The ripple is laid over the background the view had.
                view.setBackground(new LayerDrawable(new Drawable[]{background, drawable}));
            } else {
                view.setBackground(drawable);
            }
        }
        view.setClickable(true);
    }
}
