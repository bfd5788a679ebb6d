/*
 * A text view that, when hasDot is set, draws a filled dot of dotColor just past the end of the
 * first text line, above the text's vertical middle. The dot is mirrored to the left side for
 * right-to-left layouts.
 */
package org.zalrivan.easybible.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

import org.zalrivan.easybible.customSystemViews.CustomTextViewEx;
import org.zalrivan.easybible.util.DensityUtils;

@SuppressLint("AppCompatCustomView")
public class DotTextView extends CustomTextViewEx {
	public boolean hasDot = false;
	public int dotColor = 0xFFFF5555;
	public Rect textBounds = new Rect();
	/**
	 * This is the dot diameter in pixels; its half is used as the radius.
	 */
	public int dotSize = DensityUtils.dpToPx(6.0f);
	public DotTextView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public final void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (hasDot) {
			// The text paint is borrowed for the dot, so its color is saved here and restored
			// after drawing.
			int storeColor = getPaint().getColor();
			// The text bounds are only used for the vertical position: (height - text height)/2 -
			// radius. With height 40, text height 16 and dot 12, the centre y is 6.
			getPaint().getTextBounds(getText().toString(), 0, getText().length(), textBounds);
			getPaint().setColor(dotColor);
			
			boolean isRtl = ViewCompat.getLayoutDirection(this) == ViewCompat.LAYOUT_DIRECTION_RTL;
			if (isRtl) {
				// In right-to-left layouts the x position is measured back from the right edge
				// using the first line's width.
				canvas.drawCircle(getWidth() - getLayout().getLineWidth(0) -
						getCompoundPaddingStart() - dotSize / 2,
						(getHeight() - textBounds.height()) / 2 - dotSize / 2,
						dotSize / 2,
						getPaint());
			} else {
				canvas.drawCircle(getLayout().getLineWidth(0) + dotSize / 2
								+ getCompoundPaddingLeft(),
						(getHeight() - textBounds.height()) / 2 - dotSize / 2,
						dotSize / 2,
						getPaint());
			}
			getPaint().setColor(storeColor);
		}
	}
	
	public void setOnDotChangeListener(OnDotChangeListener listener) {
	
	}
	
	public void setHasDot(boolean hasDot) {
		this.hasDot = hasDot;
		invalidate();
	}
	
	public void setDotColor(int dotColor) {
		this.dotColor = dotColor;
		invalidate();
	}
	
	public interface OnDotChangeListener {
	
	}
}
