package org.zalrivan.easybible.easyread.editimage;

import androidx.recyclerview.widget.RecyclerView;

import org.zalrivan.easybible.util.font.BaseFontViewHolder;

/**
 * Sets the font row whose link matches the download's URL to status 3; a null download changes
 * nothing.
 */
public final class FontDownloadingCallback implements gb.l_2 {
    public final v8.a_2 download;

    @Override
    public final Object invoke(Object obj) {
        RecyclerView.ViewHolder holder = (RecyclerView.ViewHolder) obj;
        v8.a_2 download = this.download;
        if (download != null && download.getUrl().equals(((BaseFontViewHolder) holder).font.getDownloadLink())) {
            ((ImageEditorActivity.FontAdapter.FontVH) holder).updateStatus(3);
        }
        return null;
    }
    public FontDownloadingCallback(v8.a_2 downloadTask) {
        this.download = downloadTask;
    }
}
