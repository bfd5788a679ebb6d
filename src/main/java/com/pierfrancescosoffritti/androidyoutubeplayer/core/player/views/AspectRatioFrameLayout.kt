/*
 * A FrameLayout whose height, when declared wrap_content, is forced to 9/16 of the measured width;
 * any other height is measured normally.
 */
package com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.annotation.RestrictTo

@RestrictTo(RestrictTo.Scope.LIBRARY)
open class AspectRatioFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (layoutParams.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            // Integer math truncates: a width of 1080 gives 9720 / 16 = 607.
            val newHeight = View.MeasureSpec.getSize(widthMeasureSpec) * 9/16
            // EXACTLY gives the children a fixed height whatever the parent's height spec was.
            super.onMeasure(
                widthMeasureSpec,
                View.MeasureSpec.makeMeasureSpec(newHeight, View.MeasureSpec.EXACTLY)
            )
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }
}
