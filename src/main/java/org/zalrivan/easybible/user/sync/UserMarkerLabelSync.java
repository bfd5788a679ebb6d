/*
 * Entry point for syncing collected questions. startSync passes its arguments unchanged to one
 * CollectionSyncManager owned by the instance.
 */
package org.zalrivan.easybible.user.sync;

/**
 * Syncs the questions the user collected (ask_collection): the pending collections and removals go
 * up through CollectionSyncManager.
 */
public final class UserMarkerLabelSync {
    private final CollectionSyncManager manager = new CollectionSyncManager();

    /**
     * @param clearVersions also resets the stored sync versions, as at logout
     * @param isBackground  skips the login check
     */
    public void startSync(boolean clearVersions, boolean isBackground, SyncCallback callback) {
        manager.syncAskCollections(clearVersions, isBackground, callback);
    }

    /**
     * An alias of startSync with the same arguments and the same effect.
     */
    public void sync(boolean clearVersions, boolean isBackground, SyncCallback callback) {
        startSync(clearVersions, isBackground, callback);
    }
}
