/*
 * A click listener that dispatches on kind. Kind 0 reloads an AskFragment's home content, kind 1
 * goes back from a GalleryActivity, kind 2 asks for confirmation before deleting a user message,
 * and any other kind plays or toggles a MusicMediaController's playlist. The target must be the
 * type its kind expects, or the cast throws ClassCastException.
 */
package org.zalrivan.easybible.ask

import android.os.RemoteException
import android.view.View
import dialog.AppAlertDialogBuilder
import org.zalrivan.easybible.R
import org.zalrivan.easybible.audio.musicPlayer.MusicPlayerController
import org.zalrivan.easybible.easyread.detail.GalleryActivity
import org.zalrivan.easybible.user.DialogClickListener
import org.zalrivan.easybible.user.UserMessageActivity
import org.zalrivan.easybible.view.MusicMediaController

class AskClickListener(val target: Any, val kind: Int): View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> (target as AskFragment).run {
                loadingLayout!!.showErrorChild()
                updateFloatButton()
                loadHome()
            }
            1 -> (target as GalleryActivity).run {
                onBackPressed()
            }
            2 -> (target as UserMessageActivity).run {
                // The clicked view is asserted non-null because its context builds the dialog.
                v!!.let {
                    AppAlertDialogBuilder(it.context).apply {
                        setTitleResource(R.string.delete_message_confirm)
                        // The delete button hands this activity to DialogClickListener kind 1,
                        // while cancel has no listener and only closes the dialog.
                        setPositiveButtonResource(R.string.delete, DialogClickListener(this@run, 1))
                        setNegativeButtonResource(R.string.cancel, null)
                    }.show()
                }
            }
            else -> (target as MusicMediaController).run {
                val currentTrackId = MusicPlayerController.getCurrentTrack()?.id
                // If the shared controller holds a non-empty playlist and its current track has
                // the same id as this controller's first track, the click toggles play and pause;
                // otherwise this controller's playlist replaces the shared one.
                if (!MusicPlayerController.getPlaylist().tracks.isNullOrEmpty() &&
                        MusicPlayerController.getCurrentTrack() != null && currentTrackId == playlist.tracks[0].id) {
                    try {
                        // If the binder is null, nothing happens; a RemoteException is printed and
                        // swallowed.
                        MusicPlayerController.binder?.togglePlayPause()
                    } catch (e: RemoteException) {
                        e.printStackTrace()
                    }
                } else {
                    MusicPlayerController.setPlaylist(playlist)
                }
            }
        }
    }
}
