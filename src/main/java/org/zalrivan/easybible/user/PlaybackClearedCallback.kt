/*
 * On a true flag, forgets the last track, sets currentIndex to -1, asks the player binder to clear
 * its playlist and hides the player bar; false does nothing.
 */
package org.zalrivan.easybible.user

import android.os.RemoteException
import androidx.constraintlayout.widget.ConstraintLayout
import extensions.hide
import org.zalrivan.easybible.R
import org.zalrivan.easybible.audio.musicPlayer.PlayManager

class PlaybackClearedCallback(
    private val fragment: AudioDownloadManagerFragment
) : ((Boolean) -> Unit) {
    override fun invoke(it: Boolean) {
        if (it) {
            PlayManager.lastTrack = null
            PlayManager.currentIndex = -1
            try {
                // A null binder skips the clear, and a RemoteException is printed; in both cases
                // the bar is still hidden.
                PlayManager.binder?.clearPlaylist()
            } catch (e: RemoteException) {
                e.printStackTrace()
            }
            fragment.requireView().findViewById<ConstraintLayout>(R.id.cl_player).hide(true)
        }
    }
}
