/*
 * prepare and onCreate share the prepared flag, so initView runs once whether a caller prepares
 * the dialog to fill its views before showing it or onCreate builds it. onCreate then sizes the
 * window to the smaller of the display width and maxWidth: with maxWidth 900, a 1080-pixel display
 * gives 900 and a 720-pixel display gives 720.
 */
package dialog

import android.app.Activity
import android.app.Dialog
import android.content.res.Resources
import android.os.Bundle
import android.view.ViewGroup
import kotlin.math.min

/**
 * A dialog whose content a subclass builds in [initView]; it is as wide as the screen, up to
 * [maxWidth] pixels.
 */
abstract class BaseDialog(activity: Activity, private val maxWidth: Int) : Dialog(activity) {

    private var prepared = false

    /** Builds the content view (setContentView). Runs once, from [prepare] or on creation. */
    abstract fun initView()

    /** Builds the content now, so its views can be set before the dialog shows. */
    fun prepare() {
        if (!prepared) {
            prepared = true
            initView()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        prepare()
        val screenWidth = Resources.getSystem().displayMetrics.widthPixels
        window?.setLayout(min(screenWidth, maxWidth), ViewGroup.LayoutParams.WRAP_CONTENT)
    }
}
