/* Stand-in for the Carbon widget library (carbon.*): a small replacement written for this app, with only the members the app calls. */
package carbon.drawable.ripple;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;

/** A touch ripple of one colour that a RippleView shows over, behind or around itself. */
public interface RippleDrawable {

    /** Where the ripple is drawn: over the content, as the background, or unbounded around the view. */
    enum Style {
        Over, Background, Borderless
    }

    Style getStyle();

    boolean isHotspotEnabled();

    int getRadius();

    ColorStateList getColor();

    Drawable asDrawable();

    /** Makes a ripple of the given colour for the view (null style means Background). */
    static RippleDrawable create(ColorStateList color, Style style, View view, boolean useHotspot, int radius) {
        // This stub ignores the view argument, which Carbon's ripple uses.
        return new RippleDrawableImpl(color, style == null ? Style.Background : style, useHotspot, radius);
    }
}
