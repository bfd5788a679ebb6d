/*
 * Handles the server's reply to the user collection upload from UserCollectionSyncManager. A
 * result with status 1 calls markAllSynced on the manager's CollectionDao, updates the collection
 * VC and VS preferences, and reports success to the listener and then the callback. A null result
 * or any other status reports failure to both.
 */
package org.zalrivan.easybible.user.sync;

import org.zalrivan.easybible.api.entity.BaseModel;
import org.zalrivan.easybible.api.entity.UploadResultData;
import org.zalrivan.easybible.config.ConfigCallback;
import org.zalrivan.easybible.config.UserSharePreference;
import app.dao.CollectionDao;

public final class CollectionUploadResultConsumer implements io.reactivex.functions.Consumer {
    public final UserCollectionSyncManager manager;
    public final boolean clearVersions;
    public final SyncCallback callback;

    public CollectionUploadResultConsumer(UserCollectionSyncManager manager, boolean clearVersions, ConfigCallback callBack) {
        this.manager = manager;
        this.clearVersions = clearVersions;
        this.callback = callBack;
    }

    public void accept(Object t) {
        SyncCallback callback = this.callback;
        BaseModel model = (BaseModel) t;
        final UserCollectionSyncManager manager = this.manager;
        final UserSharePreference preference = manager.preference;

        try {
            final UploadResultData data = (UploadResultData) model.getResult();
            if (data != null && data.getStatus() == 1) {
                long version = data.getVersion();

                CollectionDao collectionDao = manager.collectionDao;
                // markAllSynced runs before any version is written. If it throws, the versions
                // stay unchanged and the catch reports false.
                collectionDao.markAllSynced();

                // Only advance the local version when no server changes were skipped
                long currentV = preference.getUserCollectionVC();
                // With VC 10 and a returned version of 11, VC + 1 is not below 11, so both become
                // 11. With version 13, 11 < 13, so only VS becomes 13 and VC keeps 10.
                if (currentV + 1 < version) {
                    preference.setUserCollectionVS(version);
                } else {
                    preference.setUserCollectionVC(version);
                    preference.setUserCollectionVS(version);
                }

                // After a success, this sets both stored versions back to 0, whatever version the
                // server returned.
                if (clearVersions) {
                    preference.setUserCollectionVC(0);
                    preference.setUserCollectionVS(0);
                }

                if (manager.listener != null) {
                    manager.listener.onLoad(true);
                }
                if (callback != null) {
                    callback.onComplete(true);
                }
            } else {
                if (manager.listener != null) {
                    manager.listener.onLoad(false);
                }
                if (callback != null) {
                    callback.onComplete(false);
                }
            }
        } catch (Exception e) {
            // Exceptions here reach only the callback, not the manager's listener.
            e.printStackTrace();
            if (callback != null) {
                callback.onComplete(false);
            }
        }
    }
}
