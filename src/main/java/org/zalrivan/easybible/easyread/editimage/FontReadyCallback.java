package org.zalrivan.easybible.easyread.editimage;

import androidx.recyclerview.widget.RecyclerView;

import org.zalrivan.easybible.util.font.BaseFontViewHolder;

/**
 * Sets the matching font row to status 2; the download must not be null, as it is used without a
 * check.
 */
public final class FontReadyCallback implements gb.l_2 {
    public final v8.a_2 download;

    @Override
    public final Object invoke(Object obj) {
        RecyclerView.ViewHolder holder = (RecyclerView.ViewHolder) obj;
        if (download.getUrl().equals(((BaseFontViewHolder) holder).font.getDownloadLink())) {
            ((ImageEditorActivity.FontAdapter.FontVH) holder).updateStatus(2);
        }
        return null;
    }
    public FontReadyCallback(v8.a_2 downloadTask) {
        this.download = downloadTask;
    }
}
