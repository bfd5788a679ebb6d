/*
 * An image view whose width follows the drawable's aspect ratio at the height the parent gives;
 * with no drawable it measures normally.
 */
package org.zalrivan.easybible.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.Nullable;

public class FontImageView extends ImageView {


    public FontImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final Drawable drawable = getDrawable();
        if (drawable != null) {
            final int bWidth = drawable.getIntrinsicWidth();
            final int bHeight = drawable.getIntrinsicHeight();
            final int vHeight = MeasureSpec.getSize(heightMeasureSpec);
            // Height times intrinsic width over intrinsic height, rounded up: a 200x50 drawable at
            // height 60 gets width 240.
            int afterWidth = (int)Math.ceil((float)vHeight * bWidth / bHeight);
            setMeasuredDimension(afterWidth, vHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
