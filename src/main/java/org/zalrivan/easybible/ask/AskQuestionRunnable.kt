/*
 * Runnable dispatching on kind: 0 repositions an AskQuestionActivity popup, and any other value
 * resumes a MusicPlayerService; context must match or the cast throws.
 */
package org.zalrivan.easybible.ask

import android.content.ContextWrapper
import org.zalrivan.easybible.audio.musicPlayer.MusicPlayerService

class AskQuestionRunnable(private val context: ContextWrapper, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                context as AskQuestionActivity
                context.updatePopupPosition()
            }

            else -> {
                context as MusicPlayerService
                context.resumePlayback()
            }
        }
    }
}
