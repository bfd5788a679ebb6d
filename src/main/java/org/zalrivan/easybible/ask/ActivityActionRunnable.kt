/*
 * Runs one of three actions chosen by kind. Kind 0 makes the AskQuestionActivity question field
 * focusable and focuses it, kind 1 plays the next track on a MusicPlayerService, and any other
 * kind sets the time label of a YouTubePlayerSeekBar to the live string. If the target is not the
 * type its kind expects, the cast throws.
 */
package org.zalrivan.easybible.ask

import org.zalrivan.easybible.R

import org.zalrivan.easybible.audio.musicPlayer.MusicPlayerService
import com.pierfrancescosoffritti.androidyoutubeplayer.core.ui.views.YouTubePlayerSeekBar

class ActivityActionRunnable(val target: Any, val kind: Int): Runnable {
    override fun run() {
        when (kind) {
            0 -> (target as AskQuestionActivity).run {
                etQuestion.isFocusableInTouchMode = true
                etQuestion.isFocusable = true
                etQuestion.requestFocus()
                // With no question text, no selection is made; otherwise the cursor is placed
                // after the last character, so a 12-character question gets selection 12.
                questionText?.apply {
                    etQuestion.setSelection(length)
                }
            }
            1 -> (target as MusicPlayerService).run {
                playNext(true)
            }
            else -> (target as YouTubePlayerSeekBar).run {
                videoCurrentTimeTextView.text = resources.getString(R.string.video_live)
            }
        }
    }
}
