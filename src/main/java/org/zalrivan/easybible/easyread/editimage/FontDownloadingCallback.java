/*
 * Per-view-holder step applied on a completed font download: the holder whose font download link
 * equals the task's URL is set to status 3.
 */
package org.zalrivan.easybible.easyread.editimage;

import androidx.recyclerview.widget.RecyclerView;

import org.zalrivan.easybible.util.font.BaseFontViewHolder;

public final class FontDownloadingCallback implements kotlin.jvm.functions.Function1<Object, kotlin.Unit> {
    public final download.DownloadTask download;

    @Override
    public final kotlin.Unit invoke(Object obj) {
        RecyclerView.ViewHolder holder = (RecyclerView.ViewHolder) obj;
        download.DownloadTask download = this.download;
        // A null task matches no holder; each holder must be a BaseFontViewHolder for the cast to
        // succeed.
        if (download != null && download.getUrl().equals(((BaseFontViewHolder) holder).font.getDownloadLink())) {
            ((ImageEditorActivity.FontAdapter.FontVH) holder).updateStatus(3);
        }
        return kotlin.Unit.INSTANCE;
    }
    public FontDownloadingCallback(download.DownloadTask downloadTask) {
        this.download = downloadTask;
    }
}
