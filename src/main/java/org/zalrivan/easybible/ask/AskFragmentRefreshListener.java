package org.zalrivan.easybible.ask;

import androidx.fragment.app.Fragment;

import app.analytics.NetworkUtils2;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.zalrivan.easybible.user.EmailRegisterFragment;

import reactive.ValueConsumer;

import refresh.RefreshTrigger;

/**
 * One class serves two roles: as ValueConsumer it expects an EmailRegisterFragment, as
 * RefreshTrigger an AskFragment.
 */
public final class AskFragmentRefreshListener implements ValueConsumer, RefreshTrigger {
    public final Fragment fragment;

    public AskFragmentRefreshListener(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(Object o) {
        // The cast fails unless the wrapped fragment is an EmailRegisterFragment.
        EmailRegisterFragment.setLoginButtonEnabled((EmailRegisterFragment) fragment, (Boolean) o);
    }

    @Override
    public void onRefreshRequested(SmartRefreshLayout refreshLayout) {
        AskFragment myFragment = (AskFragment) fragment;
        if (myFragment.refreshLayout != null) {
            // A pull while the app bar is collapsed expands the bar instead of refreshing.
            if (myFragment.expanded) {
                myFragment.replaceData = true;
                // Offline, the refresh is ended on the layout without loading.
                if (NetworkUtils2.isConnected()) {
                    myFragment.onRefresh();
                } else {
                    myFragment.refreshLayout.k();
                }
            } else {
                myFragment.refreshLayout.T = false;
                myFragment.appBar.setExpanded(true);
            }
        }
    }
}
