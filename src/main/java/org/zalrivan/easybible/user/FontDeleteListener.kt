/*
 * Cancels an in-progress font download when the dialog button is pressed, then always dismisses
 * the dialog. If the font is not among the downloading fonts, only the dismiss happens.
 */
package org.zalrivan.easybible.user

import android.content.DialogInterface
import download.DownloadTaskManager
import org.zalrivan.easybible.easyread.entity.Font
import org.zalrivan.easybible.util.font.FontDownloadManager
import app.font.FontDaoImpl

class FontDeleteListener(val font: Font) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, p1: Int) {
        val iterator = FontDownloadManager.downloadingFonts.iterator()
        while (iterator.hasNext()) {
            val downloading = iterator.next()
            if (downloading.id != font.id) {
                continue
            }
            val id = downloading.id
            (FontDownloadManager.fontDao as FontDaoImpl).resetDownload(id)
            FontDownloadManager.tasks.remove(downloading.id)?.let { task ->
                DownloadTaskManager.Holder.INSTANCE.cancel(task.id, font.savePath)
            }
            // Removing through the iterator keeps the loop valid, and the break stops the search
            // after the first entry with a matching id.
            iterator.remove()
            break
        }
        dialog.dismiss()
    }
}
