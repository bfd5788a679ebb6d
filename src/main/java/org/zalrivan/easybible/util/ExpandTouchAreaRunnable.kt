/*
 * Widens the tap area of a DownloadStatusView by touchPadding pixels on every side by installing a
 * TouchDelegate on the parent; for example, a hit rect of (0,0)-(48,48) with padding 10 becomes
 * (-10,-10)-(58,58). getHitRect needs the view to be laid out, and the new delegate replaces any
 * earlier one on the parent.
 */
package org.zalrivan.easybible.util

import android.graphics.Rect
import android.view.TouchDelegate
import android.view.View
import org.zalrivan.easybible.view.DownloadStatusView

class ExpandTouchAreaRunnable(
        private val targetView: DownloadStatusView,
        private val parentView: View,
        private val touchPadding: Int) : Runnable {
    override fun run() {
        val bounds = Rect()
        //View的可视区域
        targetView.getHitRect(bounds)
        //给View增加一定的触控范围，需要的地方都可以使用这个
        bounds.top -= touchPadding
        bounds.bottom += touchPadding
        bounds.left -= touchPadding
        bounds.right += touchPadding
        //将新的区域赋值
        parentView.touchDelegate = TouchDelegate(bounds, targetView)
    }
}
