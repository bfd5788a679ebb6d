/*
 * Binds the submit icon in ModifyAnonymousActivity to its handler; the debouncing base class drops
 * rapid repeat clicks before doClick is reached.
 */
package org.zalrivan.easybible.ask;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Forwards submit-icon clicks to onViewClicked through DebouncingOnClickListener's doClick.
 */
public final class ButterKnifeClickListener extends DebouncingOnClickListener {

    public final ModifyAnonymousActivity activity;

    public ButterKnifeClickListener(ModifyAnonymousActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.onViewClicked();
    }
}
