/*
 * Handles one page of online drawings for the image picker's load-more list. Every call ends the
 * refresh layout's load-more state; a good result appends the drawings and either advances the
 * page or closes paging. Both the error path and a bad result show a no-network toast only when
 * the device is offline.
 */
package org.zalrivan.easybible.easyread.editimage;

import org.zalrivan.easybible.R;
import app.analytics.NetworkUtils2;
import app.analytics.ToastHelper;

import org.zalrivan.easybible.api.entity.OnlineDrawing;
import org.zalrivan.easybible.view.LanguageUtils;

import net.melsatia.ResultCallback;
public final class DrawingLoadCallback extends ResultCallback {
    public final ImagePickerActivity activity;
    @Override
    public final void showError(String message) {
        activity.refreshLayout.finishLoadMore();
        if (!NetworkUtils2.isConnected()) {
            ToastHelper.showError(LanguageUtils.getString(R.string.easy_read_no_network));
        }
    }
    @Override
    public final void showResult(Object obj) {
        OnlineDrawing drawing = (OnlineDrawing) obj;
        ImagePickerActivity activity = this.activity;
        activity.refreshLayout.finishLoadMore();
        // Success needs status 1 and a non-null list; anything else adds nothing and falls through
        // to the network check.
        if (drawing.getStatus() == 1 && drawing.getDrawings() != null) {
            activity.adapter.addData(drawing.getDrawings());
            activity.adapter.notifyDataSetChanged();
            // For example, with totalPage 3, pageIndex 1 and 2 are incremented, and at pageIndex 3
            // the list is marked as having no more data.
            if (activity.pageIndex < drawing.getTotalPage()) {
                activity.pageIndex++;
            } else {
                // Last page reached: stop further loading
                activity.refreshLayout.finishLoadMoreWithNoMoreData();
                activity.refreshLayout.setEnableLoadMore(false);
            }
        } else if (!NetworkUtils2.isConnected()) {
            ToastHelper.showError(LanguageUtils.getString(R.string.easy_read_no_network));
        }
    }
    public DrawingLoadCallback(ImagePickerActivity activity) {
        super();
        this.activity = activity;
    }
}
