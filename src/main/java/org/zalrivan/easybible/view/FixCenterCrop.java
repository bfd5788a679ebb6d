/*
 * An image view whose height follows the drawable's aspect ratio at whatever width the parent
 * gives; with no drawable it measures normally.
 */
package org.zalrivan.easybible.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import carbon.widget.ImageView;

public class FixCenterCrop extends ImageView {
    public FixCenterCrop(Context context) {
        super(context);
    }

    public FixCenterCrop(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final Drawable drawable = getDrawable();
        if (drawable != null) {
            final int bWidth = drawable.getIntrinsicWidth();
            final int bHeight = drawable.getIntrinsicHeight();
            final int vWidth = MeasureSpec.getSize(widthMeasureSpec);
            // Width times intrinsic height over intrinsic width, rounded up: a 400x300 drawable at
            // width 1080 gets height 810.
            final int newHeight = (int) Math.ceil((float) (vWidth * (float) bHeight / bWidth));
            setMeasuredDimension(vWidth, newHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
