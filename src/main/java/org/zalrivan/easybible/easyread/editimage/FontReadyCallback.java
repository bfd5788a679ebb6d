/*
 * Per-view-holder step applied when a font download fails: the holder whose font download link
 * equals the task's URL is set to status 2.
 */
package org.zalrivan.easybible.easyread.editimage;

import androidx.recyclerview.widget.RecyclerView;

import org.zalrivan.easybible.util.font.BaseFontViewHolder;

public final class FontReadyCallback implements kotlin.jvm.functions.Function1<Object, kotlin.Unit> {
    public final download.DownloadTask download;

    @Override
    public final kotlin.Unit invoke(Object obj) {
        RecyclerView.ViewHolder holder = (RecyclerView.ViewHolder) obj;
        // There is no null check on the task here, so the task passed in must be non-null.
        if (download.getUrl().equals(((BaseFontViewHolder) holder).font.getDownloadLink())) {
            ((ImageEditorActivity.FontAdapter.FontVH) holder).updateStatus(2);
        }
        return kotlin.Unit.INSTANCE;
    }
    public FontReadyCallback(download.DownloadTask downloadTask) {
        this.download = downloadTask;
    }
}
