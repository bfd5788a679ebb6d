package org.zalrivan.easybible.user;

import android.view.View;

import bindings.ButterKnifeClickListener;

/**
 * Forwards register-button clicks to the fragment's onClick, which dispatches by view id.
 */
public final class LoginClickListener extends ButterKnifeClickListener {
    public final RegisterEnsureFragment fragment;

    public LoginClickListener(RegisterEnsureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void doClick(View view) {
        fragment.onClick(view);
    }
}
