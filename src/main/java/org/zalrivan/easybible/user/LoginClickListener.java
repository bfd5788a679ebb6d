/*
 * Debounced click listener that passes each click to RegisterEnsureFragment.onClick, where the
 * view's id decides between register and cancel.
 */
package org.zalrivan.easybible.user;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class LoginClickListener extends DebouncingOnClickListener {
    public final RegisterEnsureFragment fragment;

    public LoginClickListener(RegisterEnsureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void doClick(View view) {
        fragment.onClick(view);
    }
}
