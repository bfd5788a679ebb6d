/*
 * Download event callbacks over DownloadTask in two naming sets, all of them empty defaults.
 */
package listener;

import download.DownloadTask;

/**
 * Follows downloads for a screen. The font downloads report progress/completed/failed; the version
 * and audio downloads report onProgress/onCompleted/onError/onCancel. A listener overrides the events
 * it shows.
 */
public interface DownloadListener {
    default void progress(DownloadTask task, int soFar, int total) {
    }

    default void completed(DownloadTask task) {
    }

    default void failed(DownloadTask task) {
    }

    default void cancelled(DownloadTask task) {
    }

    default void onPrepare(DownloadTask task) {
    }

    default void onProgress(DownloadTask task, int soFar, int total) {
    }

    default void onCompleted(DownloadTask task) {
    }

    default void onError(DownloadTask task) {
    }

    default void onCancel(DownloadTask task) {
    }
}
