/*
 * Drives the marker, label and marker-label sync for the logged-in user. sync checks connectivity
 * and login. When nothing local is pending, it downloads straight away. Otherwise it first uploads
 * the pending changes through MarkerSync and downloads only when the stored VS is more than one
 * past VC. fetchMarkerLabels sends a single page request, and MarkerLabelSyncCallback handles the
 * response and chains further pages. All instances share the static syncing flag, which that
 * callback clears, and lastSyncTime, which the throttle reads.
 */
package org.zalrivan.easybible.user.sync;

import app.analytics.NetworkUtils2;

import org.zalrivan.easybible.api.ApiManager;
import org.zalrivan.easybible.app.AppConfig;
import org.zalrivan.easybible.config.UserContext;
import org.zalrivan.easybible.config.UserSharePreference;
import org.zalrivan.easybible.util.CryptoUtils;

import com.blankj.utilcode.util.DeviceUtils;
import net.melsatia.ResultCallback;
import listener.OnLoadListener;

import retrofit2.Call;

import login.LoginManager;

public final class SyncDataSource extends SyncBase {
    public final UserSharePreference preference = new UserSharePreference();
    /**
     * Set true whenever a page request starts. MarkerLabelSyncCallback sets it false when the
     * download ends, whether it succeeded or failed.
     */
    public static boolean syncing;
    /**
     * The wall-clock time in milliseconds of the latest page request. It is static, so the
     * throttle applies across instances.
     */
    public static long lastSyncTime;

    public final void fetchMarkerLabels(int page, boolean isRecursive, long versionCode) {
        // Throttle repeated requests to one every 10 seconds
        if (isRecursive && System.currentTimeMillis() - lastSyncTime < 10 * 1000) {
            // Only calls with isRecursive true are dropped, and silently: no callback, listener or
            // event fires, and syncing keeps its previous value.
            return;
        }
        // The timestamp is also updated by unthrottled calls, so a page request with isRecursive
        // false still blocks a recursive call for the next 10 seconds.
        lastSyncTime = System.currentTimeMillis();
        syncing = true;

        ApiManager apiManager = ApiManager.getInstance();
        String userId = UserContext.getInstance().getUserId();
        ResultCallback callback = new MarkerLabelSyncCallback(this, versionCode, page);
        try {
            String encryptedUserId = CryptoUtils.encryptRsaWithKey(userId,
                    "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCASO88R1nE0+mIlq9lrWf6WUyVeC/BuoX5ZHRNdYb9pnG0WXRoa7j97Zd47BpHEIfzTO9qnSFPvxjl8B8gfD0Tqli4l702DTIA+w3WOh1JTNzk2gx4T9pznyoFbdhubOr+YnxJhIU48oQ89+K5gb9DibZjGNXen0fdQg3/15YmDwIDAQAB");
            String deviceId = CryptoUtils.encryptAes(DeviceUtils.getUniqueDeviceId());
            Call call = apiManager.service.getUserBook(deviceId, encryptedUserId, versionCode, page);
            apiManager.registerCall("getUserBookData", call);
            call.enqueue(callback);
        } catch (Exception e) {
            e.printStackTrace();
            // A failure before enqueueing, such as during encryption, is handed to the callback's
            // onFailure with a null call instead of being dropped.
            callback.onFailure(null, e);
        }
    }

    public final void sync(boolean isRefull) {
        if (!UserContext.getInstance().isOnline() || !NetworkUtils2.isConnected()) {
            return;
        }
        if (!LoginManager.getInstance().isLoggedIn()) {
            return;
        }
        // These three flags record which tables have pending local changes, and all three are
        // passed on to uploadMarkers.
        final boolean marker = AppConfig.getPreferenceStore().hasPendingSync("Marker");
        final boolean label = AppConfig.getPreferenceStore().hasPendingSync("Label");
        final boolean markerLabel = AppConfig.getPreferenceStore().hasPendingSync("Marker_Label");
        if (!marker && !label && !markerLabel) {
            // With nothing pending, the download starts at page 1 from the stored VC. isRefull is
            // passed as isRecursive, so a refull call is subject to the 10-second throttle.
            fetchMarkerLabels(1, isRefull, preference.getUserMarkerLabelVC());
        } else {
            // Upload local changes first, then download when the server is ahead
            MarkerSync markerSync = new MarkerSync();
            markerSync.listener = new OnLoadListener() {
                @Override
                public void onLoad(boolean success) {
                    if (success) {
                        long vc = preference.getUserMarkerLabelVC();
                        // After a successful upload, the download runs only when VS exceeds VC +
                        // 1. VC 5 with VS 7 triggers a fetch; VC 5 with VS 6 skips it and reports
                        // success directly.
                        if (vc + 1 < preference.getUserMarkerLabelVS()) {
                            fetchMarkerLabels(1, isRefull, preference.getUserMarkerLabelVC());
                        } else {
                            if (listener != null) {
                                listener.onLoad(true);
                            }
                        }
                    } else {
                        // If the upload fails, the download is skipped and false is reported.
                        if (listener != null) {
                            listener.onLoad(false);
                        }
                    }
                    if (listener == this) {
                        listener = null;
                    }
                }
            };
            markerSync.uploadMarkers(marker, label, markerLabel, false, null);
        }
    }
}
