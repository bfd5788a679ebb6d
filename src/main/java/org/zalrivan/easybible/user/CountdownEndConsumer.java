/*
 * RxJava consumer that, on each emitted Long, puts the fragment's pbSwitcher back on child 0 and
 * empties the verification-code input; the emitted value itself is never read.
 */
package org.zalrivan.easybible.user;

import io.reactivex.functions.Consumer;

public final class CountdownEndConsumer implements Consumer {
    public final FindPwd2Callback presenter;

    public CountdownEndConsumer(FindPwd2Callback presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(Object value) {
        Long count = (Long) value;
        FindPwd2Fragment fragment = this.presenter.fragment;
        fragment.pbSwitcher.setDisplayedChild(0);
        fragment.verifyCodeView.clear();
    }
}
