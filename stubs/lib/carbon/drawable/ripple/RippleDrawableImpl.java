/* Stand-in for the Carbon widget library (carbon.*): a small replacement written for this app, with only the members the app calls. */
package carbon.drawable.ripple;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

/** The ripple, drawn by Android's own RippleDrawable. */
public class RippleDrawableImpl extends android.graphics.drawable.RippleDrawable implements RippleDrawable {
    private final Style style;
    private final boolean useHotspot;
    private final int radius;
    private final ColorStateList color;

    public RippleDrawableImpl(ColorStateList color, Style style, boolean useHotspot, int radius) {
        // A mask bounds the ripple to the view; a borderless ripple has none.
        super(color, null, style == Style.Borderless ? null : new ColorDrawable(Color.WHITE));
        this.color = color;
        this.style = style;
        this.useHotspot = useHotspot;
        this.radius = radius;
        if (radius > 0) {
            setRadius(radius);
        }
    }

    @Override
    public Style getStyle() {
        return style;
    }

    @Override
    public boolean isHotspotEnabled() {
        return useHotspot;
    }

    @Override
    public int getRadius() {
        return radius;
    }

    @Override
    public ColorStateList getColor() {
        return color;
    }

    @Override
    public Drawable asDrawable() {
        return this;
    }
}
