/*
 * Acts only for kind 2, where target must be an AudioDownloadManagerFragment; any other kind
 * ignores the click. Only the first track's id is compared, so that one track decides between
 * toggling and replacing the playlist.
 */
package click

import android.os.RemoteException
import android.view.View
import org.zalrivan.easybible.audio.musicPlayer.PlayManager
import org.zalrivan.easybible.user.AudioDownloadManagerFragment

/**
 * Click on the play/pause switch of the download manager's player bar (kind 2): toggles playback
 * when the bar's track is the one playing from the local list, else plays the bar's track.
 */
class ThemeClickListener(private val target: Any, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            2 -> (target as AudioDownloadManagerFragment).run {
                val tracks = playState.tracks
                if (tracks.isNullOrEmpty()) {
                    return
                }
                // Both conditions are needed: a matching id in a playlist that is not local still
                // replaces the playlist with the bar's.
                if (PlayManager.getPlaylist().localMode && PlayManager.getCurrentTrack()?.id == tracks[0].id) {
                    try {
                        // A null binder skips the toggle. A RemoteException from the service is
                        // printed and swallowed.
                        PlayManager.binder?.togglePlayPause()
                    } catch (e: RemoteException) {
                        e.printStackTrace()
                    }
                } else {
                    PlayManager.setPlaylist(playState)
                }
            }
        }
    }
}
