/*
 * Recomputes one font row's state and pushes it to the holder. It uses the font kind, the
 * FontDownloadManager task for the font id and the adapter's failed links. The result is 0, 1 with
 * progress, 2, or 3, which are the codes the download callbacks also set.
 */
package org.zalrivan.easybible.easyread.readsetting

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import org.zalrivan.easybible.R
import org.zalrivan.easybible.util.font.FontDownloadManager

class TypefaceItemClickAction(private val rootView: View, private val adapter: FontAdapter) :
    Function1<RecyclerView.ViewHolder, Unit> {
    override fun invoke(it: RecyclerView.ViewHolder) {
        val viewHolder = it as FontAdapter.FontViewHolder
        if (viewHolder.layoutPosition < 0 || viewHolder.layoutPosition >= adapter.currentList.size) {
            return
        }
        // System fonts need no download, so they get state 2 at once.
        if (viewHolder.font.isSystem) {
            viewHolder.updateStatus(2)
            return
        }
        val existingTask = FontDownloadManager.tasks[viewHolder.font.id]
        if (existingTask != null) {
            // A task with status -1 is treated as not running: the row shows 3 if its link failed
            // before, else 0. Any other status shows 1 with the task's current byte counts.
            if (existingTask.status() == -1) {
                if (adapter.failedDownloadLinks.contains(viewHolder.font.downloadLink)) {
                    viewHolder.updateStatus(3)
                } else {
                    viewHolder.updateStatus(0)
                }
            } else {
                viewHolder.updateStatus(1)
                viewHolder.updateProgress(existingTask.downloadedBytes(), existingTask.totalBytes())
            }

        } else {
            // Without a task, a font whose downloadStatus is 3 shows 2; otherwise a failed link
            // shows 3, and anything else shows 0.
            if (adapter.currentList[viewHolder.layoutPosition].downloadStatus == 3) {
                viewHolder.updateStatus(2)
            } else if (adapter.failedDownloadLinks.contains(viewHolder.font.downloadLink)) {
                viewHolder.updateStatus(3)
            } else {
                viewHolder.updateStatus(0)
            }
        }
    }
}
