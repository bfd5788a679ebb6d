/*
 * Debounced click listener that hands each click to RegisterEnsureFragment.onClick, where the
 * clicked view's id picks the action.
 */
package org.zalrivan.easybible.user;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class CancelClickListener extends DebouncingOnClickListener {
    public final RegisterEnsureFragment fragment;

    public CancelClickListener(RegisterEnsureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void doClick(View view) {
        fragment.onClick(view);
    }
}
