/*
 * Chain links for runnables posted through a handler: a Link's wrapper is what gets posted, and
 * running it first unlinks the Link and then runs the stored runnable. All links of one chain
 * share one Lock, which each unlink holds while joining the neighbours.
 */
package handler;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.locks.Lock;

/**
 * Pieces of a handler that posts runnables through chain links: a Link holds one runnable and
 * its neighbours in a lock-guarded chain; its wrapper, once run, unlinks the Link and runs the
 * runnable. InnerHandler posts on the main thread.
 */
public final class WeakRunnableHandler {

    /**
     * Cannot be instantiated; it only groups the nested classes.
     */
    private WeakRunnableHandler() {
    }

    public static final class Link {
        public Link next;
        public Link prev;
        public final Runnable runnable;
        public final Lock lock;
        public final Runnable wrapper;

        public Link(Lock lock, Runnable runnable) {
            this.lock = lock;
            this.runnable = runnable;
            this.wrapper = () -> {
                // Unlinking comes before running, so the link is out of the chain even if the
                // runnable throws.
                remove();
                if (Link.this.runnable != null) {
                    Link.this.runnable.run();
                }
            };
        }

        /**
         * Takes this link out of its chain; neighbours are joined under the lock.
         */
        public void remove() {
            lock.lock();
            try {
                if (prev != null) {
                    prev.next = next;
                }
                if (next != null) {
                    next.prev = prev;
                }
                // Clearing both pointers makes a second remove do nothing.
                prev = null;
                next = null;
            } finally {
                lock.unlock();
            }
        }
    }

    public static final class InnerHandler extends Handler {
        public InnerHandler() {
            super(Looper.getMainLooper());
        }
    }
}
