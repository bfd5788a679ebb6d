/*
 * A one-shot OnLoadListener for SyncManager. After a successful load it starts the ask download
 * from page 1. In every case it detaches itself if it is still the manager's listener.
 */
package org.zalrivan.easybible.user.sync;

import listener.OnLoadListener;

public final class SyncCallback2 implements OnLoadListener {
    public final SyncManager syncManager;

    public SyncCallback2(SyncManager syncManager) {
        this.syncManager = syncManager;
    }

    @Override
    public final void onLoad(boolean success) {
        SyncManager syncManager = this.syncManager;
        if (success) {
            syncManager.syncAsks(1);
        }
        if (syncManager.listener == this) {
            syncManager.listener = null;
        }
    }
}
