/*
 * An image view that, after drawing its image, paints a full-size rectangle in the night-mask
 * colour over it, and skips the overlay when that colour is 0. The rectangle is sized in
 * onSizeChanged. refreshMask reads the colour again, updates the paint and the rect, and redraws.
 */
package org.zalrivan.easybible.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.RectF
import android.text.TextPaint
import android.util.AttributeSet
import cn.callarel.nightmodel.listener.NightMask
import org.zalrivan.easybible.R
import org.zalrivan.easybible.util.ResourceUtils

class MaskImageView(context: Context, attrs: AttributeSet?, defStyle: Int) : carbon.widget.ImageView(context, attrs, defStyle), NightMask {

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    private var maskColor: Int = ResourceUtils.getColorWithContext(R.color.alpha_night_mask, null)

    private val maskTextPaint by lazy { TextPaint().apply { color = maskColor } }
    private val maskRectF by lazy { RectF() }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (maskColor != 0) {
            canvas.drawRect(maskRectF, maskTextPaint)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // When the colour is 0 at a size change, the rect is not resized; refreshMask resizes it
        // every time, ready for a later non-zero colour.
        if (maskColor != 0) {
            maskRectF.set(0f, 0f, width.toFloat(), height.toFloat())
        }
    }

    override fun refreshMask() {
        maskColor = ResourceUtils.getColorWithContext(R.color.alpha_night_mask, null)
        maskTextPaint.color = maskColor
        maskRectF.set(0f, 0f, width.toFloat(), height.toFloat())
        invalidate()
    }
}
