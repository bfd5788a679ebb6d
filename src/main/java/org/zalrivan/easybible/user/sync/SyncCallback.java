package org.zalrivan.easybible.user.sync;

/**
 * Reports a sync outcome; true also covers "nothing to do".
 */
public interface SyncCallback {
    void onResult(boolean result);

    /** Same report as onResult, under the name the collection and image syncs use. */
    default void onComplete(boolean result) {
        onResult(result);
    }
}
