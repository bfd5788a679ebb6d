/*
 * Runs on each font row after a download finishes. It sets state 2 on the row whose font link
 * equals the task URL and skips holders whose layout position is outside the current list.
 */
package org.zalrivan.easybible.easyread.readsetting

import androidx.recyclerview.widget.RecyclerView
import download.DownloadTask

class TypefaceCompletedAction(val adapter: FontAdapter, private val task: DownloadTask) :
    Function1<RecyclerView.ViewHolder, Unit> {
    override fun invoke(holder: RecyclerView.ViewHolder) {
        if (holder.layoutPosition < 0 || holder.layoutPosition >= adapter.currentList.size) {
            return
        }
        val cancelVH = holder as FontAdapter.FontViewHolder
        if (task.url == cancelVH.font.downloadLink) {
            cancelVH.updateStatus(2)
        }
    }
}
