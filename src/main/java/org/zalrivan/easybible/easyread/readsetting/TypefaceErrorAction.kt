/*
 * Marks a failed download on the font list. For a holder inside the current list whose font link
 * equals the task URL, it sets state 3; a null task changes nothing.
 */
package org.zalrivan.easybible.easyread.readsetting

import androidx.recyclerview.widget.RecyclerView
import download.DownloadTask

class TypefaceErrorAction(val adapter: FontAdapter, private val task: DownloadTask?) :
    Function1<RecyclerView.ViewHolder, Unit> {
    override fun invoke(holder: RecyclerView.ViewHolder) {
        if (holder.layoutPosition < 0 || holder.layoutPosition >= adapter.currentList.size) {
            return
        }
        val errorVH = holder as FontAdapter.FontViewHolder
        if (task != null) {
            if (task.url == errorVH.font.downloadLink) {
                errorVH.updateStatus(3)
            }
        }
    }
}
