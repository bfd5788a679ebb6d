/*
 * When run, prints the screen height and the dialog view's height to standard output.
 */
package org.zalrivan.easybible.viewbible.selectedVersesDialog

import android.view.ViewGroup
import com.blankj.utilcode.util.ScreenUtils

internal class DialogHeightLogger(private val dialog: DialogOnVersesSelected,
                                  private val dialogView: ViewGroup) : Runnable {
    override fun run() {
        // The height reads 0 if the view has not been laid out yet.
        println("screenHeight:${ScreenUtils.getScreenHeight().toFloat()} dialogH:${dialogView.height}")
    }
}
