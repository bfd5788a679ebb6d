package org.zalrivan.easybible.view

import android.graphics.drawable.Drawable
import c1.e_2
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import d1.h_2

/**
 * Sets loadImageFromUrl only on success, so a failed load keeps the default for night-mode
 * refreshes.
 */
class ThumbnailLoadListener(private val callback: ((Drawable) -> Unit)?, private val view: ThumbnailView) : e_2<Drawable> {
    override fun g(e: GlideException?, model: Any?, target: h_2<Drawable>?) = Unit

    override fun h(resource: Drawable, model: Any?, target: h_2<Drawable>?, dataSource: DataSource?) {
        callback?.invoke(resource)
        view.loadImageFromUrl = true
    }

}
