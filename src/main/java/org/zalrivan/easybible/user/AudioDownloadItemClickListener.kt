/*
 * Handles a tap on a row in the audio download list. The row's track either starts playing, opens
 * a stop-or-restart dialog while downloading, or opens a retry-or-delete dialog after a failure.
 * The branch is chosen first by the track's downloadStatus and then by the row's
 * DownloadStatusView state. Status views are looked up through viewHolder, while dialogs take
 * their context from holder. Any other combination of status and state makes the tap do nothing.
 */
package org.zalrivan.easybible.user

import dialog.AppAlertDialogBuilder
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.indicators.LoadingIndicatorView
import app.analytics.ViewUtils
import org.zalrivan.easybible.R
import org.zalrivan.easybible.app.App
import org.zalrivan.easybible.audio.downloadManager.AudioDownloadManager
import org.zalrivan.easybible.livechat.ChatDialogClickListener
import org.zalrivan.easybible.view.DownloadStatusView
import org.zalrivan.easybible.view.LanguageUtils
import org.zalrivan.easybible.base.adapter.BaseViewHolder
import app.audio.AudioTrack
class AudioDownloadItemClickListener(
    private val item: Any,
    private val viewHolder: BaseViewHolder,
    private val adapter: AudioDownloadAdapter,
    private val holder: BaseViewHolder
) : View.OnClickListener {
    override fun onClick(view: View) {
        if ((item as AudioTrack).downloadStatus == 3) {
            // This runs before the indicator is made visible below, so the analytics event is only
            // logged when the indicator was already showing before this tap.
            if (ViewUtils.isViewVisible(viewHolder.containerView.findViewById<LoadingIndicatorView>(R.id.liv_view))) {
                App.instance.getFirebaseAnalytics().logEvent(
                    "下载管理播放音频", Bundle().apply {
                        putString("语言", LanguageUtils.getLanguageName())
                    }
                )
            }
            viewHolder.containerView.findViewById<LoadingIndicatorView>(R.id.liv_view)
                .visibility = View.VISIBLE
            ViewUtils.setLoading(viewHolder.containerView.findViewById<ImageView>(R.id.iv_image), false)
            // onItemClick is nullable, so with no handler set the tap only changes the indicator
            // and image loading state.
            adapter.onItemClick?.invoke(item)
        } else if (viewHolder.containerView.findViewById<DownloadStatusView>(R.id.iv_status).state == 1) {
            val containerView = holder.containerView
            val downloadTask = AudioDownloadManager.getDownloadTask(item)
            val dialogBuilder = AppAlertDialogBuilder(containerView.context)
            dialogBuilder.setTitleRes(R.string.download_cancel_confirm)
            dialogBuilder.setPositiveRes(R.string.download_stop, TrackCancelClickListener(item))
            dialogBuilder.setNegativeRes(R.string.download_restart, ChatDialogClickListener(downloadTask, 1))
            dialogBuilder.setOnCancelListener(ProgressCancelListener(downloadTask)).show()
        } else if (viewHolder.containerView.findViewById<DownloadStatusView>(R.id.iv_status).state == 3) {
            val containerView = holder.containerView
            val dialogBuilder = AppAlertDialogBuilder(containerView.context)
            dialogBuilder.setTitleRes(R.string.download_failed_title)
            dialogBuilder.setPositiveRes(R.string.download_retry, DownloadRetryClickListener(item, containerView))
            dialogBuilder.setNegativeRes(R.string.delete, TrackDeleteClickListener(item))
            dialogBuilder.show()
        }
    }
}
