/* Stand-in for the Carbon widget library (carbon.*): a small replacement written for this app, with only the members the app calls. */
package carbon.view;

import android.content.res.ColorStateList;

/** A view that draws an outline of a colour and width along its (rounded) edge. */
public interface StrokeView {
    ColorStateList getStroke();

    void setStroke(ColorStateList color);

    void setStroke(int color);

    float getStrokeWidth();

    void setStrokeWidth(float strokeWidth);
}
