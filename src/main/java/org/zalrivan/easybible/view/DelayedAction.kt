/*
 * Runnable whose work depends on mode: mode 0 opens the soft keyboard for an EditImageTextView's
 * edit text, and any other mode hides a CompareBarController's right icon once its horizontal
 * scale is exactly 0.
 */
package org.zalrivan.easybible.view

import android.content.Context
import android.view.inputmethod.InputMethodManager

import app.analytics.ViewUtils.gone
import org.zalrivan.easybible.viewbible.versionCompare.CompareBarController

internal class DelayedAction(private val target: Any, val mode: Int) : Runnable {
    override fun run() {
        when (mode) {
            0 -> {
                // The cast throws ClassCastException if target is not the type this mode expects.
                val editImagetext = target as EditImageTextView

                val manager = editImagetext.editText.context
                    .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                manager.showSoftInput(editImagetext.editText, 0)
            }
            else -> {
                val c = target as CompareBarController
                // hide the icon once it has been scaled down to nothing
                if (c.rightIcon.scaleX == 0f) {
                    c.rightIcon.gone(true)
                }
            }
        }
    }

}
