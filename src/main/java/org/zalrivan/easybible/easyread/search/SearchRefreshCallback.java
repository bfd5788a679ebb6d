/*
 * Handles the reply to the first page of a search. On success it replaces the adapter's whole list
 * with the returned one, gives the adapter the current query and sets up paging the same way the
 * load-more callback does. On error, a non-1 status or an exception it falls back to the loading
 * layout's content child. The one exception is when there is no network: it then schedules message
 * 2 on the fragment's handler after 2000 ms instead.
 */
package org.zalrivan.easybible.easyread.search;

import net.melsatia.ResultCallback;
import app.analytics.NetworkUtils2;

import org.zalrivan.easybible.api.entity.ModeListData;

public final class SearchRefreshCallback extends ResultCallback {

    public final EasyReadSearchFragment fragment;

    public SearchRefreshCallback(EasyReadSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void showError(String message) {
        // The footer is stopped first, so the branches below only have to decide what the loading
        // layout shows.
        if (this.fragment.mSRefreshView != null) {
            this.fragment.mSRefreshView.finishLoadMore();
        }
        if (!NetworkUtils2.isNetworkAvailable()) {
            // With no network the layout is left as is, and the fragment's handler receives
            // what-code 2 two seconds later.
            this.fragment.handler.messageHandler.sendEmptyMessageDelayed(2, 2000L);
        } else if (this.fragment.loadingLayout != null) {
            this.fragment.loadingLayout.showContentChild();
        }
    }

    @Override
    public final void showResult(Object result) {
        ModeListData data = (ModeListData) result;
        try {
            if (data.getStatus() == 1) {
                this.fragment.loadingLayout.showExtraChildren();
                // Unlike the load-more path, the list is replaced rather than appended, and the
                // adapter is given searchQuery before the new list.
                this.fragment.adapter.setSearchKey(this.fragment.searchQuery);
                this.fragment.adapter.setListData(data.getList());
                // This uses the same paging rule as load more. A pageNumber below getTotal
                // advances by one and keeps loading on; otherwise hasMore turns false and the
                // footer shows no more data.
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
            } else if (this.fragment.loadingLayout != null) {
                this.fragment.loadingLayout.showContentChild();
            }
        } catch (Exception e) {
            // Any failure while filling the list also falls back to the content child, so the
            // loading state does not stay on screen.
            e.printStackTrace();
            if (this.fragment.loadingLayout != null) {
                this.fragment.loadingLayout.showContentChild();
            }
        }
        if (this.fragment.mSRefreshView != null) {
            this.fragment.mSRefreshView.finishLoadMore();
        }
    }
}
