/*
 * Uploads pending markers, labels and marker-label links. startSync checks login, network and
 * which tables have pending rows. uploadMarkers then reads the pending rows straight from SQLite,
 * converts markers to the upload format, collects each table's recorded deletions and packs them
 * into six JSON objects sent through one ApiManager call. MarkerUploadCallback handles the reply
 * and reports to the caller's callback and the SyncBase listener.
 */
package org.zalrivan.easybible.user.sync;

import android.database.Cursor;

import app.analytics.NetworkUtils2;

import java.util.ArrayList;
import java.util.List;

import org.zalrivan.easybible.api.ApiManager;
import org.zalrivan.easybible.app.AppConfig;
import org.zalrivan.easybible.config.ConfigCallback;
import org.zalrivan.easybible.config.UserContext;
import org.zalrivan.easybible.config.UserSharePreference;
import org.zalrivan.easybible.user.sync.syncModel.DeleteSyncModel;
import org.zalrivan.easybible.user.sync.syncModel.MarkerSyncModel;
import org.zalrivan.easybible.util.ColorParser;
import org.zalrivan.easybible.util.VerseUtils;
import org.json.JSONArray;
import org.json.JSONObject;

import com.blankj.utilcode.util.GsonUtils;
import app.dao.UserDataDao;

import login.LoginManager;

public final class MarkerSync extends SyncBase {
    public static boolean isSyncing = false;

    public final UserSharePreference preference;

    public MarkerSync() {
        preference = new UserSharePreference();
    }

    /**
     * When sync is true, the login check is skipped, but the network check still applies. Every
     * early exit reports true, so "nothing to do" counts as success.
     */
    public void startSync(boolean forceUploadAll, boolean sync, final SyncCallback callback) {
        if (!sync && !LoginManager.getInstance().isLoggedIn()) {
            if (callback != null) {
                callback.onResult(true);
            }
            return;
        }
        if (!UserContext.getInstance().isOnline() || !NetworkUtils2.isNetworkAvailable()) {
            if (callback != null) {
                callback.onResult(true);
            }
            return;
        }
        boolean uploadMarker, uploadLabel, uploadMarkerLabel;
        // Each flag comes from the store's pending check for that table name; the names must match
        // the table names queried in uploadMarkers.
        uploadMarker = AppConfig.getPreferenceStore().hasPendingSync("Marker");
        uploadLabel = AppConfig.getPreferenceStore().hasPendingSync("Label");
        uploadMarkerLabel = AppConfig.getPreferenceStore().hasPendingSync("Marker_Label");

        if (uploadMarker || uploadLabel || uploadMarkerLabel) {
            // The first argument is always true, so markers are read whenever any table is
            // pending. The callback is cast, so it must be a ConfigCallback or null.
            uploadMarkers(true, uploadLabel, uploadMarkerLabel, forceUploadAll, (ConfigCallback) callback);
        } else if (callback != null) {
                callback.onResult(true);
            }
    }

