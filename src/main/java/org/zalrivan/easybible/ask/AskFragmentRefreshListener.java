/*
 * Serves two callbacks for one fragment. As a value consumer it passes a Boolean to
 * EmailRegisterFragment.setLoginEnabled, and as a pull-to-refresh listener it drives AskFragment's
 * reload. The same fragment field is cast to a different type in each path, so each path needs the
 * matching fragment type; otherwise the cast throws ClassCastException.
 */
package org.zalrivan.easybible.ask;

import androidx.fragment.app.Fragment;

import app.analytics.NetworkUtils2;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import org.zalrivan.easybible.user.EmailRegisterFragment;

import rx.functions.ValueConsumer;

public final class AskFragmentRefreshListener implements ValueConsumer, OnRefreshListener {
    public final Fragment fragment;

    public AskFragmentRefreshListener(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(Object o) {
        EmailRegisterFragment.setLoginEnabled((EmailRegisterFragment) fragment, (Boolean) o);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        AskFragment myFragment = (AskFragment) fragment;
        if (myFragment.refreshLayout != null) {
            // When the app bar is collapsed, the refresh gesture is turned into disabling refresh
            // and expanding the bar, with no load. When it is expanded, replaceData is set before
            // loading, and with no connection the spinner is stopped at once.
            if (myFragment.expanded) {
                myFragment.replaceData = true;
                if (NetworkUtils2.isConnected()) {
                    myFragment.onRefresh();
                } else {
                    myFragment.refreshLayout.finishRefresh();
                }
            } else {
                myFragment.refreshLayout.setEnableRefresh(false);
                myFragment.appBar.setExpanded(true);
            }
        }
    }
}
