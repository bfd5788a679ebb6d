/*
 * Receives a login result, for example from FacebookLoginCallback. It closes the loading dialog,
 * passes the result to FragmentNavigator and, only on result 1, records a user-action event with
 * code 1.
 */
package org.zalrivan.easybible.user

import app.analytics.EventTracker
import app.analytics.FragmentNavigator

class LoginDialogResultListener(private val loginDialog: LoginFragment) : ResultCallback {
    override fun onResult(result: Int) {
        if (loginDialog.loadingDialog?.showing == true) {
            loginDialog.loadingDialog?.dismiss()
        }
        FragmentNavigator.onLoginResult(loginDialog, result)
        if (result == 1) {
            EventTracker.trackUserAction(1)
        }
    }

}
