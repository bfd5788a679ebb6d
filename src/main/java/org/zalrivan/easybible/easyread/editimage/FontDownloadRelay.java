/*
 * Relays font download events to the font list by walking each view holder in rvFontList with a
 * matching callback: progress applies FontDownloadProgressCallback, failure applies
 * FontReadyCallback and completion applies FontDownloadingCallback.
 */
package org.zalrivan.easybible.easyread.editimage;

import app.analytics.ViewUtils;

import listener.DownloadListener;
public final class FontDownloadRelay implements DownloadListener {
    public final ImageEditorActivity activity;

    public FontDownloadRelay(ImageEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void progress(download.DownloadTask downloadTask, int progress, int total) {
        ViewUtils.forEachViewHolder(
                activity.rvFontList, new FontDownloadProgressCallback(downloadTask, progress, total));
    }

    @Override
    public final void failed(download.DownloadTask downloadTask) {
        ViewUtils.forEachViewHolder(
                activity.rvFontList, new FontReadyCallback(downloadTask));
    }

    @Override
    public final void completed(download.DownloadTask downloadTask) {
        ImageEditorActivity activity = this.activity;
        // The URL is recorded in downloadingLinks before the holders are walked, so
        // FontStatusCallback finds it there when it works out a row's status later.
        activity.fontAdapter.downloadingLinks.add(downloadTask.getUrl());
        ViewUtils.forEachViewHolder(
                activity.rvFontList, new FontDownloadingCallback(downloadTask));
    }
}
