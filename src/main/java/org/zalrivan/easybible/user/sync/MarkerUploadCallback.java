/*
 * Handles the reply to the combined marker upload. On status 1 it marks all local rows synced,
 * advances the marker-label VC and VS counters, resets both to 0 when fullSync is set, and reports
 * success to the SyncBase listener and the caller's callback. Any other status reports failure to
 * both.
 */
package org.zalrivan.easybible.user.sync;

import org.zalrivan.easybible.api.entity.UploadResultData;
import org.zalrivan.easybible.app.AppConfig;
import org.zalrivan.easybible.config.ConfigCallback;

import net.melsatia.ResultCallback;

public final class MarkerUploadCallback extends ResultCallback {

    /**
     * Stored as SyncCallback, although the constructor takes a ConfigCallback.
     */
    public final SyncCallback listener;
    public final boolean fullSync;
    public final MarkerSync markerSync;

    public MarkerUploadCallback(MarkerSync markerSync, boolean fullSync, ConfigCallback listener) {
        this.markerSync = markerSync;
        this.fullSync = fullSync;
        this.listener = listener;
    }

    @Override
    public void showError(String message) {
        if (markerSync.listener != null) {
            markerSync.listener.onLoad(false);
        }
        if (listener != null) {
            listener.onResult(false);
        }
    }

    @Override
    public void showResult(Object o) {
        UploadResultData data = (UploadResultData) o;
        try {
            if (data != null && data.getStatus() == 1) {
                long uploadVS = data.getVersion();
                // Local rows are flagged synced before the counters are touched.
                AppConfig.getPreferenceStore().markAllSynced();
                //upload and then update
                long vcNext = markerSync.preference.getUserMarkerLabelVC() + 1;
                // Example: VC 4 and reply version 7 give 5 < 7, so only VS becomes 7; a reply
                // version of 5 sets both counters to 5.
                if (vcNext < uploadVS) {
                    markerSync.preference.setUserMarkerLabelVS(uploadVS);
                } else {
                    markerSync.preference.setUserMarkerLabelVC(uploadVS);
                    markerSync.preference.setUserMarkerLabelVS(uploadVS);
                }
                // A full sync overrides the branch above, so both counters end at 0 whatever the
                // reply version was.
                if (fullSync) {
                    markerSync.preference.setUserMarkerLabelVC(0);
                    markerSync.preference.setUserMarkerLabelVS(0);
                }
                if (markerSync.listener != null) {
                    markerSync.listener.onLoad(true);
                }
                if (listener != null) {
                    listener.onResult(true);
                }
            } else {
                if (markerSync.listener != null) {
                    markerSync.listener.onLoad(false);
                }
                if (listener != null) {
                    listener.onResult(false);
                }
            }
        } catch (Exception e) {
            // An exception reports false to the callback only; the listener is not told.
            e.printStackTrace();
            if (listener != null) {
                listener.onResult(false);
            }
        }
    }
}
