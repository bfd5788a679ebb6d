/*
 * Routes one shared click handler to four different screens, choosing the action by the integer
 * `which` and casting `listener` to the matching type. A mismatched pair throws
 * ClassCastException. Code 0 repositions the ask-question popup. Code 1 pauses the video and opens
 * a reusable share dialog. Code 2 opens the gallery picker for the profile photo. Any other code
 * toggles brightness in the Bible viewer.
 */
package org.zalrivan.easybible.ask

import android.content.Intent
import android.os.SystemClock
import android.view.View
import app.analytics.EventTracker
import com.blankj.utilcode.picturecropper.PictureCropper
import app.share.ShareAppDialog
import org.zalrivan.easybible.R
import org.zalrivan.easybible.easyread.detail.YouTubePlayerActivity
import org.zalrivan.easybible.user.UserModifyProfileActivity
import org.zalrivan.easybible.util.PageTrackUtils
import org.zalrivan.easybible.viewbible.ViewBibleFragment

class ActionClickListener(val listener: Any, val which: Int) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        when (which) {
            0 -> (listener as AskQuestionActivity).updatePopupPosition()
            1 -> {
                val activity = listener as YouTubePlayerActivity
                // Debounce: a click within 400 ms of the last recorded share is ignored. For
                // example, with lastClickTime 10,000 a click at 10,300 differs by 300 and does
                // nothing, while one at 10,450 proceeds; the time is refreshed only after a share
                // is shown.
                if (SystemClock.elapsedRealtime() - activity.lastClickTime > 400L) {
                    // Pauses playback before the dialog appears so the video does not keep running
                    // behind it.
                    activity.webUiController?.apply {
                        if (playing) {
                            activity.youTubePlayer?.pause()
                        }
                    }
                    // `detailData` must already be loaded or this throws; a null post or share
                    // leaves the shared text null.
                    val post = activity.detailData!!.post
                    val share = post?.share

                    val share2 = Intent(Intent.ACTION_SEND)
                    share2.type = "text/plain"
                    share2.putExtra(Intent.EXTRA_TEXT, share)

                    // The dialog is created once per activity and reused, with its intent,
                    // preparation and title reset on every click.
                    if (activity.dialog == null) {
                        activity.dialog = ShareAppDialog(activity)
                    }
                    activity.dialog!!.run {
                        shareIntent = share2
                        prepare()
                        setShareTitle(activity.resources.getString(R.string.share_title))
                        // Skips show() when the dialog is already visible, so a repeated click
                        // does not stack dialogs.
                        if (!isShowing) {
                            show()
                        }
                    }

                    PageTrackUtils.logAction(activity.pageId, "share")
                    activity.lastClickTime = SystemClock.elapsedRealtime()
                    EventTracker.trackVideoPlay(
                        2,
                        null
                    )
                }
            }
            2 -> {
                val activity = listener as UserModifyProfileActivity
                // The cropper is created lazily on first use and kept on the activity for its
                // later results.
                if (activity.pictureCropper == null) {
                    activity.pictureCropper = PictureCropper(activity, activity)
                }
                activity.pictureCropper?.pickFromGallery()
                // Closes the choice popup after the gallery is launched.
                activity.popup.dismiss()
            }
            else -> {
                (listener as ViewBibleFragment).brightClick()
            }
        }
    }
}
