/*
 * Runs once both merged uploads have completed. If VS is more than one ahead of VC, some server
 * versions were never received, so a fetch from VC starts; otherwise success is reported.
 */
package org.zalrivan.easybible.user.sync;

import org.zalrivan.easybible.config.UserSharePreference;

import io.reactivex.functions.Action;

public final class CollectionSyncCompletion implements Action {

    public final CollectionSync collectionSync;

    public CollectionSyncCompletion(CollectionSync collectionSync) {
        this.collectionSync = collectionSync;
    }

    @Override
    public void run() {
        UserSharePreference preference = collectionSync.preference;
        long syncVC = preference.getUserCollectionVC();
        long syncVS = preference.getUserCollectionVS();
        // Example: VC 10 and VS 12 give 11 < 12, so a fetch starts; VS 11 reports success.
        if (syncVC + 1 < syncVS) {
            collectionSync.fetchCollections(1, syncVC);
        } else {
            if (collectionSync.listener != null) {
                collectionSync.listener.onLoad(true);
            }
        }
    }
}
