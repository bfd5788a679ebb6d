/*
 * Adapts two optional lambdas to RecyclerView's child attach and detach events, passing the child
 * view to the matching lambda; a null lambda makes that event do nothing.
 */
package org.zalrivan.easybible.util

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class ChildAttachStateListener(
        private val attached: ((View) -> Unit)?,
        private val detached: ((View) -> Unit)?
) : RecyclerView.OnChildAttachStateChangeListener {
    override fun onChildViewAttachedToWindow(view: View) {
        attached?.invoke(view)
    }

    override fun onChildViewDetachedFromWindow(view: View) {
        detached?.invoke(view)
    }
}
