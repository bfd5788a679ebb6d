/*
 * Per-view-holder step used while walking the font list on a download progress event: the holder
 * whose font download link equals the task's URL gets status 1 and the byte progress.
 */
package org.zalrivan.easybible.easyread.editimage;

import androidx.recyclerview.widget.RecyclerView;

import org.zalrivan.easybible.util.font.BaseFontViewHolder;

public final class FontDownloadProgressCallback implements kotlin.jvm.functions.Function1<Object, kotlin.Unit> {
    public final download.DownloadTask download;
    public final int progress;
    public final int total;
    @Override
    public final kotlin.Unit invoke(Object obj) {
        RecyclerView.ViewHolder holder = (RecyclerView.ViewHolder) obj;
        download.DownloadTask download = this.download;
        // Each holder passed in must be a BaseFontViewHolder, and a FontVH on a match; a null task
        // matches nothing, and rows for other fonts are left as they are.
        if (download != null && download.getUrl().equals(((BaseFontViewHolder) holder).font.getDownloadLink())) {
            ImageEditorActivity.FontAdapter.FontVH vh = (ImageEditorActivity.FontAdapter.FontVH) holder;
            vh.updateStatus(1);
            vh.updateProgress(progress, total);
        }
        return kotlin.Unit.INSTANCE;
    }
    public FontDownloadProgressCallback(download.DownloadTask downloadTask, int progress, int total) {
        this.download = downloadTask;
        this.progress = progress;
        this.total = total;
    }
}
