/*
 * Trims unused space below the last shown line of a Carbon TextView, or shifts the text down when
 * the view is taller than its text. onMeasure compares the content height with the layout height:
 * if it holds exactly the lines up to the last visible one, the measured height drops by the gap
 * under that line's descent; if it is taller, the gap is stored in verticalOffset, halved for
 * centre gravity. onDraw uses that offset, and setText runs text through
 * ResourceUtils.transformText using the flag read at construction.
 */
package app.view.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.view.Gravity
import app.analytics.Preconditions
import org.zalrivan.easybible.util.ResourceUtils
import carbon.widget.TextView
import org.zalrivan.easybible.R
import org.zalrivan.easybible.util.FontUtils
import org.zalrivan.easybible.view.LanguageUtils

class BottomTrimTextView(context: Context, attrs: AttributeSet) :
		TextView(
				context, attrs,
				android.R.attr.textViewStyle
		) {
	
	/**
	 * Reset to 0 on every measure and set only in the taller-than-layout case, so onDraw does
	 * nothing extra otherwise.
	 */
	private var verticalOffset = 0f
	private val visibleLineBounds = Rect()
	private val lastLineBounds = Rect()
	private var applyTransform = false
	init {
		Preconditions.applyStyle(this, attrs, android.R.attr.textViewStyle)
		Preconditions.applyTextStyle(this, attrs)
		val arr = context.obtainStyledAttributes(attrs, R.styleable.CustomTextViewEx)
		// Index 2 of the styleable; applyTransform stays false unless the attribute is present.
		if (arr.hasValue(2)) {
			this.applyTransform = arr.getBoolean(2, false)
		}
		arr.recycle()
	}
	
	override fun onDraw(canvas: Canvas) {
		if (verticalOffset > 0) {
			val drawables = compoundDrawables
			if (drawables.isNotEmpty()) {
				for (i in drawables.indices) {
					// The left (0) and right (2) drawables move up by the offset, so once the
					// canvas is translated down they still draw in their usual place.
					if (i == 0 || i == 2) {
						val drawable = drawables[i]
						if (drawable != null) {
							val dest = drawable.bounds
							dest.offset(0, (-verticalOffset).toInt())
							drawable.bounds = dest
						}
					}
				}
			}
			canvas.translate(0f, verticalOffset)
		}
		super.onDraw(canvas)
		// The left and right drawables go back down, so the next draw starts from their own bounds.
		if (verticalOffset > 0) {
			compoundDrawables[0]?.bounds?.offset(0, verticalOffset.toInt())
			compoundDrawables[2]?.bounds?.offset(0, verticalOffset.toInt())
		}
	}
	
	override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec)
		val originalWidth = measuredWidth
		val originalHeight = measuredHeight
		var heightReduction = 0
		this.verticalOffset = 0F
		var usedLines = 0
		if (this.lineCount > 0) {
			usedLines = this.lineCount - 1
			val visibleLineCount = Math.min(this.maxLines, lineCount)
			if (visibleLineCount - 1 >= 0) {
				val layout = this.layout
				val topLineHeight = getLineBounds(visibleLineCount - 1, this.visibleLineBounds)
				getLineBounds(usedLines, this.lastLineBounds)
				val layoutHeight = this.layout.height
				if (this.measuredHeight - this.compoundPaddingTop - this.compoundPaddingBottom == layoutHeight - (this.lastLineBounds.bottom - this.visibleLineBounds.bottom)) {
					heightReduction = this.visibleLineBounds.bottom - (topLineHeight + layout.paint.fontMetricsInt.descent)
				} else if (this.measuredHeight - this.compoundPaddingTop - this.compoundPaddingBottom > this.layout.height) {
					this.verticalOffset = (
							this.visibleLineBounds.bottom -
									(topLineHeight + layout.paint.fontMetricsInt.descent)
							).toFloat()
					if (this.gravity and Gravity.VERTICAL_GRAVITY_MASK == Gravity.CENTER_VERTICAL) {
						this.verticalOffset /= 2f
					}
				}
			}
		}
		val newHeight = originalHeight - heightReduction
		this.setMeasuredDimension(originalWidth, newHeight)
	}
	
	override fun scrollTo(x: Int, y: Int) {
		// Scrolling is blocked only while the shared LinkMovementMethod instance is set; any other
		// movement method scrolls normally.
		if (movementMethod != LinkMovementMethod.getInstance()) {
			super.scrollTo(x, y)
		}
	}
	
	override fun setText(text: CharSequence, type: BufferType) {
		super.setText(ResourceUtils.transformText(text, this.applyTransform), type)
		if (LanguageUtils.useCustomTypeface()) {
			this.typeface = FontUtils.getTypeface()
		}
	}

}
