/*
 * Shows a RecyclerView list that mixes Font rows with String rows carrying a count text. Each Font
 * row shows either its more-menu button or a download status view, and reads live progress from
 * FontDownloadManager.tasks by font id. The download state is rebound in three ways: when a child
 * view attaches, when the manager reports progress for a matching URL, and when onBindViewHolder
 * receives a non-empty payload list. submitList replaces all items and reports whether the list
 * has content.
 */
package org.zalrivan.easybible.user

import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import download.DownloadTask
import org.zalrivan.easybible.base.adapter.BaseViewHolder
import listener.DownloadListener
import org.zalrivan.easybible.R
import org.zalrivan.easybible.app.App
import org.zalrivan.easybible.easyread.entity.Font
import org.zalrivan.easybible.util.ResourceUtils
import org.zalrivan.easybible.util.font.FontDownloadManager
import org.zalrivan.easybible.view.DownloadStatusView
import razerdp.custom.ThreeDotListPopup
import app.analytics.ViewUtils
import extensions.hide
import extensions.show

class FontDownloadAdapter : BaseListAdapter<Any>() {

    var moreMenu: ThreeDotListPopup? = null
    /**
     * Called from submitList with true for a non-empty list and false otherwise.
     */
    var emptyStateListener: ((Boolean) -> Unit)? = null

    override fun getLayoutId(): Int = R.layout.listitem_font_download

    /**
     * Any item that is not a Font is cast to String, so only those two types may be submitted.
     */
    override fun bindItem(holder: BaseViewHolder, item: Any) {
        if (item is Font) {
            bindDownloadState(holder, item)
            holder.containerView.findViewById<TextView>(R.id.tv_font).text = item.fontName
            // The more button and the whole row get separate listeners, each given this item, the
            // adapter and the holder.
            holder.containerView.findViewById<ImageView>(R.id.iv_more).setOnClickListener(
                FontDownloadMoreClickListener(
                    item,
                    this,
                    holder
                )
            )
            holder.itemView.setOnClickListener(
                FontItemClickListener(
                    item,
                    holder,
                    this,
                    holder
                )
            )

            // On tablets the icon, the line view, the more button and the status view are resized
            // from dimension resources on every full bind.
            if (App.instance.isTablet) {
                val iconSize = ResourceUtils.resolveDimension(R.dimen.tablet_font_size).toInt()
                ViewUtils.setIconSize(iconSize, holder.containerView.findViewById(R.id.iv_image))
                ViewUtils.setDimension(iconSize, holder.containerView.findViewById(R.id.line))
                ViewUtils.setDimension(
                    ResourceUtils.resolveDimension(R.dimen.tablet_font_more_size).toInt(),
                    holder.containerView.findViewById(R.id.iv_more)
                )
                ViewUtils.setDimension(
                    ResourceUtils.resolveDimension(R.dimen.tablet_font_download_size).toInt(),
                    holder.containerView.findViewById(R.id.iv_status)
                )
            }
        } else {
            item as String
            holder.containerView.findViewById<TextView>(R.id.tv_download_count).text = item
            if (App.instance.isTablet) {
                ViewUtils.setTextSize(
                    ResourceUtils.resolveDimension(R.dimen.tablet_font_size).toInt(),
                    holder.containerView.findViewById(R.id.tv_download_count)
                )
            }
        }
    }

    fun bindDownloadState(holder: BaseViewHolder, item: Font) {
        // Status 3 shows the more menu and hides the status view; any other status shows the status
        // view and draws progress only when a task exists for this font id.
        if (item.downloadStatus == 3) {
            holder.containerView.findViewById<DownloadStatusView>(R.id.iv_status).hide(true)
            holder.containerView.findViewById<ImageView>(R.id.iv_more).show()
        } else {
            val statusView = holder.containerView.findViewById<DownloadStatusView>(R.id.iv_status)
            statusView.show()
            holder.containerView.findViewById<ImageView>(R.id.iv_more).hide(false)
            // With no task for this id, the status view is shown but its state and progress are
            // not set here.
            val task = FontDownloadManager.tasks[item.id]
            task?.attachHolder(holder)
            if (task != null) {
                // A content length of -1 selects state 3 instead of drawing a progress fraction.
                if (task.contentLength() != -1) {
                    statusView.setDownState(1)
                    val downloaded = task.downloadedBytes()
                    val total = task.totalBytes()
                    // A zero total means the size is not known yet
                    val progress = 0f.takeIf { total == 0 } ?: downloaded * 1f / total
                    statusView.setProgress(progress)
                } else {
                    statusView.setDownState(3)
                }
            }
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Each time a child view attaches, its Font row's download state is rebound from the
        // current task.
        ViewUtils.setOnChildAttachListener(recyclerView) {
            val holder = recyclerView.findContainingViewHolder(it)
            // View type 1 is treated as a Font row, and the position check skips holders whose
            // position is outside the current items.
            if (holder != null &&
                holder.itemViewType == 1 &&
                holder.layoutPosition in items.indices
            ) {
                val item = getItem(holder.layoutPosition)
                if (item is Font) {
                    bindDownloadState(holder as BaseViewHolder, item)
                }
            }
        }
        // The RecyclerView's context must be a LifecycleOwner, or this cast throws.
        FontDownloadManager.observe(recyclerView.context as LifecycleOwner, object :
            DownloadListener {
            // Completion and cancellation trigger no rebind here.
            override fun completed(task: DownloadTask) {

            }

            override fun cancelled(task: DownloadTask) {

            }

            // Rows are matched by download URL rather than by font id, and the row reads progress
            // from the task itself instead of from complete and total.
            override fun progress(task: DownloadTask, complete: Int, total: Int) {
                ViewUtils.forEachHolder(recyclerView) { holder ->
                    holder as BaseViewHolder
                    if (holder.itemViewType == 1 && holder.layoutPosition in items.indices) {
                        val item = getItem(holder.layoutPosition)
                        if (item is Font && item.downloadLink == task.url) {
                            bindDownloadState(holder, item)
                            // This returns only from the lambda call for this holder, not from
                            // progress.
                            return@forEachHolder
                        }
                    }
                }
            }
        })
    }

    /**
     * A non-empty payload list means a partial update that rebinds only the download state,
     * leaving name, listeners and sizes as they were. An empty list does a full bind through the
     * base class.
     */
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        holder as BaseViewHolder
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            val item = getItem(position)
            if (item is Font) {
                bindDownloadState(holder, item)
            }
        }
    }

    fun submitList(newItems: List<Any>?) {
        items = newItems
        notifyDataSetChanged()
        // A null list also reports false.
        emptyStateListener?.invoke(newItems?.isNotEmpty() ?: false)
    }
}
