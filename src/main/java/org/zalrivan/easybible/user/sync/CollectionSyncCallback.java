/*
 * Handles one page of a collection fetch. On status 1 it applies the server's collection deletions
 * and saves, and the ask deletions and saves, then either requests the next page with the same
 * version or, on the last page, stores the reply's version as both VC and VS and reports success.
 * A non-1 status or a transport error reports failure.
 */
package org.zalrivan.easybible.user.sync;

import java.util.List;

import org.zalrivan.easybible.api.entity.CollectionInfo;
import org.zalrivan.easybible.config.UserSharePreference;
import org.zalrivan.easybible.user.sync.syncModel.DeleteSyncModel;
import org.zalrivan.easybible.user.sync.syncModel.SafeCollectionSyncModel;

import app.dao.CollectionDao;

import net.melsatia.ResultCallback;

public final class CollectionSyncCallback extends ResultCallback {

        /**
         * The version the fetch began from; each following page is requested with this same value.
         */
        public final long version;
        public final int page;
        public final CollectionSync collectionSync;

        public CollectionSyncCallback(CollectionSync collectionSync, long version, int page) {
            this.collectionSync = collectionSync;
            this.version = version;
            this.page = page;
        }

        @Override
        public void showError(String message) {
            // A transport error reports failure, but this path leaves the listener set.
            if (collectionSync.listener != null) {
                collectionSync.listener.onLoad(false);
            }
        }

        @Override
        public void showResult(Object o) {

            SafeCollectionSyncModel model = (SafeCollectionSyncModel) o;
            int status;
            boolean haveNext;
            // A null reply throws here, so the method returns without calling or clearing the
            // listener.
            try {
                status = model.getStatus();
                haveNext = model.getHaveNext();
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            try {
                if (status == 1) {
                    UserSharePreference preference = collectionSync.preference;
                    List<DeleteSyncModel> deleteList = model.getArticleDelList();
                    List<CollectionInfo> saveList = model.getArticleCollList();
                    // Each page is written locally before the next is requested, so pages already
                    // stored remain if a later page fails.
                    CollectionDao.applySyncResults(deleteList, saveList);
                    collectionSync.syncCache.saveCollections(model.getAskDelList(), model.getAskCollList());

                    if (haveNext) {
                        // More pages remain, so the listener is kept and not notified yet.
                        collectionSync.fetchCollections(page + 1, version);
                    } else {
                        // The counters move only after the last page. An interrupted paged fetch
                        // leaves them unchanged, and a later fetch starts again from the old VC.
                        preference.setUserCollectionVC(model.getVersion());
                        preference.setUserCollectionVS(model.getVersion());
                        if (collectionSync.listener != null) {
                            collectionSync.listener.onLoad(true);
                        }
                    }
                } else {
                    if (collectionSync.listener != null) {
                        collectionSync.listener.onLoad(false);
                    }
                }
                try {
                    // The listener is cleared once the sync has finished or failed; a response
                    // that went on to request the next page keeps it for later pages.
                    if (!(status == 1 && haveNext) && collectionSync.listener != null) {
                        collectionSync.listener = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
