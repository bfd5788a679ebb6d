/*
 * Keeps the position given at construction. A click on any view it is set on calls onItemClick on
 * the adapter with that fixed position, so a listener made for one item always reports that item.
 */
package org.zalrivan.easybible.view;

import android.view.View;

/** A tap on an item of a PlatformView is handed to its adapter with the item's position. */
public final class ContinueDownloadListener implements View.OnClickListener {
    private final PlatformView.ImageAdapter adapter;
    private final FixCenterCrop imageView;
    private final int position;

    public ContinueDownloadListener(PlatformView.ImageAdapter adapter, FixCenterCrop imageView, int position) {
        this.adapter = adapter;
        this.imageView = imageView;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.onItemClick(position);
    }
}
