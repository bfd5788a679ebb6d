package org.zalrivan.easybible.view

import android.content.Context
import android.util.AttributeSet
import android.view.View

/**
 * JvmOverloads lets XML inflation use the two-argument constructor.
 */
class MyNestedScrollView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : androidx.core.widget.NestedScrollView(context, attrs, defStyleAttr) {
    // Skips the default scrolling to a child that requests focus
    override fun requestChildFocus(child: View?, focused: View?) {
        // do nothing
    }
}
