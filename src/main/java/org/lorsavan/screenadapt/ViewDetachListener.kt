/*
 * Clears an activity's AdaptHolder when its ConfigChangeView detaches, unregistering itself first
 * so that it runs at most once.
 */
package org.lorsavan.screenadapt

import android.view.View

class ViewDetachListener(private val view: ConfigChangeView) :
    View.OnAttachStateChangeListener {
    override fun onViewAttachedToWindow(v: View) {}

    override fun onViewDetachedFromWindow(v: View) {
        view.removeOnAttachStateChangeListener(this)
        view.getActivity()
            ?.let { screenAdaptMap.remove(it) }
    }
}
