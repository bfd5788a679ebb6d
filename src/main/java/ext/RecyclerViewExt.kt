/*
 * Turns RecyclerView's attach listener into a single callback for each view as it is attached;
 * detaching is ignored.
 */
package ext

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Runs the block for every child view the list attaches from now on. */
fun RecyclerView.doOnChildAttached(block: (View) -> Unit) {
    addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {
        override fun onChildViewAttachedToWindow(view: View) {
            block(view)
        }

        // Left empty, since only attachment matters to the block.
        override fun onChildViewDetachedFromWindow(view: View) {
        }
    })
}
