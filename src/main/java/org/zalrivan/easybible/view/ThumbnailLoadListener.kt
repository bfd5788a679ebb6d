package org.zalrivan.easybible.view

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

/**
 * Bridges a Glide load (a Drawable for ThumbnailView, a Bitmap for the scripture list) to an
 * optional callback and marks the thumbnail once an image arrives. Sets loadImageFromUrl only on
 * success, so a failed load keeps the default for night-mode refreshes.
 */
class ThumbnailLoadListener<T : Any>(private val callback: ((T) -> Unit)?, private val view: ThumbnailView) : RequestListener<T> {
    /**
     * Failures are ignored: the callback is not called and loadImageFromUrl stays unchanged.
     */
    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<T>?, isFirstResource: Boolean): Boolean = false

    override fun onResourceReady(resource: T, model: Any?, target: Target<T>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
        // The callback runs before the flag is set, so it still sees loadImageFromUrl as it was
        // before this load.
        callback?.invoke(resource)
        view.loadImageFromUrl = true
        return false
    }

}
