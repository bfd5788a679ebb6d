/*
 * Extends Carbon's RelativeLayout: it turns drawing on when isAtLeastLollipop is false and gives
 * phones a corner radius of 8 times the screen density, so density 2.0 yields 16 px.
 */
package com.zhouwei.mzbanner

import android.content.Context
import android.util.AttributeSet
import app.analytics.ErrorReportSender
import carbon.widget.RelativeLayout
import org.zalrivan.easybible.app.App

class MZBRelativeLayout(context: Context, attrs: AttributeSet?) :
    RelativeLayout(context, attrs, 0) {


    init {
        if (!ErrorReportSender.isAtLeastLollipop()) {
            setWillNotDraw(false)
        }
        if (App.instance.isPhone()) {
            setCornerRadius(getContext().resources.displayMetrics.density * 8f)
        }
    }
}
