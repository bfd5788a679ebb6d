/*
 * The Glide request is bound to the image view, so it follows that view's lifecycle. CenterCrop
 * runs before RoundedCorners, so the 4 dp corners, converted to pixels for the density, fall on
 * the cropped picture's edges, which are the view's corners.
 */
package org.zalrivan.easybible.util

import android.widget.ImageView
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

/** Loading of the home cards' images. */
object ViewHelper {

    /**
     * Loads a cover into the view, cropped to it with rounded corners, with no placeholder
     * background behind it while it loads.
     */
    @JvmStatic
    fun loadCoverNoBackgroundWithBorder(imageView: ImageView, url: String?) {
        Glide.with(imageView)
            .load(url)
            .transform(CenterCrop(), RoundedCorners(SizeUtils.dp2px(4f)))
            .into(imageView)
    }
}
