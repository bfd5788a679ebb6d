/*
 * Keeps one lazily created instance whose executor is a single background thread, so submitted
 * tasks run one at a time, in the order they are queued.
 */
package org.zalrivan.easybible.app;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class BackgroundExecutor {

    public static BackgroundExecutor instance;

    public final Executor executor;

    public static BackgroundExecutor getInstance() {
        if (instance == null) {
            instance = new BackgroundExecutor();
        }
        return instance;
    }

    public BackgroundExecutor() {
        ExecutorService singleExecutor = Executors.newSingleThreadExecutor();
        Executors.newFixedThreadPool(3);

        Handler mMainThreadHandler = new Handler(Looper.getMainLooper());
        // The exposed executor is the single-thread one, which is why queued tasks never overlap.
        executor = singleExecutor;
    }
}
