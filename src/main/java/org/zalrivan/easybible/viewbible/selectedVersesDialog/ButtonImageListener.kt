package org.zalrivan.easybible.viewbible.selectedVersesDialog

import android.graphics.drawable.Drawable
import android.widget.Button
import c1.e_2
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import app.analytics.ViewUtils
import d1.h_2

internal class ButtonImageListener(
        private val yesButton: Button
) : e_2<Drawable> {

    override fun h(resource: Drawable?, model: Any, target: h_2<Drawable>,
                                 dataSource: DataSource) {
        // The button is enabled only after the image has loaded; 0.6 is the alpha passed along
        // with it.
        ViewUtils.setEnabledWithAlpha(yesButton, true, .6f)
    }

    /**
     * On a failed load the button keeps its current state.
     */
    override fun g(e: GlideException?, model: Any, target: h_2<Drawable>) {
        //ignored
    }

}
