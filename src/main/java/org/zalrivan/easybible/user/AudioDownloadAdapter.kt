/*
 * Binds a mixed list in which Track items become download rows and any other item is cast to
 * String and shown as a count header. Each Track row combines two refreshes. updatePlayState swaps
 * the image for a loading indicator when the track matches PlayManager's current or last track.
 * updateDownloadStatus shows either the more button or a DownloadStatusView fed by the track's
 * task in AudioDownloadManager. Once the adapter is attached to a RecyclerView, it registers a
 * download listener that re-runs the status refresh on visible rows whose url matches the
 * progressing task. Bind calls that carry a payload skip the full bind and refresh only the play
 * state.
 */
package org.zalrivan.easybible.user

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.indicators.LoadingIndicatorView
import download.DownloadTask
import app.audio.AudioTrack as Track
import extensions.applyPadding
import extensions.applyStartMargin
import extensions.applyTextMargin
import extensions.forEachChildView
import extensions.forEachViewHolder
import extensions.formatDate
import extensions.hide
import extensions.show
import listener.DownloadListener
import org.zalrivan.easybible.R
import org.zalrivan.easybible.app.App
import org.zalrivan.easybible.audio.downloadManager.AudioDownloadManager
import org.zalrivan.easybible.audio.musicPlayer.PlayManager
import org.zalrivan.easybible.util.ResourceUtils
import org.zalrivan.easybible.view.DownloadStatusView
import razerdp.custom.ThreeDotListPopup
import org.zalrivan.easybible.base.adapter.BaseViewHolder
class AudioDownloadAdapter : BaseListAdapter<Any>() {

    var popup: ThreeDotListPopup? = null
    var onItemClick: ((Track) -> Unit)? = null
    /**
     * DeleteTrackAction calls this before deleting the track, passing whether the row's loading
     * indicator is visible.
     */
    var onPlayStateChange: ((Boolean) -> Unit)? = null

    override fun getLayoutId(): Int {
        return R.layout.item_offline_audio
    }

    /**
     * Items that are not Track are cast to String, so the list may hold only these two types; any
     * other type throws ClassCastException.
     */
    override fun bindItem(holder: BaseViewHolder, item: Any) {
        if (item is Track) {
            updatePlayState(holder, item)
            updateDownloadStatus(holder, item)
            holder.containerView.findViewById<TextView>(R.id.tv_title).text = item.title
            holder.containerView.findViewById<TextView>(R.id.tv_date).text =
                formatDate(item.downloadDate)
            // The more button gets its listener only for status 3, the same status for which
            // updateDownloadStatus makes it visible.
            if (item.downloadStatus == 3) {
                holder.containerView.findViewById<ImageView>(R.id.iv_more)
                    .setOnClickListener(AudioItemMoreClickListener(this, holder, item))
            }
            holder.itemView.setOnClickListener(
                AudioDownloadItemClickListener
                    (item, holder, this, holder)
            )
            // On tablets the row is widened: the image start margin and the divider padding use
            // grid_5, the more button grid_2 and the status view grid_1_5, each resolved from a
            // dimension resource and truncated to Int.
            if (App.instance.isTablet) {
                val start = ResourceUtils.resolveDimension(R.dimen.grid_5).toInt()
                applyStartMargin(start, holder.containerView.findViewById<ImageView>(R.id.iv_image))
                applyPadding(start, holder.containerView.findViewById<View>(R.id.line))
                applyPadding(
                    ResourceUtils.resolveDimension(R.dimen.grid_2).toInt(),
                    holder.containerView.findViewById<ImageView>(R.id.iv_more)
                )
                applyPadding(
                    ResourceUtils.resolveDimension(R.dimen.grid_1_5).toInt(),
                    holder.containerView.findViewById<DownloadStatusView>(R.id.iv_status)
                )
            }
        } else {
            holder.containerView.findViewById<TextView>(R.id.tv_download_count).text = item as String
            // The header text gets the same grid_5 offset as the row images, so both line up on
            // tablets.
            if (App.instance.isTablet) {
                applyTextMargin(
                    ResourceUtils.resolveDimension(R.dimen.grid_5).toInt(),
                    holder.containerView.findViewById<TextView>(R.id.tv_download_count)
                )
            }
        }
    }

