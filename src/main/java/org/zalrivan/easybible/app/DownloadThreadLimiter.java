/*
 * Added as a connect listener in App.onCreate. Every time FileDownloader's download service
 * connects, it caps parallel network threads at two, and disconnection does nothing.
 */
package org.zalrivan.easybible.app;

import com.liulishuo.filedownloader.FileDownloadConnectListener;
import com.liulishuo.filedownloader.FileDownloader;

public final class DownloadThreadLimiter extends FileDownloadConnectListener {
    /** Downloads share two network threads. */
    private static final int MAX_NETWORK_THREADS = 2;

    @Override
    public void connected() {
        // the thread count may only change while no download task is active; FileDownloader
        // refuses the change and logs why while one is
        FileDownloader.getImpl().setMaxNetworkThreadCount(MAX_NETWORK_THREADS);
    }

    @Override
    public void disconnected() {

    }
}
