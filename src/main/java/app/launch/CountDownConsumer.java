/*
 * Bridges the countdown stream to the fragment. Each emitted value is cast to Long and passed,
 * with the fixed total, to FindPwd2Fragment.updateCountDown; a value of any other type throws
 * ClassCastException.
 */
package app.launch;

import org.zalrivan.easybible.user.FindPwd2Fragment;

import rx.functions.ValueConsumer;

/**
 * Receives each second of the resend-code countdown and shows it on the fragment.
 */
public final class CountDownConsumer implements ValueConsumer {
    public final FindPwd2Fragment fragment;
    public final int totalSeconds;

    public CountDownConsumer(FindPwd2Fragment fragment, int totalSeconds) {
        this.fragment = fragment;
        this.totalSeconds = totalSeconds;
    }

    @Override
    public void accept(Object value) {
        FindPwd2Fragment.updateCountDown(fragment, totalSeconds, (Long) value);
    }
}
