/*
 * Sends the ids of asks that PendingAskChecker holds as pending to the server's modifyQa endpoint,
 * and reports back through the caller's SyncCallback. deleteMyQa sends a request only when the
 * user is logged in (or the check is skipped), the app and network are online, and something is
 * pending. In every other case it calls onResult(true) at once.
 */
package org.zalrivan.easybible.user.sync;

import app.analytics.NetworkUtils2;

import java.util.ArrayList;

import app.ask.MyAskDaoImpl;
import app.ask.PendingAskChecker;

import login.LoginManager;

import org.zalrivan.easybible.api.ApiManager;
import org.zalrivan.easybible.config.ConfigCallback;
import org.zalrivan.easybible.config.UserContext;
import org.zalrivan.easybible.config.UserSharePreference;
import org.zalrivan.easybible.util.CryptoUtils;

import retrofit2.Call;

public final class AskDeleteSync extends SyncBase {
    /**
     * Shared PendingAskChecker singleton; its hasPendingAsks gates the request and its pendingDao
     * supplies the ids that are sent.
     */
    public final PendingAskChecker syncQueue;
    public final UserSharePreference userPreference;

    public AskDeleteSync() {
        this.syncQueue = PendingAskChecker.getInstance();
        this.userPreference = new UserSharePreference();
    }

    /**
     * Every early exit reports true without sending anything, and a null callback is simply
     * skipped on those paths.
     */
    public void deleteMyQa(boolean notifyResult, boolean skipLoginCheck, SyncCallback callback) {
        if (!skipLoginCheck && !LoginManager.getInstance().isLoggedIn()) {
            if (callback != null) {
                callback.onResult(true);
            }
            return;
        } else if (UserContext.getInstance().isOnline() && NetworkUtils2.isConnected()) {
            if (this.syncQueue.hasPendingAsks()) {
                // The DAO is cast to MyAskDaoImpl to reach getPendingIds; the whole list is turned
                // into JSON by Gson, so ids 3 and 7 become the text [3,7] before encryption.
                ArrayList askIds = ((MyAskDaoImpl) this.syncQueue.pendingDao).getPendingIds();
                ApiManager apiManager = ApiManager.getInstance();
                // Built before the try so that a local failure can be reported through the same
                // object that would handle the server reply.
                final AskDeleteCallback delCallback = new AskDeleteCallback(AskDeleteSync.this,
                                                            notifyResult, (ConfigCallback) callback);
                try {
                    // User id, device id and the id list are each AES-encrypted by CryptoUtils;
                    // any exception here or while building the call is passed to
                    // delCallback.showError with its message.
                    String userId = CryptoUtils.encryptAes(UserContext.getInstance().getUserId());
                    String deviceId = CryptoUtils.encryptAes(com.blankj.utilcode.util.DeviceUtils.getUniqueDeviceId());
                    String askIdsJson = CryptoUtils.encryptAes(new com.google.gson.Gson().toJson(askIds));
                    Call call = apiManager.service.modifyQa(userId, deviceId, askIdsJson);
                    // The call is registered with ApiManager under the name deleteMyQA before
                    // enqueue starts it asynchronously.
                    apiManager.registerCall("deleteMyQA", call);
                    call.enqueue(delCallback);
                } catch (Exception e) {
                    e.printStackTrace();
                    delCallback.showError(e.getMessage());
                }
                // No direct callback call here, because AskDeleteCallback now owns the result.
                return;
            } else if (callback != null) {
                callback.onResult(true);
            }
        } else if (callback != null) {
            callback.onResult(true);
        }
    }
}
