/*
 * A service that can be started and bound, but keeps no state. Starting it only returns
 * START_NOT_STICKY, and binding returns a fresh empty binder. ServiceHandler holds the service
 * weakly and reacts to a force-stop message by stopping the service; other message codes fall
 * through without effect.
 */
package org.zalrivan.easybible.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class DownloadService extends Service {

    private static final int ACTION_ADD_TASK = 1;
    private static final int ACTION_ADD_TASK_START = 2;
    private static final int ACTION_FORCE_STOP = 3;

    public DownloadService() {
        // These objects are created but not kept.
        new LinkedHashMap<>();
        Executors.newFixedThreadPool(3);
        new AtomicInteger(0);
        new ServiceHandler(this);
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        // With START_NOT_STICKY the system does not recreate the service after killing it unless
        // new start intents are pending.
        return START_NOT_STICKY;
    }

    public static final class ServiceHandler extends Handler {

        public final WeakReference<DownloadService> serviceRef;

        public ServiceHandler(final DownloadService service) {
            super();
            serviceRef = new WeakReference<>(service);
        }

        @Override
        public final void handleMessage(Message msg) {
            // The weak reference keeps queued messages from holding the service in memory, and
            // once it has been collected, each message is dropped.
            final DownloadService service = serviceRef.get();
            if (service == null) {
                return;
            }
            switch (msg.what) {
                case ACTION_FORCE_STOP:
                    service.stopSelf();
                    break;
                case ACTION_ADD_TASK:
                    case ACTION_ADD_TASK_START:

                default:
                    break;
            }
        }
    }

    public final class LocalBinder extends Binder {

    }

    @Override
    public final IBinder onBind(final Intent intent) {
        // Each bind gets a new binder with no members, so clients cannot reach the service through
        // it.
        return new LocalBinder();
    }
}
