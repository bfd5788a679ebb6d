/*
 * Draws a tap-target prompt's background as one anti-aliased filled circle with a radius of 356
 * dp. prepare records the focal centre and puts the circle there. Each update then moves the
 * centre between the focal bounds' current centre and that recorded point by focusRatio, and
 * scales the paint's alpha by verticalOffset. contains tests touches against the same circle that
 * draw paints. Because the stored alpha starts at 0, setColour has to run before update or the
 * circle stays fully transparent.
 */
package org.zalrivan.easybible.viewbible

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import androidx.annotation.IntRange
import com.blankj.utilcode.util.SizeUtils
import uk.co.samuelwall.materialtaptargetprompt.extras.PromptBackground
import uk.co.samuelwall.materialtaptargetprompt.extras.PromptOptions
import uk.co.samuelwall.materialtaptargetprompt.extras.PromptUtils
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.pow
import kotlin.math.sqrt

class FocalCirclePromptShape : PromptBackground() {

    private var radius = 0f

    /**
     * This is the alpha of the last colour given to setColour. update scales it on every call, so
     * 200 with a verticalOffset of 0.5 gives a paint alpha of 100.
     */
    @IntRange(from = 0, to = 255)
    private var alpha = 0

    private var paint = Paint()

    /**
     * The centre used by both draw and contains. Only prepare and update move it.
     */
    private var animatedCenter = PointF()
    private val focusCenter = PointF()

    override fun update(options: PromptOptions<*>, focusRatio: Float, verticalOffset: Float) {

        val bounds = options.promptFocal.bounds
        val centrX = bounds.centerX()
        val centrY = bounds.centerY()

        radius = SizeUtils.dp2px(356f).toFloat()

        paint.alpha = (alpha * verticalOffset).toInt()
        // This is a linear blend from the current focal centre (at ratio 0) to the recorded
        // focusCenter (at ratio 1). For example, focusCenter.x 100, centrX 120 and focusRatio 0.5
        // give (100 - 120) * 0.5 + 120 = 110.
        animatedCenter.set(
                (focusCenter.x - centrX) * focusRatio + centrX,
                (focusCenter.y - centrY) * focusRatio + centrY
        )
    }

    override fun contains(x: Float, y: Float): Boolean {
        return PromptUtils.isPointInCircle(x, y, animatedCenter, radius)
    }

    override fun prepare(options: PromptOptions<*>, clipToBounds: Boolean, clipBounds: Rect) {

        val textBounds = options.promptText.bounds
        val bounds = options.promptFocal.bounds
        val centrX = bounds.centerX()
        val centrY = bounds.centerY()
        val padding = options.focalPadding
        val textPadding = options.textPadding

        val adjustedClipBounds = RectF(clipBounds)
        val pad = 88 * options.resourceFinder.resources.displayMetrics.density

        adjustedClipBounds.inset(pad, pad)

        focusCenter.set(centrX, centrY)

        val textRadius = max(
                abs(textBounds.right - centrX),
                abs(textBounds.left - centrX)
        ) + textPadding
        // 中间距离
        val c = bounds.height()/2 + padding + textBounds.height()

        // 计算半径
        val temp = textRadius.toDouble().pow(2.0) + c.toDouble().pow(2.0)
        sqrt(temp)

        // Starting at the focal centre means a draw before the first update is still placed on the
        // focal target.
        animatedCenter.set(focusCenter)
    }

    /**
     * The colour's alpha is kept apart from the paint because update overwrites paint.alpha from
     * it on every call. Without this, the scaling would compound frame after frame.
     */
    override fun setColour(color: Int) {
        paint.color = color
        alpha = Color.alpha(color)
        paint.alpha = alpha
    }

    override fun draw(canvas: Canvas) {
        canvas.drawCircle(animatedCenter.x, animatedCenter.y, radius, paint)
    }

    init {
        paint.isAntiAlias = true
    }
}
