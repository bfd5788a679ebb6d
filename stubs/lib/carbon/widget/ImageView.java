/* Stand-in for the Carbon widget library (carbon.*): a small replacement written for this app, with only the members the app calls. */
package carbon.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.util.AttributeSet;

import carbon.drawable.ripple.RippleDrawable;
import carbon.drawable.ripple.RippleView;
import carbon.internal.CarbonDecoration;
import carbon.view.RoundedCornersView;
import carbon.view.StrokeView;

/** An ImageView with Carbon's rounded corners, stroke and ripple. */
public class ImageView extends android.widget.ImageView implements RoundedCornersView, StrokeView, RippleView {
    private CarbonDecoration decoration;

    public ImageView(Context context) {
        this(context, null);
    }

    public ImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        decoration = new CarbonDecoration(this, attrs, defStyleAttr);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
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