    companion object {
        // A track that is currently playing shows the loading indicator in place of its image
        @JvmStatic
        fun updatePlayState(holder: BaseViewHolder, item: Track) {
            // Rows whose status is not 3 always show the image and hide the indicator, whatever is
            // playing.
            if (item.downloadStatus == 3) {
                val isLocal: Boolean = PlayManager.getPlaylist().localMode
                // The on-screen case needs the playlist in local mode and the current track's id
                // to equal this item's; a null current track never matches.
                val isScreenPlaying = isLocal && PlayManager.getCurrentTrack()?.id == item.id
                // The floating-player case matches lastTrack's id only while currentIndex is above
                // 0, so index 0, or the -1 set when playback is cleared, never counts.
                val isFloatPlaying = PlayManager.lastTrack != null && PlayManager.currentIndex > 0 &&
                                        PlayManager.lastTrack?.id == item.id
                if (isScreenPlaying || isFloatPlaying) {
                    holder.containerView.findViewById<LoadingIndicatorView>(R.id.liv_view).visibility =
                        View.VISIBLE
                    holder.containerView.findViewById<ImageView>(R.id.iv_image).hide(false)
                    // The indicator stays visible in both cases but animates only while
                    // PlayManager is playing in local mode; otherwise reset leaves it still.
                    if (PlayManager.isPlaying()) {
                        if (PlayManager.getPlaylist().localMode) {
                            holder.containerView.findViewById<LoadingIndicatorView>(R.id.liv_view).apply {
                                playAnimation()
                            }
                        } else {
                            holder.containerView.findViewById<LoadingIndicatorView>(R.id.liv_view)
                                .reset()
                        }
                    } else {
                        holder.containerView.findViewById<LoadingIndicatorView>(R.id.liv_view)
                            .reset()
                    }
                } else {
                    holder.containerView.findViewById<ImageView>(R.id.iv_image).show()
                    holder.containerView.findViewById<LoadingIndicatorView>(R.id.liv_view).hide(true)
                }
            } else {
                holder.containerView.findViewById<ImageView>(R.id.iv_image).show()
                holder.containerView.findViewById<LoadingIndicatorView>(R.id.liv_view).hide(true)
            }
        }
    }


    /**
     * Status 3 shows the more button; any other status shows the progress view and reads the task
     * stored under the track's id.
     */
    fun updateDownloadStatus(holder: BaseViewHolder, item: Track) {
        if (item.downloadStatus == 3) {
            holder.containerView.findViewById<ImageView>(R.id.iv_more).show()
            holder.containerView.findViewById<DownloadStatusView>(R.id.iv_status).hide(true)
        } else {
            holder.containerView.findViewById<ImageView>(R.id.iv_more).hide(false)
            holder.containerView.findViewById<DownloadStatusView>(R.id.iv_status).show()
            val task = AudioDownloadManager.getTasks()[item.id]
            // The holder is attached to the task on every refresh; if no task exists for this id,
            // the status view keeps its previous state.
            task?.attach(holder)
            if (task != null) {
                // Any task status other than -1 sets state 1 with a progress fraction, and
                // multiplying by 1.0f makes the division floating point, so 250 of 1000 gives 0.25
                // rather than 0. Status -1 sets state 3.
                if (task.status() != -1) {
                    holder.containerView.findViewById<DownloadStatusView>(R.id.iv_status)
                        .setDownState(1)
                    val downloaded = task.downloaded()
                    val total = task.total()
                    holder.containerView.findViewById<DownloadStatusView>(R.id.iv_status)
                        .setProgress(
                            downloaded * 1.0f /
                                    total
                        )
                } else {
                    holder.containerView.findViewById<DownloadStatusView>(R.id.iv_status)
                        .setDownState(3)
                }
            }
        }
    }

    /**
     * Refreshes the download status of rows already laid out, then listens for downloads for the
     * lifetime of the RecyclerView's context, which is cast to LifecycleOwner and so must be one.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        forEachChildView(recyclerView) { childView ->
            val holder = recyclerView.findContainingViewHolder(childView)
            // Only rows of view type 1 whose layout position lies inside items are read, so
            // getItem is only called with a valid index.
            if (holder != null && holder.itemViewType == 1) if (holder.getLayoutPosition() >= 0 && holder.getLayoutPosition() < items.size) if (getItem(holder.layoutPosition) is Track) {
                val item = getItem(holder.layoutPosition) as Track
                updateDownloadStatus(holder as BaseViewHolder, item)
            }
        }
        AudioDownloadManager.addDownloadListener(recyclerView.context as LifecycleOwner,
            object : DownloadListener {
                override fun onPrepare(task: DownloadTask) {
                }

                // Progress events are matched to rows by url, not by id; each visible Track row
                // with the task's url is refreshed, which re-reads progress from the task.
                override fun onProgress(task: DownloadTask, totalBytes: Int, downloadedBytes: Int) {
                    forEachViewHolder(recyclerView) { holder: RecyclerView.ViewHolder ->
                        run {
                            holder as BaseViewHolder
                            if (holder.itemViewType == 1 && holder.getLayoutPosition() >= 0 && holder.getLayoutPosition() < items.size) if (getItem(
                                    holder.getLayoutPosition()
                                ) is Track
                            ) {
                                val item = getItem(holder.getLayoutPosition()) as Track
                                if (item.url == task.url) {
                                    updateDownloadStatus(holder, item)
                                }
                            }
                        }
                    }
                }

                override fun onCancel(task: DownloadTask) {
                }
            })
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // An empty payload list runs the full bind. Any payload, such as the one
        // TrackSelectedCallback sends, refreshes only the play state and leaves text and listeners
        // as bound.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            // Payload updates only refresh the play state
            if (getItem(position) is Track) {
                val item = getItem(position) as Track
                updatePlayState(holder as BaseViewHolder, item)
            }
        }
    }
}
