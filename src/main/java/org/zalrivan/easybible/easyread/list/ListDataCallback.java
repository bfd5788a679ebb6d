/*
 * Handles the result of one paged list request for EasyReadListActivity. On success it stores the
 * ModeListData on the activity, hands non-empty pages to setupAdapter, and then either advances
 * the page counter or closes paging on sRefreshView. On error it only stops the load-more spinner,
 * and it shows the network-state view when nothing is displayed yet.
 */
package org.zalrivan.easybible.easyread.list;

import net.melsatia.ApiCallback;
import org.zalrivan.easybible.api.entity.ModeListData;

import retrofit2.Call;

public final class ListDataCallback extends ApiCallback<ModeListData> {
    public final EasyReadListActivity activity;

    public ListDataCallback(EasyReadListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void showResult(Object t) {
        ModeListData modeListData = (ModeListData) t;
        // The loading layout is switched over, and the music player updated, only while some of
        // its children are still visible; later pages skip this.
        if (!activity.loadingLayout.isAllChildrenHidden()) {
            activity.loadingLayout.showExtraChildren();
            activity.updateFloatMusicPlayer();
        }
        activity.modeListData = modeListData;
        if (!(activity.modeListData.getList() == null || activity.modeListData.getList().size() == 0)) {
            activity.setupAdapter();
        }
        activity.sRefreshView.finishLoadMore();
        // Example: with getTotal() of 3, page 2 becomes 3 and load-more stays enabled, while page
        // 3 ends paging with the no-more-data state.
        if (activity.page < activity.modeListData.getTotal()) {
            activity.page++;
            activity.sRefreshView.setEnableLoadMore(true);
            activity.sRefreshView.setNoMoreData(false);
            return;
        }
        activity.sRefreshView.finishLoadMoreWithNoMoreData();
        activity.sRefreshView.setEnableLoadMore(false);
    }

    @Override
    public final void onError(Call call, String message) {
        if (activity.sRefreshView != null) {
            activity.sRefreshView.finishLoadMore();
            // When rows are already shown, a failed request leaves them visible instead of
            // replacing them with the network-state view.
            if (activity.adapter == null || !activity.adapter.haveData()) {
                activity.loadingLayout.showByNetworkState();
            }
        }
    }
}
