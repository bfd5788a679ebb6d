package org.zalrivan.easybible.user

import android.graphics.Bitmap
import c1.e_2
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import d1.h_2
import org.zalrivan.easybible.api.entity.UserImage

/**
 * Stores each loaded bitmap in the activity's cache under the image id; load failures are ignored.
 */
class UserImageLoadListener(val item: Any, val activity: UserImageActivity): e_2<Bitmap> {
    override fun g(e: GlideException?, model: Any?, target: h_2<Bitmap>?) {
    }

    override fun h(resource: Bitmap?, model: Any?, target: h_2<Bitmap>?, dataSource: DataSource?) {
        val ui = item as UserImage
        activity.bitmapCache.put(ui.id, resource)
    }
}
