/*
 * When run, it resets the status bar and passes false to the drag listener of the owner, which
 * must be a DragDismissView.
 */
package com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views

import android.view.View

class DismissEndAction internal constructor(val owner: DragDismissible, val view: View) : Runnable {

    override fun run() {
        DragDismissible.DragDismissUtils.resetStatusBar(view)
        (owner as DragDismissView).onDragListener?.let { listener -> listener.invoke(false) }
    }
}
