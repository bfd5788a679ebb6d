package org.zalrivan.easybible.easyread.editimage;

import app.analytics.NetworkUtils2;
import app.analytics.ToastHelper;

import org.zalrivan.easybible.api.entity.OnlineDrawing;
import org.zalrivan.easybible.view.LanguageUtils;

import callback.ResultCallback;

/**
 * Handles paged drawing results by adding them to the list and advancing the page number until the
 * last page.
 */
public final class DrawingLoadCallback extends ResultCallback {
    public final ImagePickerActivity activity;
    @Override
    public final void onFailure(String message) {
        // The refresh spinner stops on every result, but an error is shown only when the device is
        // offline.
        activity.refreshLayout.h();
        if (!NetworkUtils2.isConnected()) {
            ToastHelper.showError(LanguageUtils.getString(2131951661));
        }
    }
    @Override
    public final void onSuccess(Object obj) {
        OnlineDrawing drawing = (OnlineDrawing) obj;
        ImagePickerActivity activity = this.activity;
        activity.refreshLayout.h();
        // A status other than 1, or a null list, adds nothing and leaves the page number
        // unchanged.
        if (drawing.getStatus() == 1 && drawing.getDrawings() != null) {
            activity.adapter.addData(drawing.getDrawings());
            activity.adapter.notifyDataSetChanged();
            // page advances only while it is below the total page count, for example page 2 of 3
            // becomes 3.
            if (activity.page < drawing.getTotalPage()) {
                activity.page++;
            } else {
                // Last page reached: stop further loading
                activity.refreshLayout.j();
                activity.refreshLayout.s(false);
            }
        } else if (!NetworkUtils2.isConnected()) {
            ToastHelper.showError(LanguageUtils.getString(2131951661));
        }
    }
    public DrawingLoadCallback(ImagePickerActivity activity) {
        super();
        this.activity = activity;
    }
}
