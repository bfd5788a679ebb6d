/*
 * A NestedScrollView that reports a fling as consumed while its parent is translated down past the
 * status bar height, so the view does not fling itself then.
 */
package org.zalrivan.easybible.viewbible.selectedVersesDialog

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.core.widget.NestedScrollView
import org.zalrivan.easybible.util.DensityUtils

class SpecialNestScrollView : NestedScrollView {

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr)

    /**
     * Measured once at construction, in pixels.
     */
    var statusBarHeight = DensityUtils.getStatusBarHeight(context)

    override fun dispatchNestedPreFling(velocityX: Float, velocityY: Float): Boolean {
        // Throws if the view has no parent.
        val parentView = getParent() as View
        return if (parentView.translationY > statusBarHeight) {
            true
        } else {
            super.dispatchNestedPreFling(velocityX, velocityY)
        }
    }
}
