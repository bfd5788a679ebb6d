/*
 * Used as the error handler of an RxJava subscription. It prints the stack trace of a non-null
 * error, then reports false to manager.listener.onLoad and to callback.onComplete, skipping
 * whichever is null.
 */
package rx;

import org.zalrivan.easybible.user.sync.CollectionSyncManager;
import org.zalrivan.easybible.user.sync.SyncCallback;

/**
 * Reports a failed upload of the question favourites to both the listener and the callback, as
 * the article-favourites upload does (CollectionSyncErrorConsumer).
 */
public final class AskCollectionErrorConsumer implements io.reactivex.functions.Consumer<Throwable> {
    public final CollectionSyncManager manager;
    public final SyncCallback callback;

    public AskCollectionErrorConsumer(CollectionSyncManager manager, SyncCallback callBack) {
        this.manager = manager;
        this.callback = callBack;
    }

    @Override
    public void accept(Throwable t) {
        if (t != null) {
            t.printStackTrace();
        }
        // The listener is read from the manager when the failure arrives, not when the consumer is
        // built.
        if (manager.listener != null) {
            manager.listener.onLoad(false);
        }
        if (callback != null) {
            callback.onComplete(false);
        }
    }
}
