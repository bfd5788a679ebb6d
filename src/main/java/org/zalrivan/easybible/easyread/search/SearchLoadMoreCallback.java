/*
 * Handles the reply to a search "load more" request. On success it appends the returned page to
 * the fragment's adapter, advances the fragment's pageNumber and turns the refresh view's
 * load-more footer on or off. On error it only stops the loading indicator.
 */
package org.zalrivan.easybible.easyread.search;

import net.melsatia.ResultCallback;
import org.zalrivan.easybible.api.entity.ModeListData;

public final class SearchLoadMoreCallback extends ResultCallback {

    public final EasyReadSearchFragment fragment;

    public SearchLoadMoreCallback(EasyReadSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void showError(String message) {
        // pageNumber is not changed on error, so the next load-more asks for the same page again.
        if (this.fragment.mSRefreshView != null) {
            this.fragment.mSRefreshView.finishLoadMore();
        }
    }

    @Override
    public final void showResult(Object result) {
        // The cast sits outside the try, so a result of another type throws to the caller instead
        // of being logged.
        ModeListData data = (ModeListData) result;
        try {
            if (data.getStatus() == 1) {
                this.fragment.adapter.addListData(data.getList());
                // getTotal is compared with the page counter. For example, pageNumber 2 with total
                // 3 becomes 3 and loading stays on, while 3 of 3 takes the else branch and ends
                // paging.
                if (this.fragment.pageNumber < data.getTotal()) {
                    this.fragment.pageNumber++;
                    if (this.fragment.mSRefreshView != null) {
                        this.fragment.mSRefreshView.setNoMoreData(false);
                        this.fragment.mSRefreshView.setEnableLoadMore(true);
                    }
                } else {
                    this.fragment.hasMore = false;
                    if (this.fragment.mSRefreshView != null) {
                        this.fragment.mSRefreshView.finishLoadMoreWithNoMoreData();
                        this.fragment.mSRefreshView.setEnableLoadMore(false);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This runs after success, a non-1 status and a caught exception alike, so the footer's
        // loading state is closed whatever the reply held.
        if (this.fragment.mSRefreshView != null) {
            this.fragment.mSRefreshView.finishLoadMore();
        }
    }
}
