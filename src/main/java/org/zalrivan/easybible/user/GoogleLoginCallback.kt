/*
 * Handles the Google sign-in outcomes for LoginFragment. Every outcome first closes the fragment's
 * loading dialog. Success then registers the account with the server, and cancel or error shows a
 * toast.
 */
package org.zalrivan.easybible.user

import app.analytics.ToastHelper
import app.signin.GoogleSignInCallback
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import org.zalrivan.easybible.R
import org.zalrivan.easybible.api.ApiManager

class GoogleLoginCallback(private val loginDialog: LoginFragment) : GoogleSignInCallback {

    override fun onSuccess(account: GoogleSignInAccount) {
        if (loginDialog.loadingDialog?.showing == true) {
            loginDialog.loadingDialog?.dismiss()
        }
        // Sends the account's email, id token, given and family names and photo URL, with null as
        // the second argument, and routes the server result to GoogleLoginResultListener.
        ApiManager.getInstance().emailRegister(account.email, null, account.idToken, account.givenName,
                account.familyName, account.photoUrl.toString(), GoogleLoginResultListener(loginDialog))
    }

    override fun onCancel() {
        if (loginDialog.loadingDialog?.showing == true) {
            loginDialog.loadingDialog?.dismiss()
        }
        ToastHelper.showToastById(R.string.user_login_canceled)
    }

    override fun onError() {
        if (loginDialog.loadingDialog?.showing == true) {
            loginDialog.loadingDialog?.dismiss()
        }
        ToastHelper.showToastById(R.string.user_login_failed)
    }
}
