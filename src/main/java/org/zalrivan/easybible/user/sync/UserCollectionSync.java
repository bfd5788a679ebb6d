/*
 * Thin entry point: startSync passes its arguments unchanged to one UserCollectionSyncManager,
 * which is created with the object and used for every call.
 */
package org.zalrivan.easybible.user.sync;

/**
 * Syncs the user's favourite posts (the collection table): the pending favourites and removals go
 * up through UserCollectionSyncManager.
 */
public final class UserCollectionSync {
    private final UserCollectionSyncManager manager = new UserCollectionSyncManager();

    /**
     * @param clearVersions also resets the stored sync versions, as at logout
     * @param isBackground  skips the login check
     */
    public void startSync(boolean clearVersions, boolean isBackground, SyncCallback callback) {
        manager.syncCollections(clearVersions, isBackground, callback);
    }
}
