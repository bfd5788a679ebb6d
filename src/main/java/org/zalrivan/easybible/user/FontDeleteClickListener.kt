/*
 * Dialog button handler that cancels an in-progress font download. It finds the font by id in
 * FontDownloadManager.downloadingFonts and removes it. It then drops its task, clears that task
 * with the font's save path, and resets the DAO's download state.
 */
package org.zalrivan.easybible.user

import android.content.DialogInterface

import app.font.FontDaoImpl
import download.DownloadTaskManager

import org.zalrivan.easybible.easyread.entity.Font
import org.zalrivan.easybible.util.font.FontDownloadManager

class FontDeleteClickListener(val font: Font) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        val iterator = FontDownloadManager.downloadingFonts.iterator()
        while (iterator.hasNext()) {
            val tf = iterator.next()
            if (tf.id == font.id) {
                // Removing through the iterator avoids a ConcurrentModificationException during
                // the loop.
                iterator.remove()
                val task = FontDownloadManager.tasks.remove(tf.id)
                if (task != null) {
                    DownloadTaskManager.Holder.INSTANCE.clear(task.id, font.savePath)
                }
                (FontDownloadManager.fontDao as FontDaoImpl).resetDownload(font.id)
                // Only the first matching entry is handled; the which argument is ignored.
                break
            }
        }
    }
}
