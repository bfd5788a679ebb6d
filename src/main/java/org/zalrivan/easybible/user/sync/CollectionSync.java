/*
 * Keeps the user's collections and ask collections in step with the server in both directions.
 * fetchCollections requests changes since a version and passes the reply to
 * CollectionSyncCallback, which stores each page and asks for the next. uploadCollections, when
 * online and logged in, sends pending collection rows and deletions and the cache's pending ask
 * data as two requests, merges their replies and moves the stored VC and VS counters forward.
 * CollectionSyncCompletion then runs and decides whether a catch-up fetch is needed. When nothing
 * is pending, uploadCollections fetches from the stored VC instead.
 */
package org.zalrivan.easybible.user.sync;

import android.annotation.SuppressLint;

import app.analytics.NetworkUtils2;

import java.util.ArrayList;
import java.util.HashMap;

import org.zalrivan.easybible.api.ApiManager;
import org.zalrivan.easybible.api.entity.BaseModel;
import org.zalrivan.easybible.api.entity.UploadResultData;
import org.zalrivan.easybible.app.AppConfig;
import org.zalrivan.easybible.config.UserContext;
import org.zalrivan.easybible.config.UserSharePreference;
import org.zalrivan.easybible.user.sync.syncModel.DeleteSyncModel;
import org.zalrivan.easybible.util.CryptoUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.dao.CollectionDao;

import app.ask.AskRepository;

import animation.ErrorConsumer;

import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.GsonUtils;
import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.Observable;

import io.reactivex.schedulers.Schedulers;

import login.LoginManager;

import retrofit2.Call;

public final class CollectionSync extends SyncBase {

    public final CollectionDao collectionDao;
    /**
     * Holds the collection VC and VS counters, which are read and written here, in
     * CollectionSyncCallback and in CollectionSyncCompletion.
     */
    public final UserSharePreference preference;
    /**
     * Shared with CollectionSyncCallback, which saves the server's ask changes into it.
     */
    public final AskRepository syncCache;

    public CollectionSync() {
        preference = new UserSharePreference();
        collectionDao = new CollectionDao();
        syncCache = AskRepository.getInstance();
    }

