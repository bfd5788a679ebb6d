package org.zalrivan.easybible.view

import android.content.DialogInterface
import android.os.Handler
import org.zalrivan.easybible.audio.downloadManager.AudioDownloadManager
import org.zalrivan.easybible.viewbible.LabelAdapter
import java.util.concurrent.locks.ReentrantLock

/**
 * mode 0 expects a MusicMediaController, any other mode a LabelAdapter.
 */
class PlaylistDialogClickListener(private val target: Any, private val mode: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (mode) {
            0 -> {
                (target as MusicMediaController).let {
                    AudioDownloadManager.playSingleAudio(it.playlist.list[0])
                    // link a new node after the chain head and post its runnable after 50 ms
                    val lock = ReentrantLock()
                    val head = h0.a_2.a_3(lock, null)
                    val handler: Handler = h0.a_2.b_2()
                    val node = h0.a_2.a_3(lock, androidx.core.widget.c_2(it, 2))
                    // Links the node between head and its old successor under the lock, so the
                    // back and forward links change together.
                    lock.lock()
                    try {
                        val next = head.a
                        if (next != null) {
                            next.b = node
                        }
                        node.a = next
                        head.a = node
                        node.b = head
                    } finally {
                        lock.unlock()
                    }
                    // Posted 50 ms after starting playback of the first playlist item.
                    handler.postDelayed(node.c, 50L)
                }
            }
            else -> {
                (target as LabelAdapter).run {
                    dialog?.dismiss()
                    // A pending text set is flagged only when the focused item is the last one.
                    pendingSetText = focusedPosition == itemCount - 1
                    ignoreFocusChange = false
                    isValid = false
                    notifyItemChanged(focusedPosition)
                    // Scrolls only when the focused item lies outside the visible range.
                    if (layoutManager.findFirstVisibleItemPosition() > focusedPosition ||
                            layoutManager.findLastVisibleItemPosition() < focusedPosition) {
                        recyclerView.scrollToPosition(focusedPosition)
                    }
                }
            }
        }
    }
}
