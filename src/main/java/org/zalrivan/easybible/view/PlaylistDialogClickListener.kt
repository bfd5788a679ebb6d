/*
 * Handles a dialog button press in one of two ways, chosen by mode, and casts the untyped target
 * to match. Mode 0 plays the first entry of a MusicMediaController's playlist. Any other mode
 * closes the dialog, then makes a LabelAdapter redraw its focused item and scroll it into view.
 */
package org.zalrivan.easybible.view

import android.content.DialogInterface
import android.os.Handler
import android.os.Looper
import org.zalrivan.easybible.audio.downloadManager.AudioDownloadManager
import org.zalrivan.easybible.viewbible.LabelAdapter

class PlaylistDialogClickListener(private val target: Any, private val mode: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (mode) {
            0 -> {
                (target as MusicMediaController).let {
                    // list[0] needs a non-empty playlist; an empty one throws.
                    AudioDownloadManager.playSingleAudio(it.playlist.list[0])
                    // the player view shows the new playback once it has started
                    val handler = Handler(Looper.getMainLooper())
                    // The handler is bound to the main looper, so the refresh runs on the UI
                    // thread 50 ms later, whatever thread called this.
                    handler.postDelayed({ it.refreshPlayback() }, 50L)
                }
            }
            else -> {
                (target as LabelAdapter).run {
                    dialog?.dismiss()
                    // Set only when the focused item is the last one, e.g. focus 4 with 5 items.
                    pendingSetText = focusedPosition == itemCount - 1
                    ignoreFocusChange = false
                    isValid = false
                    notifyItemChanged(focusedPosition)
                    // Scrolls only when the focus is outside the visible range: with items 3..9 on
                    // screen, focus 12 scrolls, but focus 5 does not.
                    if (layoutManager!!.findFirstVisibleItemPosition() > focusedPosition ||
                            layoutManager!!.findLastVisibleItemPosition() < focusedPosition) {
                        recyclerView.scrollToPosition(focusedPosition)
                    }
                }
            }
        }
    }
}
