/*
 * Shows a small loading dialog that the user can cancel. The first show() builds an 88 dp square,
 * semi-transparent panel with a centred indicator and keeps the dialog, and later calls reuse it.
 * show() sets the showing flag, and DialogCancelListener clears it when the user cancels;
 * dismiss() leaves the flag unchanged. cancelListener is called only after the flag is cleared.
 */
package org.zalrivan.easybible.view

import android.content.Context
import android.content.DialogInterface
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.appcompat.app.AlertDialog

import com.wang.avi.AVLoadingIndicatorView

import dialog.AppAlertDialogBuilder

import org.zalrivan.easybible.R
import org.zalrivan.easybible.util.ResourceUtils

class LoadingDialogHelper(
    private val context: Context,
) {

    /**
     * Applied on every show() call, so the dialog can always be cancelled by back press or outside
     * touch.
     */
    private val cancelable = true

    private var dialog: AlertDialog? = null

    /**
     * Invoked by DialogCancelListener after showing is reset. When it is null, a cancel only
     * clears the flag.
     */
    @JvmField
    var cancelListener: DialogInterface.OnCancelListener? = null

    fun dismiss() {
        dialog?.dismiss()
    }

    @JvmField
    var showing = false

    fun show() {
        // The view and dialog are built once and kept for later calls.
        if (dialog == null) {
            val view = RelativeLayout(context).apply {
                val backgroundColor = resources.getColor(R.color.main_black30_percent)
                setBackgroundColor(backgroundColor)
                // 88 dp converted to pixels by screen density: at density 2.0 this gives 176 px
                // per side.
                layoutParams = ViewGroup.LayoutParams(
                    (88f * context.resources.displayMetrics.density).toInt(),
                    (88f * context.resources.displayMetrics.density).toInt(),
                )
            }
            val loadingIndicatorView = AVLoadingIndicatorView(
                view.context,
                null
            ).apply {
                setIndicatorColor(ResourceUtils.getColorWithContext(R.color.main_white10_percent, null))
                // The indicator is given as a fully qualified class name string rather than an
                // instance.
                setIndicator("org.zalrivan.easybible.view.LoadingButtonIndicator")
                // 20 dp of padding on every side: 40 px at density 2.0.
                val padding = (20 * context.resources.displayMetrics.density).toInt()
                setPadding(
                    padding,
                    padding,
                    padding,
                    padding,
                )
            }
            view.addView(
                loadingIndicatorView,
                RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                    addRule(RelativeLayout.CENTER_IN_PARENT)
                }
            )
            // The builder's show() already displays the dialog on this first call, before the
            // listener and cancelable flag below are set.
            this.dialog = AppAlertDialogBuilder(context)
                .apply {
                    height = (88f * context.resources.displayMetrics.density).toInt()
                    width = (88f * context.resources.displayMetrics.density).toInt()
                }
                .setView(view)
                .show()
        }

        // The cancel listener is set again on each call, so a cancel always reaches this helper.
        dialog?.setOnCancelListener(DialogCancelListener(this))

        dialog?.show()
        // Cancelability is set after showing, on each call.
        dialog?.setCancelable(cancelable)
        showing = true
    }
}
