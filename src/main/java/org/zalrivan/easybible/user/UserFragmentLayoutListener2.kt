/*
 * Refreshes the UserFragment's badge number on every global layout pass of the view tree this
 * listener is registered on.
 */
package org.zalrivan.easybible.user

import android.view.ViewTreeObserver

class UserFragmentLayoutListener2(private val userFragment: UserFragment) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        userFragment.updateBadgeNumber()
    }
}
