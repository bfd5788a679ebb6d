/*
 * Starts a Facebook login from the given LoginFragment when the terms dialog is clicked. It
 * initializes the Facebook SDK with the application instance and builds a FacebookLoginHelper
 * whose callback is a FacebookLoginCallback bound to the same fragment. It then asks for the
 * public profile and email read permissions. The login runs through a HostFragment, which is found
 * by tag or added to the fragment manager and which gets the helper as its result listener.
 */
package org.zalrivan.easybible.user

import android.content.DialogInterface
import com.facebook.FacebookSdk
import com.facebook.login.LoginBehavior
import app.signin.FacebookLoginHelper
import app.signin.HostFragment
import org.zalrivan.easybible.app.App

class FacebookLoginDialogListener(private val fragment: LoginFragment): DialogInterface.OnClickListener{
    override fun onClick(dialog: DialogInterface?, which: Int) {
        val i = LoginFragment.INITIAL_STATE
        fragment.run {
            val context = App.instance
            // The SDK is initialized on each click, before the helper and its login manager are
            // created.
            FacebookSdk.sdkInitialize(context)

            val helper = FacebookLoginHelper(
                    this,
                    FacebookLoginCallback(this)
            )
            val loginManager = helper.loginManager
            // Uses the installed Facebook app when it is available and falls back to the other
            // login flow when it is not.
            loginManager.setLoginBehavior(LoginBehavior.NATIVE_WITH_FALLBACK)
            val permissions = arrayListOf("public_profile", "email")
            // The hidden host fragment is created once and reused for later logins
            if (helper.hostFragment == null) {
                val fragmentManager = helper.fragmentManager
                // The tag lookup reuses a HostFragment that is already in the fragment manager, so
                // a second one is not added under the same tag.
                var hostFragment = fragmentManager.findFragmentByTag("SocialLoginFragment")
                if (hostFragment == null) {
                    val newHostFragment = HostFragment()
                    hostFragment = newHostFragment
                    newHostFragment.resultListener = helper
                    // commitNow runs the transaction at once, so the fragment is attached before
                    // logInWithReadPermissions uses it below.
                    fragmentManager.beginTransaction().add(hostFragment, "SocialLoginFragment").commitNow()
                } else {
                    // Errors in this branch are printed and not rethrown; the cast that stores the
                    // fragment in the helper below is outside this try.
                    try {
                        (hostFragment as HostFragment).resultListener = helper
                        if (!hostFragment.isAdded) {
                            fragmentManager.beginTransaction().add(hostFragment, "SocialLoginFragment").commitNow()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                helper.hostFragment = hostFragment as HostFragment
            }
            // By this point the helper's host fragment has been set, either earlier or in the
            // block above.
            loginManager.logInWithReadPermissions(helper.hostFragment!!, permissions)
        }
    }
}