    /**
     * The page number is not sent to the server. It rides in the callback so the next request can
     * use page + 1, and every page of one fetch sends the same version.
     */
    public void fetchCollections(int page, long version) {
        ApiManager apiManager = ApiManager.getInstance();
        CollectionSyncCallback callback = new CollectionSyncCallback(this, version, page);
        try {
            // Both ids are AES-encrypted before sending. Any exception here, including from
            // encryption, is only printed, so no request is made and the listener is never told.
            String securityDeviceId = CryptoUtils.encryptAes(DeviceUtils.getUniqueDeviceId());
            String securityUserId = CryptoUtils.encryptAes(UserContext.getInstance().getUserId());
            Call call = apiManager.service.getCollection(securityDeviceId, securityUserId, version);
            apiManager.registerCall("getUserCollection", call);
            call.enqueue(callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pushes local changes, then lets the merged replies advance the version counters and trigger
     * the completion check.
     */
    @SuppressLint("CheckResult")
    public void uploadCollections() {
        try {
            // Offline or with no network, the method does nothing at all: no upload, no fetch and
            // no listener call.
            if (UserContext.getInstance().isOnline() && NetworkUtils2.isNetworkAvailable()) {
                if (!LoginManager.getInstance().isLoggedIn()) {
                    return;
                }
                AskRepository syncCache = this.syncCache;
                boolean hasPendingArticles = CollectionDao.hasPendingSync();
                // Either source having pending data starts the combined upload; the collection
                // request is built and sent even when only the ask cache has work.
                if (hasPendingArticles || syncCache.hasPendingCollections()) {

                    ArrayList pendingArticle = CollectionDao.getPendingUploads();

                    // Deletions recorded under the "collection" key are sent alongside the pending
                    // rows.
                    ArrayList<DeleteSyncModel> pendingArticleDel =
                            AppConfig.getPreferenceStore().getDeletedItems("collection");

                    JSONObject articleJson = new JSONObject();
                    // An empty list leaves the object as "{}", which is still encrypted and sent,
                    // so both userCollection and userCollectionDel are always in postData.
                    if (pendingArticle.size() > 0) {
                        String json = GsonUtils.toJson(pendingArticle);
                        articleJson.put("userCollection", new JSONArray(json));
                    }

                    JSONObject articleDelJson = new JSONObject();
                    if (pendingArticleDel.size() > 0) {
                        String json = GsonUtils.toJson(pendingArticleDel);
                        articleDelJson.put("delete", new JSONArray(json));
                    }

                    HashMap<String, String> postData = new HashMap<>();
                    postData.put("userCollection", CryptoUtils.encryptAes(articleJson.toString()));
                    postData.put("userCollectionDel", CryptoUtils.encryptAes(articleDelJson.toString()));


                    ArrayList pendingAsk = syncCache.getPendingCollections();
                    ArrayList deleteAsk = syncCache.getSubmittedIds();

                    // These stay null for empty lists, and a null value keeps its key out of
                    // postData1.
                    String askJson = null;
                    String askDelJson = null;

                    if (pendingAsk.size() > 0) {
                        askJson = CryptoUtils.encryptAes(GsonUtils.toJson(pendingAsk));
                    }

                    if (deleteAsk.size() > 0) {
                        askDelJson = CryptoUtils.encryptAes(GsonUtils.toJson(deleteAsk));
                    }

                    String securityUserId = CryptoUtils.encryptAes(UserContext.getInstance().getUserId());
                    String securityDeviceId = CryptoUtils.encryptAes(DeviceUtils.getUniqueDeviceId());
                    // The request runs on the io scheduler, and results arrive on the main thread.
                    // doOnNext marks every dao row synced on status 1, before the merged
                    // subscriber sees the reply.
                    Observable<BaseModel<UploadResultData>> articleRx =
                            ApiManager.getService()
                                    .setCollection(securityUserId, securityDeviceId, postData)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .doOnNext(model -> {
                                        UploadResultData r = model.getResult();
                                        if (r != null && r.getStatus() == 1) {
                                            CollectionDao.markAllSynced();
                                        }
                                    });
                    HashMap<String, String> postData1 = new HashMap<>();
                    if (askJson != null) {
                        postData1.put("askCollection", askJson);
                    }
                    if (askDelJson != null) {
                        postData1.put("delete", askDelJson);
                    }
                    // Example: with no pending asks and no submitted ids, postData1 ends up as
                    // {empty=""}.
                    if (postData1.isEmpty()) {
                        postData1.put("empty", ""); //ensure some params
                    }
                    // Same pattern as the collection request, but a status-1 reply clears stale
                    // data in the ask cache.
                    Observable<BaseModel<UploadResultData>> askRx =
                            ApiManager.getService()
                                    .setAskCollection(securityUserId, securityDeviceId, postData1)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .doOnNext(model -> {
                                        UploadResultData r = model.getResult();
                                        if (r != null && r.getStatus() == 1) {
                                            syncCache.clearStaleData();
                                        }
                                    });
                    // merge passes on both replies in arrival order, so the version rule below
                    // runs once for each successful reply. An error from either request goes to
                    // ErrorConsumer and ends the stream, so CollectionSyncCompletion runs only
                    // after both requests complete without error.
                    Observable.merge(articleRx, askRx)
                            .subscribe(model -> {
                                        // Each confirmed upload has marked its own local rows
                                        // synced and moves the versions on, by the same rule as
                                        // the other collection uploads.
                                        UploadResultData data = model.getResult();
                                        if (data != null && data.getStatus() == 1) {
                                            long version = data.getVersion();
                                            // Example: VC 10 and reply version 12 give 11 < 12, so
                                            // only VS becomes 12 and the gap is left for the
                                            // completion step to fetch. A reply version of 11 sets
                                            // both counters to 11.
                                            if (preference.getUserCollectionVC() + 1 < version) {
                                                preference.setUserCollectionVS(version);
                                            } else {
                                                preference.setUserCollectionVC(version);
                                                preference.setUserCollectionVS(version);
                                            }
                                        }
                                    }, new ErrorConsumer(this, 3),
                                    new CollectionSyncCompletion(this));

                }  else {
                    // Nothing to upload, so the method fetches from page 1 starting at the last
                    // confirmed version.
                    fetchCollections(1, preference.getUserCollectionVC());
                }
            }
        } catch (JSONException je) {
            // JSON failures from building the payloads are only printed; the listener is not
            // notified.
            je.printStackTrace();
        }  catch (Exception e) {
            e.printStackTrace();
        }
    }
}
