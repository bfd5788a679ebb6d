/*
 * Uploads the user's pending collection rows and collection deletions in a single request.
 * syncCollections reports success to the callback without sending anything in three cases: a
 * foreground call with no logged-in user, an offline app, or no pending sync in the DAO. Otherwise
 * it wraps the pending rows and deleted items in JSON objects, AES-encrypts each, and sends both.
 * The response is handled on the main thread by CollectionUploadResultConsumer, which calls
 * markAllSynced and updates the versions, or by CollectionSyncErrorConsumer.
 */
package org.zalrivan.easybible.user.sync;

import app.dao.CollectionDao;

import java.util.ArrayList;
import java.util.HashMap;

import app.analytics.NetworkUtils2;

import org.zalrivan.easybible.api.ApiManager;
import org.zalrivan.easybible.app.AppConfig;
import org.zalrivan.easybible.config.ConfigCallback;
import org.zalrivan.easybible.config.UserContext;
import org.zalrivan.easybible.config.UserSharePreference;
import org.zalrivan.easybible.user.sync.syncModel.DeleteSyncModel;
import org.zalrivan.easybible.util.CryptoUtils;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.google.gson.Gson;
import org.json.JSONArray;
import org.json.JSONObject;
import login.LoginManager;

public final class UserCollectionSyncManager extends SyncBase {
    public final UserSharePreference preference = new UserSharePreference();
    /**
     * An instance DAO that CollectionUploadResultConsumer uses after a success. Pending uploads
     * are read through a static method instead.
     */
    public final CollectionDao collectionDao = new CollectionDao();

    public final void syncCollections(boolean clearVersions, boolean isBackground, final SyncCallback callBack) {
        // Early exits report true to the callback and leave the listener alone. Only a background
        // call may proceed without a login.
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
        if (!collectionDao.hasPendingSync()) {
            if (callBack != null) {
                callBack.onComplete(true);
            }
            return;
        }

        final ArrayList cs = CollectionDao.getPendingUploads();
        // The preference store keeps deleted items under the key collection, apart from the DAO's
        // pending rows.
        final ArrayList<DeleteSyncModel> synced = AppConfig.getPreferenceStore().getDeletedItems("collection");

        if (cs.size() <= 0 && synced.size() <= 0) {
            if (callBack != null) {
                callBack.onComplete(true);
            }
            return;
        }
        try {
            // Both objects are always sent, even when a list is empty. For example, one pending
            // row and no deletions send userCollection as {"userCollection":[...]} and
            // userCollectionDel as {}, each AES-encrypted.
            JSONObject collectionObj = new JSONObject();
            if (cs.size() > 0) {
                Gson gson = GsonUtils.getGson();
                // The Gson output is reparsed into a JSONArray so it nests as an array rather than
                // as a quoted string.
                JSONArray collectionArr = new JSONArray(gson.toJson(cs));
                collectionObj.put("userCollection", collectionArr);
            }
            JSONObject deleteObj = new JSONObject();
            if (synced.size() > 0) {
                Gson gson = GsonUtils.getGson();
                JSONArray deleteArr = new JSONArray(gson.toJson(synced));
                deleteObj.put("delete", deleteArr);
            }

            // Both identifiers are AES-encrypted here, whereas CollectionSyncManager RSA-encrypts
            // the user id.
            String userId = CryptoUtils.encryptAes(UserContext.getInstance().getUserId());
            String deviceId = CryptoUtils.encryptAes(DeviceUtils.getUniqueDeviceId());

            HashMap<String, String> map = new HashMap<>();
            map.put("userCollection", CryptoUtils.encryptAes(collectionObj.toString()));
            map.put("userCollectionDel", CryptoUtils.encryptAes(deleteObj.toString()));

            ApiManager
                    .getService()
                    .setCollection(userId, deviceId, map)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(
                            new CollectionUploadResultConsumer(this, clearVersions, (ConfigCallback) callBack),
                            new CollectionSyncErrorConsumer(this, (ConfigCallback) callBack)
                    );
        } catch (Exception e) {
            // A failure while building the payload or subscribing reports false to both the
            // listener and the callback.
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
