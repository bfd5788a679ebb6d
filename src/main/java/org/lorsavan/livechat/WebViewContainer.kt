/*
 * Stacks a full-size WebView under a full-size white cover view.
 */
package org.lorsavan.livechat

import android.content.Context
import android.graphics.Color
import android.view.View
import android.webkit.WebView
import android.widget.FrameLayout

internal class WebViewContainer(context: Context) : FrameLayout(context) {
    init {
        addView(
            WebView(context),
            LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
            )
        )
        // Added second, so it draws over the WebView and hides it while it stays visible.
        addView(
            View(context).apply {
                setBackgroundColor(Color.WHITE)
            },
            LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
            )
        )
    }

    /**
     * Relies on the WebView being the first child, as added in init.
     */
    fun getWebView(): WebView {
        return getChildAt(0) as WebView
    }
}
