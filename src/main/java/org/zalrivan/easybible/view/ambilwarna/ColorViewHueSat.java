/*
 * Paints a colour field over the whole view: a horizontal gradient through the hues, multiplied by
 * a vertical gradient from opaque white at the top to transparent white at the bottom. With
 * MULTIPLY, the top row shows the plain hues and the colours fade to transparent downward. The
 * shaders are built once, on the first draw.
 */
package org.zalrivan.easybible.view.ambilwarna;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.util.AttributeSet;

import view.CustomCanvasView;

public class ColorViewHueSat extends CustomCanvasView {
	public Paint paint;

	public ColorViewHueSat(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@SuppressLint("DrawAllocation")
	@Override
	public final void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// paint doubles as the "already built" flag, so the gradients keep the width and height
		// measured at the first draw.
		if (paint == null) {
			paint = new Paint();
			hueGradient = new LinearGradient(0, 0, getMeasuredWidth(),
					0, hueColors, null, Shader.TileMode.CLAMP);
			saturationGradient = new LinearGradient(0, 0, 0,
					getMeasuredHeight(), 0xFFFFFFFF,
					0X00FFFFFF, Shader.TileMode.CLAMP);
			compositeShader = new ComposeShader(hueGradient,saturationGradient,PorterDuff.Mode.MULTIPLY);
		}
		paint.setShader(compositeShader);
		canvas.drawRect(0, 0, getMeasuredWidth(), getMeasuredHeight(),
				paint);
	}

	/**
	 * Seven evenly spaced stops (positions are null): red, yellow, green, cyan, blue, magenta and
	 * red again, so both edges show the same red.
	 */
	public final int hueColors[] = { 0xffff0000, 0xffffff00, 0xff00ff00,
			0xff00ffff, 0xff0000ff, 0xffff00ff, 0xffff0000 };

	public ComposeShader compositeShader;

	public LinearGradient hueGradient;

	public LinearGradient saturationGradient;

}
