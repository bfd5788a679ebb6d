/*
 * RxJava error consumer for the ask-collection upload. It prints the error, then reports failure
 * to the manager's listener and then to the callback, skipping each one that is null.
 */
package org.zalrivan.easybible.user.sync;

/**
 * Reports a failed upload of the collected questions to both the listener and the callback.
 */
public final class AskCollectionErrorConsumer implements io.reactivex.functions.Consumer {
    public final CollectionSyncManager manager;
    public final SyncCallback callback;

    public AskCollectionErrorConsumer(CollectionSyncManager manager, SyncCallback callBack) {
        this.manager = manager;
        this.callback = callBack;
    }

    /**
     * The item is cast to Throwable; anything else fails with ClassCastException.
     */
    @Override
    public void accept(Object t) {
        ((Throwable) t).printStackTrace();
        if (manager.listener != null) {
            manager.listener.onLoad(false);
        }
        if (callback != null) {
            callback.onComplete(false);
        }
    }
}
