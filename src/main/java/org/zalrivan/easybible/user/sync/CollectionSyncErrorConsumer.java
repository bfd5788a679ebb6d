/*
 * An RxJava error consumer for the upload started by UserCollectionSyncManager. Whatever the
 * Throwable, it reports failure to the manager's listener, if one is set, and then to the optional
 * callback.
 */
package org.zalrivan.easybible.user.sync;

import org.zalrivan.easybible.config.ConfigCallback;

public final class CollectionSyncErrorConsumer implements io.reactivex.functions.Consumer {
    public final UserCollectionSyncManager manager;
    public final SyncCallback callback;

    public CollectionSyncErrorConsumer(UserCollectionSyncManager manager, ConfigCallback callBack) {
        this.manager = manager;
        this.callback = callBack;
    }

    public void accept(Object t) {
        final UserCollectionSyncManager manager = this.manager;
        final SyncCallback callback = this.callback;
        Throwable it = (Throwable) t;

        // Nothing local changes on this path, so pending items and the collection versions keep
        // their values for the next attempt.
        if (manager.listener != null) {
            manager.listener.onLoad(false);
        }
        if (callback != null) {
            callback.onComplete(false);
        }
    }
}
