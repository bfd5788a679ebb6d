/*
 * Deferred view or activity task chosen by kind. Kind 0 clears MainActivity's isInitialized flag,
 * which LiveChatObserver requires to be false before showing its popup. Kind 1 submits the
 * anonymous change.
 */
package org.zalrivan.easybible.app

import android.graphics.Rect
import android.view.Gravity
import android.view.KeyEvent
import android.view.ViewGroup
import android.widget.FrameLayout
import org.zalrivan.easybible.ask.ModifyAnonymousActivity
import org.zalrivan.easybible.view.EditImageTextView

class ViewUpdateRunnable(
    val target: KeyEvent.Callback,
    val kind: Int
) : Runnable {
    override fun run() {
        when(kind) {
            0 -> { target as MainActivity; target.isInitialized = false }
            1 -> { target as ModifyAnonymousActivity; target.submitAnonymousChange() }
            else -> {
                // Pins the view at its current place in a FrameLayout. Example: left 30, right 230
                // and top 50 give width 200 and margins of 30 and 50, with the height wrapping the
                // content.
                target as EditImageTextView
                target.right = target.getRight()
                target.left = target.getLeft()
                target.top = target.getTop()
                target.getBottom()
                // Bounds are kept in the view's own coordinates, starting at 0, 0.
                target.boundsRect = Rect(0, 0, target.width, target.height)
                val lp = FrameLayout.LayoutParams(target.right - target.left, ViewGroup.LayoutParams.WRAP_CONTENT)
                lp.gravity = Gravity.NO_GRAVITY
                lp.setMargins(target.left, target.top, 0, 0)
                target.layoutParams = lp

                target.editText.layoutParams.width = 0
            }
        }
    }
}
