/*
 * Handles the HTTP response to the ask collection upload sent by CollectionSyncManager. When the
 * result status is 1, it calls clearStaleData on the ask repository, advances the user collection
 * version preferences and reports success; otherwise it reports failure. It writes the same VC and
 * VS collection preferences as CollectionUploadResultConsumer, so the two uploads share one
 * version pair.
 */
package org.zalrivan.easybible.user.sync;

import org.zalrivan.easybible.api.entity.BaseModel;
import org.zalrivan.easybible.api.entity.UploadResultData;
import org.zalrivan.easybible.config.MarkerSubjectCallback;
import org.zalrivan.easybible.config.UserSharePreference;
import app.ask.AskRepository;

public final class CollectionUploadConsumer implements io.reactivex.functions.Consumer {
    public final CollectionSyncManager manager;
    public final boolean clearVersions;
    public final SyncCallback callback;

    public CollectionUploadConsumer(CollectionSyncManager manager, boolean clearVersions, MarkerSubjectCallback callBack) {
        this.manager = manager;
        this.clearVersions = clearVersions;
        this.callback = callBack;
    }

    public void accept(Object t) {
        BaseModel model = (BaseModel) t;
        final CollectionSyncManager manager = this.manager;
        final UserSharePreference preference = manager.preference;
        final UploadResultData data = (UploadResultData) model.getResult();

        try {
            if (data != null && data.getStatus() == 1) {
                long version = data.getVersion();
                AskRepository collectionDao1 = manager.askRepository;
                collectionDao1.clearStaleData();

                // Only advance the local version when no server changes were skipped
                long currentV = preference.getUserCollectionVC();
                // When the returned version is more than one past VC, only VS moves. With VC 4 and
                // version 7, 5 < 7, so VS becomes 7 and VC stays 4. With VC 4 and version 5, both
                // become 5.
                if (currentV + 1 < version) {
                    preference.setUserCollectionVS(version);
                } else {
                    preference.setUserCollectionVC(version);
                    preference.setUserCollectionVS(version);
                }

                // clearVersions overrides the result above, zeroing both values after a successful
                // upload.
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
            // An exception while handling the response reports false to the callback only; the
            // listener gets no call on this path.
            e.printStackTrace();
            if (callback != null) {
                callback.onComplete(false);
            }
        }
    }
}
