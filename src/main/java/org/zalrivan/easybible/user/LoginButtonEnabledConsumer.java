/*
 * Rx consumer that enables or disables the email login button from each Boolean it receives, so a
 * stream of values can drive the button state.
 */
package org.zalrivan.easybible.user;

import io.reactivex.functions.Consumer;
final public class LoginButtonEnabledConsumer implements Consumer {
    public final EmailLoginFragment fragment;

    public LoginButtonEnabledConsumer(EmailLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void accept(Object obj) {
        EmailLoginFragment fragment = this.fragment;
        Boolean value = (Boolean) obj;
        fragment.loginButton.setEnabled(value);
    }
}
