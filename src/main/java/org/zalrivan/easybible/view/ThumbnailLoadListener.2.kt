package org.zalrivan.easybible.view

import android.graphics.Bitmap

import request.GlideRequestListener
import target.GlideTarget

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException

/**
 * Bridges a Glide bitmap load to an optional callback and marks the thumbnail once an image
 * arrives.
 */
class ThumbnailLoadListener(
    private val callback: ((Bitmap) -> Unit)?,
    private val thumbnail: ThumbnailView,
) : GlideRequestListener<Bitmap> {
    /**
     * Failures are ignored: the callback is not called and loadImageFromUrl stays unchanged.
     */
    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: GlideTarget<Bitmap>?,
    ) {
    }

    override fun onResourceReady(
        resource: Bitmap,
        model: Any?,
        target: GlideTarget<Bitmap>?,
        dataSource: DataSource,
    ) {
        // The callback runs before the flag is set, so it still sees loadImageFromUrl as it was
        // before this load.
        callback?.invoke(resource)
        thumbnail.loadImageFromUrl = true
    }
}
