package org.zalrivan.easybible.ask;

import android.view.View;

import binding.SingleClickListener;

/**
 * Forwards submit-icon clicks to onViewClicked through SingleClickListener's handleClick.
 */
public final class ButterKnifeClickListener extends SingleClickListener {

    public final ModifyAnonymousActivity activity;

    public ButterKnifeClickListener(ModifyAnonymousActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleClick(View view) {
        activity.onViewClicked();
    }
}
