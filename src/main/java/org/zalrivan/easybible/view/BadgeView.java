/*
 * Draws a numeric badge: nothing when the number is zero or less, a circle for one digit, and a
 * rounded rectangle for ten and up. The number is drawn centred in textColor. Fill and stroke are
 * each drawn only when their color is non-zero. Colors, radius and text size come from XML
 * attributes. onMeasure sizes the view from the number, so setNumber must trigger a layout pass as
 * well as a redraw.
 */
package org.zalrivan.easybible.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import org.zalrivan.easybible.R;

public class BadgeView extends View {

    /**
     * A value of 0 disables that layer; it stays 0 unless the attribute is present.
     */
    public int solidColor;
    public int strokeColor;
    public int textColor;
    public float radius;
    public float strokeWidth;

    public int number;
    public TextPaint paint;
    public RectF bounds = new RectF();

    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.BadgeView, 0, 0);
        if (ta.hasValue(R.styleable.BadgeView_sv_badge_solid_color)) {
            solidColor = ta.getColor(R.styleable.BadgeView_sv_badge_solid_color, 0xFFFF5555);
        }
        if (ta.hasValue(R.styleable.BadgeView_sv_badge_stroke_color)) {
            strokeColor = ta.getColor(R.styleable.BadgeView_sv_badge_stroke_color, 0);
        }
        // The radius defaults to 8dp and the text size to 12dp.
        radius = ta.getDimension(R.styleable.BadgeView_sv_badge_radius, dpToPx(8));
        textColor = ta.getColor(R.styleable.BadgeView_sv_badge_text_color, 0xFFFFFFFF);
        float textSize = ta.getDimension(R.styleable.BadgeView_sv_badge_text_size, dpToPx(12));
        ta.recycle();

        // The stroke width is fixed at 1dp and cannot be set from XML.
        strokeWidth = dpToPx(1);

        paint = new TextPaint();
        paint.setFlags(TextPaint.ANTI_ALIAS_FLAG);
        paint.setTextSize(textSize);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (number <= 0) {
            return;
        }
        String numberStr = getNumberStr();

        // draw solid.
        if (solidColor != 0) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(solidColor);
            // A two-digit or larger number fills the whole view with rounded corners; a single
            // digit gets a centred circle of the given radius.
            if (number >= 10) {
                bounds.set(0,0,getWidth(),getHeight());
                canvas.drawRoundRect(bounds, radius, radius, paint);
            } else {
                float cx = (float) getWidth() / 2;
                float cy = (float) getHeight() / 2;
                canvas.drawCircle(cx, cy, radius, paint);
            }
        }
        if (strokeColor != 0) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            paint.setColor(strokeColor);
            if (number >= 10) {
                bounds.set(0,0,getWidth(),getHeight());
                // The rectangle is inset by strokeWidth so the stroke is not clipped at the view
                // edges.
                bounds.inset(strokeWidth, strokeWidth);
                canvas.drawRoundRect(bounds, radius, radius, paint);
            } else {
                float cx = (float) getWidth() / 2;
                float cy = (float) getHeight() / 2;
                canvas.drawCircle(cx, cy, radius, paint);
            }
        }

        // draw number text
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(textColor);
        paint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // Centres the text vertically; top is negative, so the baseline moves down. Example:
        // height 20, top -12, bottom 3 gives 10+6-1.5=14.5, truncated to 14.
        int baseline = (int) ((getHeight() / 2) - fontMetrics.top / 2 - fontMetrics.bottom / 2);
        canvas.drawText(numberStr, getWidth() / 2, baseline, paint);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (number <= 0) {
            setMeasuredDimension(0, 0);
        } else if (number < 10) {
            // The size is the diameter plus one stroke width; a radius of 16px with a 2px stroke
            // gives a 34x34 view.
            int w = (int) (radius * 2 + strokeWidth);
            int h = w;
            setMeasuredDimension(w, h);
        } else {
            String numberStr = getNumberStr();
            float textWidth = paint.measureText(numberStr);
            // Width is the text width plus half a radius of padding on each side plus the stroke.
            // Height matches the single-digit circle.
            int w = (int) (textWidth + radius + strokeWidth);
            int h = (int) (radius * 2 + strokeWidth);
            setMeasuredDimension(w, h);
        }
    }

    /* input dp, output px */
    public static int dpToPx(float dp) {
        // Uses the system display density and rounds to nearest; 1dp at density 2.75 gives
        // 2.75+0.5=3.25, which becomes 3.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public String getNumberStr() {
        if (number <= 0) {
            return "";
        }
        return number + "";
    }

    public int getNumber() {
        return number;
    }

    /**
     * The size depends on the number, so both a layout pass and a redraw are requested. The color
     * setters only redraw.
     */
    public void setNumber(int number) {
        this.number = number;
        requestLayout();
        invalidate();
    }

    public void setSolidColor(int solidColor) {
        this.solidColor = solidColor;
        invalidate();
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        invalidate();
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        invalidate();
    }

}
