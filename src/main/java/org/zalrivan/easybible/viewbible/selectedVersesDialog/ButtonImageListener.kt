package org.zalrivan.easybible.viewbible.selectedVersesDialog

import android.graphics.drawable.Drawable
import android.widget.Button
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import app.analytics.ViewUtils
import com.bumptech.glide.request.target.Target

internal class ButtonImageListener(
        private val yesButton: Button
) : RequestListener<Drawable> {

    override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?,
                                 dataSource: DataSource?, isFirstResource: Boolean): Boolean {
        // The button is enabled only after the image has loaded; 0.6 is the alpha passed along
        // with it. Glide still puts the image into its target.
        ViewUtils.setEnabledWithAlpha(yesButton, true, .6f)
        return false
    }

    /**
     * On a failed load the button keeps its current state.
     */
    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
        //ignored
        return false
    }

}