    /**
     * fullSync is not used while building the upload; it is handed to MarkerUploadCallback, which
     * resets the version counters when it is set.
     */
    public void uploadMarkers(boolean uploadMarker, boolean uploadLabel, boolean uploadMarkerLabel,
                               boolean fullSync, final ConfigCallback callback) {
        // Every list starts empty, so a table that is skipped adds nothing and the all-empty check
        // below can return early.
        List<MarkerSyncModel> uploadList = new ArrayList<>();
        List labelUploadList = new ArrayList<>();
        List markerLabelList = new ArrayList<>();
        List<DeleteSyncModel> deleteList = new ArrayList<>();
        List<DeleteSyncModel> deleteLabelList = new ArrayList<>();
        List<DeleteSyncModel> deleteMarkerLabelList = new ArrayList<>();

        if (uploadMarker) {
            UserDataDao baseUserDao = AppConfig.getPreferenceStore();
            ArrayList<MarkerSyncModel> pendingMarkers = new ArrayList<>();
            Cursor cursor = baseUserDao.dbHelper.getReadableDatabase()
                    .rawQuery("select * from Marker where sync_status!=0 and need_sync=1", null);
            if (cursor != null) {
                // On an empty cursor, moveToFirst leaves isAfterLast true, so the loop body never
                // runs.
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    MarkerSyncModel model = MarkerSyncModel.createEmptyMarkerSync();
                    model.flag = cursor.getString(cursor.getColumnIndexOrThrow("flag"));
                    String bcvArray = cursor.getString(cursor.getColumnIndexOrThrow("bcv_array"));
                    String converted = "";
                    // Entries are separated by "|"; entries shorter than 8 characters are dropped.
                    // Example: "01001001|0200" keeps only "01001001", which becomes
                    // zeroFillTwo(2) + "001001".
                    if (bcvArray != null && bcvArray.length() != 0) {
                        String[] parts = bcvArray.split("\\|");
                        for (int i = 0; i < parts.length; i++) {
                            String part = parts[i];
                            // A separator follows each kept entry except one at the last index. If
                            // the final entry is dropped, the result ends with "|".
                            if (part.length() >= 8) {
                                // the leading two digits are shifted up by one
                                String item = VerseUtils.zeroFillTwo(Integer.parseInt(part.substring(0, 2)) + 1)
                                        + part.substring(2, part.length());
                                if (i == parts.length - 1) {
                                    converted = converted + item;
                                } else {
                                    converted = converted + item + "|";
                                }
                            }
                        }
                    }
                    model.bcvArray = converted;
                    model.kind = cursor.getInt(cursor.getColumnIndexOrThrow("kind"));
                    // For kind 3, the caption is parsed by ColorParser and sent as its colorRgb
                    // number in text; other kinds send the stored caption unchanged.
                    if (model.kind == 3) {
                        model.caption = String.valueOf(ColorParser.parse(
                                cursor.getString(cursor.getColumnIndexOrThrow("caption"))).colorRgb);
                    } else {
                        model.caption = cursor.getString(cursor.getColumnIndexOrThrow("caption"));
                    }
                    model.time = cursor.getInt(cursor.getColumnIndexOrThrow("time"));
                    pendingMarkers.add(model);
                    cursor.moveToNext();
                }
                cursor.close();
            }
            // Deletions are collected only for the tables being uploaded.
            deleteList = AppConfig.getPreferenceStore().getDeletedItems("Marker");
            uploadList = pendingMarkers;
        }
        if (uploadLabel) {
            UserDataDao baseUserDao = AppConfig.getPreferenceStore();
            ArrayList pendingLabels = new ArrayList<>();
            Cursor cursor = baseUserDao.dbHelper.getReadableDatabase()
                    .rawQuery("select * from Label where sync_status!=0 and need_sync=1", null);
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    pendingLabels.add(UserDataDao.labelFromCursor(cursor));
                    cursor.moveToNext();
                }
                cursor.close();
            }
            deleteLabelList = AppConfig.getPreferenceStore().getDeletedItems("Label");
            labelUploadList = pendingLabels;
        }
        if (uploadMarkerLabel) {
            UserDataDao baseUserDao = AppConfig.getPreferenceStore();
            ArrayList pendingMarkerLabels = new ArrayList<>();
            Cursor cursor = baseUserDao.dbHelper.getReadableDatabase()
                    .rawQuery("select * from Marker_Label where sync_status!=0 and need_sync=1", null);
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    pendingMarkerLabels.add(UserDataDao.markerLabelFromCursor(cursor));
                    cursor.moveToNext();
                }
                cursor.close();
            }
            deleteMarkerLabelList = baseUserDao.getDeletedItems("Marker_Label");
            markerLabelList = pendingMarkerLabels;
        }
        // With nothing to upload or delete, the method returns without calling the callback or the
        // listener.
        if (uploadList.size() == 0 && labelUploadList.size() == 0 && markerLabelList.size() == 0
                && deleteList.size() == 0 && deleteLabelList.size() == 0 && deleteMarkerLabelList.size() == 0) {
            return;
        }

        try {

            JSONObject uploadMarkerJson = new JSONObject();
            // Empty lists leave their object as "{}", and all six objects are passed regardless.
            if (uploadList.size() > 0) {
                String json = GsonUtils.toJson(uploadList);
                JSONArray uploadArray1 = new JSONArray(json);
                uploadMarkerJson.put("bookMarker", uploadArray1);
            }

            JSONObject deleteMarkerJson = new JSONObject();
            if (deleteList.size() > 0) {
                String json1 = GsonUtils.toJson(deleteList);
                JSONArray delMarkerArray = new JSONArray(json1);
                deleteMarkerJson.put("delete", delMarkerArray);
            }

            JSONObject uploadLabelJson = new JSONObject();
            if (labelUploadList.size() > 0) {
                String json = GsonUtils.toJson(labelUploadList);
                JSONArray uploadArray1 = new JSONArray(json);
                uploadLabelJson.put("bookLabel", uploadArray1);
            }

            JSONObject deleteLabelJson = new JSONObject();
            if (deleteLabelList.size() > 0) {
                String json = GsonUtils.toJson(deleteLabelList);
                JSONArray delLabelArray = new JSONArray(json);
                deleteLabelJson.put("delete", delLabelArray);
            }

            JSONObject uploadMarkerLabelJson = new JSONObject();
            if (markerLabelList.size() > 0) {
                String json = GsonUtils.toJson(markerLabelList);
                JSONArray uploadArray = new JSONArray(json);
                uploadMarkerLabelJson.put("markLabel", uploadArray);
            }

            JSONObject delMarkerLabelJson = new JSONObject();
            if (deleteMarkerLabelList.size() > 0) {
                String json = GsonUtils.toJson(deleteMarkerLabelList);
                JSONArray delArray = new JSONArray(json);
                delMarkerLabelJson.put("delete", delArray);
            }

            // One request carries all six objects. MarkerUploadCallback receives fullSync and the
            // caller's callback so it can finish the flow.
            ApiManager.getInstance().syncMarkerLabels(UserContext.getInstance().getUserId(),
                    uploadMarkerJson, deleteMarkerJson, uploadLabelJson, deleteLabelJson,
                    uploadMarkerLabelJson, delMarkerLabelJson, new MarkerUploadCallback(this, fullSync, callback));
        } catch (Exception e) {
            // A JSON build failure reports false to both the listener and the callback.
            e.printStackTrace();
            if (listener != null) {
                listener.onLoad(false);
            }
            if (callback != null) {
                callback.onResult(false);
            }
        }
    }

}
