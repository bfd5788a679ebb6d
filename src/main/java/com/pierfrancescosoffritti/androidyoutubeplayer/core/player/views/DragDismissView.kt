/*
 * Holds the callbacks and the player reference that the drag gesture reads, and installs that
 * gesture at construction. Because the touch listener is set in init, every instance has it before
 * the first touch, whether it is built in code or inflated from a layout. @JvmOverloads supplies
 * the one- and two-argument constructors that layouts and Java callers need.
 */
package com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * A frame that can be dragged down to dismiss (DragDismissible): a drag moves the screen's
 * content down, a release past the threshold calls onCloseListener, otherwise the content moves
 * back. onDragListener hears true while dragging and false once it ends. On large screens the
 * gesture works only while parentView is not full screen.
 */
class DragDismissView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs), DragDismissible {

    /** Called when the view is dragged far enough; without it the gesture is off. */
    var onCloseListener: (() -> Unit)? = null

    var onDragListener: ((Boolean) -> Unit)? = null

    /** The player whose full screen state turns the gesture off on large screens. */
    var parentView: YouTubePlayerView? = null

    init {
        setOnTouchListener(DragTouchListener(this, this, null))
    }
}
