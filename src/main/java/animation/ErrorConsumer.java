/*
 * Rx error consumer that logs the failure and tells the sync's listener, when one is set, that
 * loading failed.
 */
package animation;

import org.zalrivan.easybible.user.sync.CollectionSync;

/**
 * Error end of the favourites upload of {@link CollectionSync}: the sync is reported as failed
 * to its load listener.
 */
public final class ErrorConsumer implements io.reactivex.functions.Consumer<Throwable> {
    public final CollectionSync sync;
    public final int kind;

    public ErrorConsumer(CollectionSync sync, int kind) {
        this.sync = sync;
        this.kind = kind;
    }

    @Override
    public void accept(Throwable t) {
        // A null error is not logged, but the listener is still told.
        if (t != null) {
            t.printStackTrace();
        }
        if (sync.listener != null) {
            sync.listener.onLoad(false);
        }
    }
}
