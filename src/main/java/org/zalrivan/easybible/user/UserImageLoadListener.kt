/*
 * Glide listener that stores each successfully loaded bitmap in the activity's bitmapCache, keyed
 * by the UserImage id; item must be a UserImage. Both callbacks return false, so Glide still
 * delivers the result or the error to its target as usual.
 */
package org.zalrivan.easybible.user

import android.graphics.Bitmap
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import org.zalrivan.easybible.api.entity.UserImage

class UserImageLoadListener(val item: Any, val activity: UserImageActivity): RequestListener<Bitmap> {
    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>?, isFirstResource: Boolean): Boolean {
        return false
    }

    override fun onResourceReady(resource: Bitmap?, model: Any?, target: Target<Bitmap>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
        val ui = item as UserImage
        activity.bitmapCache.put(ui.id, resource)
        return false
    }
}
