/*
 * Runnable that shows the user terms dialog over the fragment's activity when run, with a
 * DialogClickListener built from the fragment and 0 as its click handler.
 */
package org.zalrivan.easybible.user;

import org.zalrivan.easybible.util.TermsDialogs;

public final class EmailRegisterRunnable implements Runnable {
    public final EmailRegisterFragment fragment;

    public EmailRegisterRunnable(EmailRegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        TermsDialogs.showUserDialog(fragment.getActivity(), null,
                new DialogClickListener(fragment, 0));
    }
}
