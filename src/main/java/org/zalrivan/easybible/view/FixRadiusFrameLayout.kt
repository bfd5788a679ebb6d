package org.zalrivan.easybible.view

import android.content.Context
import android.util.AttributeSet
import app.analytics.ErrorReportSender
import carbon.widget.FrameLayout

/**
 * The default style is fixed at 0, and only the two-argument constructor used by XML is provided.
 */
internal class FixRadiusFrameLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs, 0) {
    init {
        // Below Lollipop the layout has to be told explicitly that it draws
        if (!ErrorReportSender.isAtLeastLollipop()) {
            setWillNotDraw(false)
        }
    }
}
