package org.zalrivan.easybible.view

import android.content.Context
import android.util.AttributeSet
import android.view.View

// Skips the default scrolling to a child that requests focus
class MyRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : androidx.recyclerview.widget.RecyclerView(context, attrs, defStyleAttr) {
    /**
     * The override stays empty on purpose, because calling super would bring back the focus
     * scrolling.
     */
    override fun requestChildFocus(child: View?, focused: View?) {
        // do nothing
    }
}
