/*
 * Passes a Google login result to FragmentNavigator and, only when the result is 1, records a
 * user-action event with code 0.
 */
package org.zalrivan.easybible.user

import app.analytics.EventTracker
import app.analytics.FragmentNavigator

class GoogleLoginResultListener(private val loginDialog: LoginFragment) : ResultCallback {
    override fun onResult(result: Int) {
        FragmentNavigator.onLoginResult(loginDialog, result)
        if (result == 1) {
            EventTracker.trackUserAction(0)
        }
    }
}
