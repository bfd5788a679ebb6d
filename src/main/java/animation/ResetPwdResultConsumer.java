/*
 * Passes each value of an Rx stream on to FindPwd3Fragment, as a result code for its static
 * handler.
 */
package animation;

import org.zalrivan.easybible.user.FindPwd3Fragment;

import rx.functions.ValueConsumer;

/**
 * Receives the result code of the password reset (and the sign-in that follows it) and hands it
 * to the fragment.
 */
public final class ResetPwdResultConsumer implements ValueConsumer {
    public final FindPwd3Fragment fragment;

    public ResetPwdResultConsumer(FindPwd3Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(Object code) {
        // The value must be an Integer; any other value fails the cast.
        FindPwd3Fragment.onSubmitResult(fragment, (Integer) code);
    }
}
