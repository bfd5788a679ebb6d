/* Stand-in for the Carbon widget library (carbon.*): a small replacement written for this app, with only the members the app calls. */
package carbon.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import carbon.drawable.ripple.RippleDrawable;
import carbon.drawable.ripple.RippleView;
import carbon.internal.CarbonDecoration;
import carbon.view.RoundedCornersView;
import carbon.view.StrokeView;

/** A LinearLayout with Carbon's rounded corners, stroke and ripple. */
public class LinearLayout extends android.widget.LinearLayout implements RoundedCornersView, StrokeView, RippleView {
    private CarbonDecoration decoration;
    private int maximumWidth = Integer.MAX_VALUE;
    private int maximumHeight = Integer.MAX_VALUE;

    public LinearLayout(Context context) {
        this(context, null);
    }

    public LinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        decoration = new CarbonDecoration(this, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(clamp(widthMeasureSpec, maximumWidth), clamp(heightMeasureSpec, maximumHeight));
    }

    private static int clamp(int measureSpec, int maximum) {
        if (maximum == Integer.MAX_VALUE) return measureSpec;
        int mode = View.MeasureSpec.getMode(measureSpec);
        int size = View.MeasureSpec.getSize(measureSpec);
        if (mode == View.MeasureSpec.UNSPECIFIED || size > maximum) {
            return View.MeasureSpec.makeMeasureSpec(maximum, mode == View.MeasureSpec.EXACTLY ? mode : View.MeasureSpec.AT_MOST);
        }
        return measureSpec;
    }

    /** Sets the width of the layout params (a size in pixels, MATCH_PARENT or WRAP_CONTENT). */
    public void setWidth(int width) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            params.width = width;
            setLayoutParams(params);
        }
    }

    /** Sets the height of the layout params (a size in pixels, MATCH_PARENT or WRAP_CONTENT). */
    public void setHeight(int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            params.height = height;
            setLayoutParams(params);
        }
    }

    public int getMaximumWidth() {
        return maximumWidth;
    }

    public void setMaximumWidth(int maximumWidth) {
        this.maximumWidth = maximumWidth;
        requestLayout();
    }

    public int getMaximumHeight() {
        return maximumHeight;
    }

    public void setMaximumHeight(int maximumHeight) {
        this.maximumHeight = maximumHeight;
        requestLayout();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        decoration.drawStroke(canvas);
    }

    @Override
    public float getCornerRadius() {
        return decoration.getCornerRadius();
    }

    @Override
    public void setCornerRadius(float cornerRadius) {
        decoration.setCornerRadius(cornerRadius);
    }

    /** The radius in whole pixels. */
    public void setCornerRadius(int cornerRadius) {
        decoration.setCornerRadius(cornerRadius);
    }

    @Override
    public ColorStateList getStroke() {
        return decoration.getStroke();
    }

    @Override
    public void setStroke(ColorStateList color) {
        decoration.setStroke(color);
    }

    @Override
    public void setStroke(int color) {
        decoration.setStroke(ColorStateList.valueOf(color));
    }

    @Override
    public float getStrokeWidth() {
        return decoration.getStrokeWidth();
    }

    @Override
    public void setStrokeWidth(float strokeWidth) {
        decoration.setStrokeWidth(strokeWidth);
    }

    @Override
    public RippleDrawable getRippleDrawable() {
        return decoration.getRippleDrawable();
    }

    @Override
    public void setRippleDrawable(RippleDrawable rippleDrawable) {
        decoration.setRippleDrawable(rippleDrawable);
    }
}
