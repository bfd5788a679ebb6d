/*
 * Handles a tap on a font row that is not at download status 3 by reading the status view's state
 * and opening a dialog for it. State 1 pauses the font's running task, if one is found, and offers
 * stop or restart, passing the same task to the restart and cancel listeners. State 3 offers retry
 * through FontDownloadConfirmListener or deletion through FontDeleteListener. Any other state does
 * nothing.
 */
package org.zalrivan.easybible.user

import android.view.View
import dialog.AppAlertDialogBuilder
import download.DownloadTask
import org.zalrivan.easybible.R
import org.zalrivan.easybible.easyread.entity.Font
import org.zalrivan.easybible.util.font.FontDownloadManager
import org.zalrivan.easybible.view.DownloadStatusView
import org.zalrivan.easybible.base.adapter.BaseViewHolder
class FontItemClickListener(val item: Any, val applyHolder: BaseViewHolder, val adapter: FontDownloadAdapter, val holder: BaseViewHolder): View.OnClickListener {
    override fun onClick(v: View?) {
        val font = item as Font
        if (font.downloadStatus != 3) {
            val view = applyHolder.containerView.findViewById<DownloadStatusView>(R.id.iv_status)
            // The state is read from the view in applyHolder, while the dialogs use the context
            // and view of holder.
            val state = view.state
            if (state == 1) {
                // Pause the running task of this font while the dialog is shown
                var task: DownloadTask? = null
                for (downloading in FontDownloadManager.downloadingFonts) {
                    if (downloading.id == font.id) {
                        task = FontDownloadManager.tasks[downloading.id]
                        task?.pause()
                        break
                    }
                }

                val context = holder.containerView.context
                val alert = AppAlertDialogBuilder(context)
                alert.setTitleResource(R.string.download_cancel_confirm)
                alert.setPositiveButtonResource(
                    R.string.download_stop,
                    FontDeleteClickListener(font)
                )
                alert.setNegativeButtonResource(
                    R.string.download_restart,
                    ProgressDismissListener(task)
                )
                alert.setOnCancelListener(
                    ProgressCancelListenerTwo(task)
                )
                    .show()

            }
            else if(state==3){
                val context = holder.containerView.context
                val alert = AppAlertDialogBuilder(context)
                alert.setTitleResource(R.string.download_failed_title)
                // Retry reuses the confirm listener, so a successful restart sets the status view
                // back to state 1.
                alert.setPositiveButtonResource(
                    R.string.download_retry,
                    FontDownloadConfirmListener(font,holder.containerView)
                )
                alert.setNegativeButtonResource(
                    R.string.delete,
                    FontDeleteListener(font)
                )
                alert.show()
            }
        }
    }
}
