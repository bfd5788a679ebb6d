/*
 * Image view that, once it has a drawable, sizes itself to a 16:9 box from the width spec and
 * crops the image to fill it; without a drawable it measures normally.
 */
package com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView

import kotlin.math.ceil

class VideoThumbnailImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    AppCompatImageView(context, attrs, defStyleAttr) {
    init {
        scaleType = ScaleType.CENTER_CROP
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        if (drawable != null) {
            // A width of 1080 gives ceil(607.5) = 608, minus 2 = 606.
            setMeasuredDimension(width, ceil(width * 9.0f / 16.0).toInt() - 2)
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }
}
