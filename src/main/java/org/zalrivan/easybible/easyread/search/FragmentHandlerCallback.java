/*
 * Handler callback for a result fragment: message 1 ends the refresh layout's load-more state, and
 * message 2 shows the loading layout's offline view.
 */
package org.zalrivan.easybible.easyread.search;

import android.os.Handler;
import android.os.Message;

public final class FragmentHandlerCallback implements Handler.Callback {
    public final EasyReadSearchFragment fragment;

    public FragmentHandlerCallback(EasyReadSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean handleMessage(Message msg) {
        int whichFragment = EasyReadSearchFragment.DEFAULT_SEARCH_TYPE;

        switch (msg.what) {
            case 1:
                fragment.mSRefreshView.finishLoadMore();
                break;
            case 2:
                fragment.loadingLayout.showOfflineChild();
                break;
        }
        // Returning false tells an Android Handler that the message is not fully handled, so the
        // handler's own handleMessage still runs; other message codes do nothing here.
        return false;
    }
}
