/*
 * Connects the four view fields of a font row holder to the child views with matching ids in the
 * row view, and clears them again. The constructor needs a non-null holder. Each field is looked
 * up as a required view and cast to its declared type, so a row layout without one of these ids,
 * or with the wrong view type, fails while the binding is built. unbind nulls the holder reference
 * first and then the four fields.
 */
package org.zalrivan.easybible.easyread.editimage

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.CallSuper
import androidx.annotation.UiThread
import butterknife.internal.Utils
import butterknife.Unbinder
import carbon.widget.ConstraintLayout
import org.zalrivan.easybible.R
import org.zalrivan.easybible.view.DownloadStatusView

class `ImageEditorActivity$FontAdapter$FontVH_ViewBinding` @UiThread constructor(

    var target: ImageEditorActivity.FontAdapter.FontVH?,
    view: View

) : Unbinder {

    init {
        target!!.apply {
            clRoot =
                    Utils.castView(
                        Utils.findRequiredView(view, R.id.clRoot, "field 'clRoot'"),
                        R.id.clRoot,
                        "field 'clRoot'",
                        ConstraintLayout::class.java
                    )
        tvFont =
            Utils.castView(
                Utils.findRequiredView(view, R.id.tvFont, "field 'tvFont'"),
                R.id.tvFont,
                "field 'tvFont'",
                TextView::class.java
            )
        ivFont =
            Utils.castView(
                Utils.findRequiredView(view, R.id.ivFont, "field 'ivFont'"),
                R.id.ivFont,
                "field 'ivFont'",
                ImageView::class.java
            )
        ivFontStatus =
            Utils.castView(
                Utils.findRequiredView(view, R.id.ivFontStatus, "field 'ivFontStatus'"),
                R.id.ivFontStatus,
                "field 'ivFontStatus'",
                DownloadStatusView::class.java
            )
        }
    }

    @CallSuper
    override fun unbind() {
        // A second unbind finds target already null and throws IllegalStateException, so each
        // binding can be released only once.
        target?.also {
            target = null
            it.clRoot = null
            it.tvFont = null
            it.ivFont = null
            it.ivFontStatus = null
        } ?: throw IllegalStateException("Bindings already cleared.")
    }
}
