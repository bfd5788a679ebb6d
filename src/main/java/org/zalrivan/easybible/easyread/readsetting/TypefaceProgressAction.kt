/*
 * Updates download progress on the font list. For a holder inside the current list whose font link
 * equals the task URL, it sets state 1 and passes soFarBytes and totalBytes to updateProgress,
 * which turns them into a ratio.
 */
package org.zalrivan.easybible.easyread.readsetting

import androidx.recyclerview.widget.RecyclerView
import download.DownloadTask

class TypefaceProgressAction(val adapter: FontAdapter, private val task: DownloadTask?, private val soFarBytes: Int, private val totalBytes: Int) :
    Function1<RecyclerView.ViewHolder, Unit> {
    override fun invoke(it: RecyclerView.ViewHolder) {
        if (it.layoutPosition < 0 || it.layoutPosition >= adapter.currentList.size) {
            return
        }
        if (task != null) {
            if (task.url == (it as FontAdapter.FontViewHolder).font.downloadLink) {
                it.updateStatus(1)
                it.updateProgress(soFarBytes, totalBytes)
            }
        }
    }
}
