/*
 * A plain View base with only the layout-inflation constructor, so subclasses can be declared in
 * XML layouts.
 */
package view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** A view that its subclasses paint in onDraw: the colour picker's saturation/hue and value panels. */
public class CustomCanvasView extends View {
    public CustomCanvasView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
