/*
 * An image view that sizes itself to a width-to-height ratio and draws a pill-shaped duration
 * badge, with a play or voice icon, in its bottom-right corner. loadImage shows a default drawable
 * and, for a non-empty url, starts a load whose listener sets loadImageFromUrl once the image
 * arrives. refreshMask reads that flag: until a url image has arrived, it reloads the default
 * drawable, and then it reapplies night mode. setTypeAndDuration only stores the text and redraws;
 * the badge is drawn whenever duration is non-empty.
 */
package org.zalrivan.easybible.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.text.TextPaint
import android.util.AttributeSet
import android.view.View
import androidx.annotation.DrawableRes
import carbon.widget.ImageView
import cn.callarel.nightmodel.listener.NightMask
import com.blankj.utilcode.util.SizeUtils
import app.analytics.ViewUtils
import org.zalrivan.easybible.R
import org.zalrivan.easybible.app.ImageLoader
import org.zalrivan.easybible.util.FontUtils
import org.zalrivan.easybible.util.ResourceUtils
import kotlin.math.ceil

class ThumbnailView(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) :
        ImageView(context, attributeSet, defStyleAttr), NightMask {
    /**
     * The default drawable from the last loadImage call. 0 means none, and refreshMask then skips
     * the reload.
     */
    @JvmField
    var mDefaultResId: Int = 0
    @JvmField
    var loadImageFromUrl: Boolean = false

    fun loadImage(url: String?, @DrawableRes defaultResId: Int, callback: ((Drawable?) -> Unit)?) {
        mDefaultResId = defaultResId
        // Cleared so that refreshMask treats the view as showing its default until this load
        // succeeds.
        loadImageFromUrl = false
        // load default
        setImageResource(defaultResId)

        // load from url
        if (url.isNullOrEmpty()) {
            setImageResource(defaultResId)
        } else {
            // The default drawable doubles as the placeholder. The listener gets the caller's
            // callback and this view.
            ImageLoader.with(this.context)
                    .asDrawable()
                    .load(url)
                    .placeholder(defaultResId)
                    .listener(ThumbnailLoadListener(callback, this@ThumbnailView))
                    .into(this@ThumbnailView)

        }
    }

    private var duration: String = ""
    /**
     * Compared only with "voice"; any other value, null included, picks the play icon.
     */
    private var type: String? = ""

    fun setTypeAndDuration(type: String?, duration: String) {
        this.type = type
        this.duration = duration
        invalidate()
    }

    private val paint = TextPaint(Paint.ANTI_ALIAS_FLAG)
    private val textBounds = Rect()
    private val padding = SizeUtils.dp2px(6f)
    private val badgeRect = RectF()

    /**
     * the ratio of width to height
     */
    var ratio = 16f / 9

    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)

    init {
        paint.textSize = SizeUtils.dp2px(11f).toFloat()
        // The ratio attribute takes "w:h" or a plain number: "4:3" gives 1.333 and "1.5" gives
        // 1.5.
        val a = context.obtainStyledAttributes(attributeSet, R.styleable.ThumbnailView)
        if (a.hasValue(R.styleable.ThumbnailView_ratio)) {
            var ratioStr = a.getString(R.styleable.ThumbnailView_ratio)
            if (ratioStr == null)
                ratioStr = "1"
            ratio = if (ratioStr.contains(":")) {
                val l = ratioStr.split(":")
                l[0].toFloat() / l[1].toFloat()
            } else {
                ratioStr.toFloat()
            }
        }
        // Recycled only after the ratio has been read.
        a.recycle()
        if (LanguageUtils.isCustomFontEnabled()) {
            paint.typeface = FontUtils.getTypeface()
        }
        ViewUtils.applyNightMode(this)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (duration.isNotEmpty()) {
            // Badge size, at density 1: text 40 px wide and 10 px high plus a 24 px icon gives w =
            // 84 and h = 22. In a 200x112 view the badge then starts at (112, 86), 4 px in from
            // the right and bottom edges.
            paint.getTextBounds(duration, 0, duration.length, textBounds)
            val textWidth = textBounds.width()
            val textHeight = textBounds.height()
            val arrow = if (type == "voice") {
                ResourceUtils.getDrawableWithContext(R.drawable.ic_thumbnail_voice, null)
            } else {
                ResourceUtils.getDrawableWithContext(R.drawable.ic_thumbnail_play, null)
            }
            val arrowWidth = arrow.intrinsicWidth
            val iconWidth = textWidth + arrowWidth
            val w = iconWidth + SizeUtils.dp2px(20f)
            val h = textHeight + SizeUtils.dp2px(12f)
            val startX = width - w - SizeUtils.dp2px(4f)
            val startY = height - h - SizeUtils.dp2px(4f)

            badgeRect.set(
                    startX.toFloat(),
                    startY.toFloat(),
                    (startX + w).toFloat(),
                    (startY + h).toFloat()
            )

            paint.color = 0x80000000.toInt()
            // A corner radius of half the height gives the badge round ends.
            canvas.drawRoundRect(badgeRect, badgeRect.height() / 2, badgeRect.height() / 2, paint)

            paint.color = 0xffffffff.toInt()
            // The text starts 12dp past the icon width, with its baseline 6dp above the badge
            // bottom.
            canvas.drawText(
                    duration,
                    badgeRect.left + arrow.intrinsicWidth + SizeUtils.dp2px(12f),
                    badgeRect.bottom - padding,
                    paint
            )
            val drawLeft = (badgeRect.left + SizeUtils.dp2px(8f)).toInt()
            // The icon sits 8dp in from the badge's left edge, centred vertically.
            val drawTop = (badgeRect.top + (badgeRect.height() - arrow.intrinsicHeight) / 2).toInt()
            arrow.setBounds(drawLeft, drawTop, drawLeft + arrow.intrinsicWidth, drawTop + arrow.intrinsicHeight)
            arrow.draw(canvas)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // A ratio of -1, or no drawable, falls back to normal measuring.
        if (drawable == null || ratio == -1f) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            return
        }
        val width = View.MeasureSpec.getSize(widthMeasureSpec)
        // The height is the width divided by the ratio, rounded up: 320 wide at 16:9 gives 180,
        // and 100 wide gives ceil(56.25) = 57.
        val height = ceil(width / ratio).toInt()
        setMeasuredDimension(width, height)
    }

    override fun refreshMask() {
        if (!loadImageFromUrl) {
            if (mDefaultResId != 0) {
                try {
                    // Turns the id into its entry name, looks it up again as a drawable in this
                    // package, and sets it. Any failure is printed and leaves the current image.
                    val name = resources.getResourceEntryName(mDefaultResId)
                    val resouceId = resources.getIdentifier(name, "drawable", context.packageName)
                    setImageDrawable(resources.getDrawable(resouceId))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        // Night mode is reapplied whether or not the image was reloaded.
        ViewUtils.applyNightMode(this)
    }
}
