package org.zalrivan.easybible.user.sync;

/**
 * Reports a sync outcome; true also covers "nothing to do".
 */
public interface SyncCallback {
    void onResult(boolean result);
}
