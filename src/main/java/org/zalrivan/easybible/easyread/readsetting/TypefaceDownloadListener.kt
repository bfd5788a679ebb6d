/*
 * Relays download callbacks to the font list. Progress, completion and failure each run a matching
 * Typeface action over the view holders of rv_font_list. Each action updates only the row whose
 * font link equals the task URL.
 */
package org.zalrivan.easybible.easyread.readsetting

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.analytics.ViewUtils
import listener.DownloadListener
import org.zalrivan.easybible.R
import download.DownloadTask

class TypefaceDownloadListener(val rootView: View, val adapter: FontAdapter) :
    DownloadListener {
    override fun progress(task: DownloadTask, soFar: Int, total: Int) {
        ViewUtils.forEachViewHolder(
            rootView.findViewById<RecyclerView>(R.id.rv_font_list),
            TypefaceProgressAction(adapter, task, soFar, total)
        )
    }

    override fun completed(task: DownloadTask) {
        ViewUtils.forEachViewHolder(
            rootView.findViewById<RecyclerView>(R.id.rv_font_list),
            TypefaceCompletedAction(adapter, task)
        )
    }

    override fun failed(task: DownloadTask) {
        // Recording the link lets TypefaceItemClickAction show state 3 for this font later, even
        // when no task is running.
        adapter.failedDownloadLinks.add(task.url)
        ViewUtils.forEachViewHolder(
            rootView.findViewById<RecyclerView>(R.id.rv_font_list),
            TypefaceErrorAction(adapter, task)
        )
    }

}
