/*
 * Popup action that deletes one downloaded track. It reports the row's play indicator visibility
 * through the adapter's onPlayStateChange, removes the track from the download DAO, deletes its
 * audio file if present and dismisses the popup.
 */
package org.zalrivan.easybible.user

import org.zalrivan.easybible.audio.downloadManager.AudioDownloadManager
import com.blankj.utilcode.util.FileUtils
import com.indicators.LoadingIndicatorView
import app.dao.DownloadAudioDao
import app.audio.AudioTrack as Track
import extensions.isViewVisible

import java.io.File
import java.io.IOException
import org.zalrivan.easybible.R
import razerdp.basepopup.BasePopupWindow
import app.storage.StoragePaths
import org.zalrivan.easybible.base.adapter.BaseViewHolder
class DeleteTrackAction(
    private val adapter: AudioDownloadAdapter,
    private val holder: BaseViewHolder,
    private val item: Any
) : (BasePopupWindow, Int) -> Unit {
    /**
     * The visibility is read before deletion, while the row still shows whether this track is
     * playing. An IOException is printed and skips the dismiss, leaving the popup open.
     */
    override fun invoke(popup: BasePopupWindow, pos: Int) {
        try {
            adapter.onPlayStateChange?.invoke(
                holder.containerView.findViewById<LoadingIndicatorView>(R.id.liv_view).isViewVisible()
            )
            (AudioDownloadManager.audioDao as DownloadAudioDao)
                .delete(item as Track)
            val path = StoragePaths.getAudiobookPath(item)
            val file = File(path)
            // The file is deleted only when it exists; the database row is removed either
            // way.
            if (FileUtils.isFileExists(file)) {
                FileUtils.delete(file)
            }
            popup.dismiss()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }
}
