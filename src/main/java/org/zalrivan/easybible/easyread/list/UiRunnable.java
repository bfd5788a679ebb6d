/*
 * Runs one of two UI actions chosen by an integer type. Type 0 treats target as an
 * EasyReadListActivity and shows its loading layout in the network state. Any other value treats
 * target as an EmailLoginFragment and enables its hint animation.
 */
package org.zalrivan.easybible.easyread.list;

import org.zalrivan.easybible.user.EmailLoginFragment;
import org.zalrivan.easybible.view.LoadingLayout;

public final class UiRunnable implements Runnable {
    public final int type;
    public final Object target;

    public UiRunnable(Object object, int i) {
        type = i;
        target = object;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0:
                LoadingLayout loadingLayout = ((EasyReadListActivity) target).loadingLayout;
                // loadingLayout can be null when this runs, so it is checked before use.
                if (loadingLayout != null) {
                    loadingLayout.showByNetworkState();
                }
                return;
            default:
                EmailLoginFragment.enableHintAnimation((EmailLoginFragment) target);
                return;
        }
    }
}
