/*
 * Uploads pending ask collections and submitted ids in one encrypted request. syncAskCollections
 * reports success to the callback without sending anything in three cases: a foreground call with
 * no logged-in user, an offline app, or nothing pending in the repository. Otherwise it serializes
 * both lists with Gson and AES-encrypts them into a form map. The request runs on an IO thread,
 * and its result is handled on the main thread by CollectionUploadConsumer, which updates the
 * collection version preferences, or by AskCollectionErrorConsumer.
 */
package org.zalrivan.easybible.user.sync;

import app.ask.AskRepository;

import java.util.ArrayList;
import java.util.HashMap;

import app.analytics.NetworkUtils2;

import org.zalrivan.easybible.api.ApiManager;
import org.zalrivan.easybible.config.MarkerSubjectCallback;
import org.zalrivan.easybible.config.UserContext;
import org.zalrivan.easybible.config.UserSharePreference;
import org.zalrivan.easybible.util.CryptoUtils;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.google.gson.Gson;
import login.LoginManager;

public final class CollectionSyncManager extends SyncBase {
    public final UserSharePreference preference = new UserSharePreference();
    /**
     * A repository singleton that CollectionUploadConsumer also reaches through this field,
     * calling clearStaleData on it after a successful upload.
     */
    public final AskRepository askRepository = AskRepository.getInstance();

    public final void syncAskCollections(boolean clearVersions, boolean isBackground, final SyncCallback callBack) {
        // Only background calls skip the login check. Every early exit below reports true, since
        // having nothing to send is not a failure, and none of them touches the listener.
        if (!isBackground && !LoginManager.getInstance().isLoggedIn()) {
            if (callBack != null) {
                callBack.onComplete(true);
            }
            return;
        }
        if (!UserContext.getInstance().isOnline() || !NetworkUtils2.isConnected()) {
            if (callBack != null) {
                callBack.onComplete(true);
            }
            return;
        }
        if (!askRepository.hasPendingCollections()) {
            if (callBack != null) {
                callBack.onComplete(true);
            }
            return;
        }

        final ArrayList cs = askRepository.getPendingCollections();
        final ArrayList synced = askRepository.getSubmittedIds();

        // A second check on the lists themselves. If both are empty there is nothing to send, so
        // the call ends as a success with no request.
        if (cs.size() <= 0 && synced.size() <= 0) {
            if (callBack != null) {
                callBack.onComplete(true);
            }
            return;
        }
        try {
            String collection = null;
            String delete = null;
            // Each list is sent only when it is non-empty, as an AES-encrypted Gson JSON array.
            // For example, three pending collections and no ids give a map holding only
            // askCollection.
            if (cs.size() > 0) {
                Gson gson = GsonUtils.getGson();
                collection = CryptoUtils.encryptAes(gson.toJson(cs));
            }
            if (synced.size() > 0) {
                Gson gson = GsonUtils.getGson();
                delete = CryptoUtils.encryptAes(gson.toJson(synced));
            }

            // The user id is RSA-encrypted with the inline key string, while the device id below
            // is AES-encrypted.
            String userId = CryptoUtils.encryptRsaWithKey(UserContext.getInstance().getUserId(),
                    "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCASO88R1nE0+mIlq9lrWf6WUyVeC/BuoX5ZHRNdYb9pnG0WXRoa7j97Zd47BpHEIfzTO9qnSFPvxjl8B8gfD0Tqli4l702DTIA+w3WOh1JTNzk2gx4T9pznyoFbdhubOr+YnxJhIU48oQ89+K5gb9DibZjGNXen0fdQg3/15YmDwIDAQAB");
            String deviceId = CryptoUtils.encryptAes(DeviceUtils.getUniqueDeviceId());

            HashMap<String, String> map = new HashMap<>();
            if (collection != null) {
                map.put("askCollection", collection);
            }
            if (delete != null) {
                map.put("delete", delete);
            }
            if (map.isEmpty()) {
                map.put("empty", "");
            }

            // subscribeOn moves the network call onto the IO scheduler. observeOn delivers to both
            // consumers on the Android main thread, where the listener and callback are invoked.
            ApiManager
                    .getService()
                    .setAskCollection(userId, deviceId, map)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(
                            new CollectionUploadConsumer(this, clearVersions, (MarkerSubjectCallback) callBack),
                            new AskCollectionErrorConsumer(this, callBack)
                    );
        } catch (Exception e) {
            // Unlike the early exits, any failure while serializing, encrypting or subscribing
            // reports false to both the listener and the callback.
            e.printStackTrace();
            if (listener != null) {
                listener.onLoad(false);
            }
            if (callBack != null) {
                callBack.onComplete(false);
            }
        }
    }
}
