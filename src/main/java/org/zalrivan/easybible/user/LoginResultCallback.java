/*
 * Receives the login status for the email login fragment. It restores the login button's label if
 * the button exists and passes the status to FragmentNavigator. It records user-action event 2
 * only when the status is 1.
 */
package org.zalrivan.easybible.user;

import org.zalrivan.easybible.view.LoginButton;

import app.analytics.EventTracker;
import app.analytics.FragmentNavigator;

final public class LoginResultCallback implements ResultCallback {
    public final EmailLoginFragment fragment;

    public LoginResultCallback(EmailLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResult(int status) {
        EmailLoginFragment fragment = this.fragment;
        LoginButton loginButton = fragment.loginButton;
        if (loginButton != null) {
            loginButton.showLabel();
        }
        FragmentNavigator.handleLoginResult(fragment, status);
        if (status == 1) {
            EventTracker.trackUserAction(2);
        }
    }
}
