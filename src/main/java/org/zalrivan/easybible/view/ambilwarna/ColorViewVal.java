/*
 * Fills the view with a vertical gradient from the colour in hsv at the top to opaque black at the
 * bottom. Unlike the paint, the gradient is rebuilt on every draw, so a change to hsv shows on the
 * next redraw.
 */
package org.zalrivan.easybible.view.ambilwarna;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;

import view.CustomCanvasView;

public class ColorViewVal extends CustomCanvasView {
	public Paint paint;
	/**
	 * Hue, saturation and value in the order Color.HSVToColor reads them; the array is final, but
	 * callers can change its elements.
	 */
	public final float[] hsv = new float[] { 1.0f, 1.0f, 1.0f };

	public ColorViewVal(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@SuppressLint("DrawAllocation")
	@Override
	public final void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (paint == null) {
			paint = new Paint();
		}
		int color = Color.HSVToColor(hsv);
		LinearGradient gradient = new LinearGradient(0, 0, 0,
				getMeasuredHeight(), color, 0xFF000000, Shader.TileMode.CLAMP);
		paint.setShader(gradient);
		canvas.drawRect(0, 0, getMeasuredWidth(), getMeasuredHeight(),
				paint);
	}
}
