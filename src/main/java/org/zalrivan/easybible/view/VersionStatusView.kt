/*
 * An image view that shows a version's status. The status setter picks an icon and tint, and
 * onDraw draws that icon, a download progress ring, or nothing. While the status is V_DOWNLOADING
 * it paints a small rounded square at the centre inside a faint full circle, and a brighter arc
 * grows clockwise over that circle from the top as progress rises. onSizeChanged centres both
 * rectangles; they stay empty until the view gets a size.
 */
package org.zalrivan.easybible.view

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import org.zalrivan.easybible.R
import org.zalrivan.easybible.model.version.MVersion

class VersionStatusView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
        AppCompatImageView(context, attrs, defStyleAttr) {

    /**
     * A fraction of the full circle: 0.25 draws a quarter arc and 1 closes the ring.
     */
    var progress: Float = 0f
        set(value) {
            field = value
            invalidate()
        }

    var status: Int = MVersion.V_ONLINE
        set(value) {
            field = value
            // Any status not listed here clears the image by setting resource 0.
            when (value) {
                MVersion.V_CURRENT -> {
                    setImageResource(R.drawable.ic_version_current)
                }

                MVersion.V_UPDATE -> {
                    setImageResource(R.drawable.ic_version_update)
                }

                MVersion.V_PRESET -> {
                    setImageResource(R.drawable.ic_version_preset)
                }

                MVersion.V_DOWNLOADED -> {
                    setImageResource(R.drawable.ic_version_downloaded)
                }

                else -> {
                    setImageResource(0)
                }
            }
            // Only V_CURRENT gets the white tint; every other status gets white_80a.
            if (value == MVersion.V_CURRENT) {
                ImageViewCompat.setImageTintList(
                        this,
                        ColorStateList.valueOf(resources.getColor(R.color.white))
                )
            } else {
                ImageViewCompat.setImageTintList(
                        this,
                        ColorStateList.valueOf(resources.getColor(R.color.white_80a))
                )
            }
        }

    val centerPointColor =
            ContextCompat.getColor(context, R.color.white)
    val strokeColor =
            ContextCompat.getColor(context, R.color.white_50a)
    /**
     * Dp values are converted to whole pixels; at density 2, corners = 2, radiusHalf = 6 and
     * strokeW = 4.
     */
    val corners =
            (1 * context.resources.displayMetrics.density).toInt() // center point corners
    val radiusHalf =
            (3 * context.resources.displayMetrics.density).toInt() // half of center point size
    val strokeW =
            (2 * context.resources.displayMetrics.density).toInt() // circle stroke width

    var centerRect = RectF()
    var strokeRect = RectF()
    val mPaint = Paint().apply {
        isAntiAlias = true
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    override fun onDraw(canvas: Canvas) {
        // Downloading draws only the ring, never the icon. V_ONLINE draws nothing, and every other
        // status draws the icon through super.
        if (status == MVersion.V_DOWNLOADING) {
            mPaint.style = Paint.Style.FILL
            mPaint.color = centerPointColor
            canvas.drawRoundRect(centerRect, corners.toFloat(), corners.toFloat(), mPaint)
            mPaint.style = Paint.Style.STROKE
            mPaint.color = strokeColor
            mPaint.strokeCap = Paint.Cap.ROUND
            mPaint.strokeWidth = strokeW.toFloat()
            // First the full 360° track in strokeColor, then the progress arc in centerPointColor,
            // starting at -90°, which is the top.
            canvas.drawArc(strokeRect, -90f, 360f, false, mPaint)
            mPaint.color = centerPointColor
            canvas.drawArc(strokeRect, -90f, progress * 360f, false, mPaint)
        } else if (status != MVersion.V_ONLINE) {
            super.onDraw(canvas)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        val centerX = w / 2
        val centerY = h / 2
        // In a 48x48 view at density 2, the centre is (24, 24) and centerRect spans 18..30 on both
        // axes.
        centerRect.set(
                (centerX - radiusHalf).toFloat(),
                (centerY - radiusHalf).toFloat(),
                (centerX + radiusHalf).toFloat(),
                (centerY + radiusHalf).toFloat()
        )
        // The radius is 12dp minus half the stroke, so the stroke's outer edge lands at 12dp. At
        // density 2 that is 24 - 2 = 22 px.
        val strokeRadius = (12 * context.resources.displayMetrics.density).toInt() - strokeW / 2
        strokeRect.set(
                (centerX - strokeRadius).toFloat(),
                (centerY - strokeRadius).toFloat(),
                (centerX + strokeRadius).toFloat(),
                (centerY + strokeRadius).toFloat()
        )
    }
}
