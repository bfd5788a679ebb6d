/*
 * Runs one of four posted actions chosen by kind: it saves a question with a computed id, records
 * player state after a load, closes the search view of EasyReadSearchActivity, or removes the line
 * limit of an AutoEllipsizeTextView.
 */
package org.zalrivan.easybible.ask

import app.ask.PendingAskChecker
import org.zalrivan.easybible.audio.musicPlayer.MusicPlayerService
import org.zalrivan.easybible.easyread.search.EasyReadSearchActivity
import org.zalrivan.easybible.view.AutoEllipsizeTextView

class AskQueryRunnable(val target: Any, val kind: Int): Runnable {
    override fun run() {
        when (kind) {
            0 -> (target as AskQuestionActivity).run {
                // a new local question gets an id below the smallest stored one
                val id = if (questionId == -1) {
                    val count = PendingAskChecker.getInstance().pendingDao.minId
                    if (count < 0) {
                        count - 1
                    } else {
                        -2
                    }
                } else -1
                onQuestionSaved(id)
            }
            1 -> (target as MusicPlayerService).run {
                // The playing flag is copied from the player before the load-success broadcast is
                // sent, and then any playlist reload in progress is marked as finished.
                isPlaying = player.isPlaying()
                broadcastState("org.zalrivan.easybible.playerLoadSuccess")
                if (playlistReloading) {
                    playlistReloading = false
                }
            }
            2 -> (target as EasyReadSearchActivity).run {
                EasyReadSearchActivity.closeSearchView(this)
            }
            else -> (target as AutoEllipsizeTextView).run {
                maxLines = Int.MAX_VALUE
            }
        }
    }
}
