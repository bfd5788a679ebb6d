/*
 * Handles clicks for three screens chosen by an integer kind. Kind 0 toggles whether the item
 * shown in YouTubePlayerActivity is saved through CollectionDao; when the user context does not
 * report online, it instead pauses playback and opens a login dialog. Kind 1 forwards the click to
 * UserModifyProfileActivity, and any other kind shares the verses selected in
 * DialogOnVersesSelected. The target is an untyped Any that is cast according to kind, so a
 * mismatched pair throws ClassCastException. In the save toggle the collection icon's selected
 * state stands for the stored state, so both must be changed together.
 */
package org.zalrivan.easybible.easyread.detail

import android.content.Intent
import android.content.pm.ActivityInfo
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import app.analytics.ActivityRotator
import app.analytics.DeviceUtils
import app.analytics.EventTracker
import app.analytics.animatePulse
import app.dao.CollectionDao
import app.dao.PrefsStore
import app.share.ShareAppDialog
import com.blankj.utilcode.util.ActivityUtils
import kotlin.jvm.internal.Ref
import org.zalrivan.easybible.R
import org.zalrivan.easybible.config.UserContext
import org.zalrivan.easybible.user.LoginDialogFragment
import org.zalrivan.easybible.user.UserModifyProfileActivity
import org.zalrivan.easybible.util.PageTrackUtils
import org.zalrivan.easybible.util.VerseUtils
import org.zalrivan.easybible.viewbible.selectedVersesDialog.DialogOnVersesSelected
import util.TaskRunner

class ActionClickListener2(private val target: Any, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                val activity = target as YouTubePlayerActivity
                val uc = UserContext.getInstance()
                val isOnline = uc.isOnlineOrDisabledAndNotLogout
                if (isOnline) {
                    // A selected icon means the item is currently saved; removal needs
                    // collectionInfo to be non-null already, or the double-bang throws.
                    if (activity.findViewById<ImageView>(R.id.iv_collection).isSelected) {
                        activity.findViewById<ImageView>(R.id.iv_collection).apply {
                            CollectionDao.deleteOrFlagForSync(activity.collectionInfo!!.id)
                            setImageDrawable(activity.removeIcon)
                            isSelected = false
                        }
                    } else {
                        activity.findViewById<ImageView>(R.id.iv_collection).apply {
                            val post = activity.modeDetailData!!.post
                            // bindPost fills collectionInfo from the post before it is stored, and
                            // a blank flag is given a fresh timestamped id so the saved row always
                            // carries one.
                            activity.bindPost(post)
                            if (TextUtils.isEmpty(activity.collectionInfo!!.flag)) activity.collectionInfo!!.flag = TaskRunner.createTimestampedId()
                            CollectionDao.saveCollection(activity.collectionInfo)
                            setImageDrawable(activity.addIcon)
                            isSelected = true
                            PageTrackUtils.addToStringSet(activity.pageId, "collect")
                            animatePulse(findViewById(R.id.iv_collection))
                            EventTracker.trackVideoPlay(1, null)

                        }
                    }
                } else {
                    // Playback is paused only when the web UI controller reports playing, so the
                    // video does not keep running behind the login dialog.
                    activity.webUiController?.run {
                        if (this.playing) activity.youTubePlayer?.pause()
                    }
                    LoginDialogFragment.LoginDialogFactory.newInstance().apply {
                        presenter = CollectionClickCallback(activity)
                        showDialog(activity.supportFragmentManager)
                    }
                    // On non-tablets the screen is locked to portrait while the dialog shows, and
                    // the orientation listener is disabled so sensor rotation cannot override
                    // that; BackStackListener restores tracking once the dialog is gone.
                    if (!DeviceUtils.isTablet()) {
                        activity.orientationUtil.orientationListener?.disable()
                        ActivityRotator.setRequestedOrientationSafe(activity, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                        // The listener must unregister itself later, so it is given a Ref holder
                        // that is filled with the listener before registration.
                        val listenerRef: Ref.ObjectRef<BackStackListener?> = Ref.ObjectRef()
                        listenerRef.element = BackStackListener(activity, listenerRef)
                        activity.supportFragmentManager.addOnBackStackChangedListener(listenerRef.element!!)
                    }
                }

            }
            1 -> (target as UserModifyProfileActivity).onClick(v)
            else -> {
                val dialog = target as DialogOnVersesSelected
                // The formatter turns the selected verse ids into text; if the formatter is absent
                // or returns null, no share dialog opens, but the tap is still tracked below.
                val currentCode = dialog.verseFormatter?.invoke(VerseUtils.toIntList(dialog.selectedVerseIds), false)
                if (currentCode != null) {
                    // A store link is appended only when the share-with-link preference
                    // (defaulting to a resource boolean) is on and the text is not empty; for
                    // example "John 3:16" becomes that text, a blank line, then the link.
                    val sharedText = if (PrefsStore.getBooleanPref(dialog.activity.getString(R.string.pref_share_with_link), dialog.activity.resources.getBoolean(R.bool.share_with_link_default)) && !TextUtils.isEmpty(currentCode))
                        "$currentCode\n\nhttps://play.google.com/store/apps/details?id=org.zalrivan.easybible"
                    else
                        currentCode
                    val sendIntent = Intent().apply {
                        action = Intent.ACTION_SEND
                        type = "text/plain"
                        putExtra(Intent.EXTRA_TEXT, sharedText)
                    }
                    // The share dialog is built on the current top activity rather than on
                    // dialog.activity, and prepare runs only after the intent is set.
                    ShareAppDialog(ActivityUtils.getTopActivity()).apply {
                        shareIntent = sendIntent
                        prepare()
                        setTitle(dialog.activity.getString(R.string.reading_levelup_share_verses_title))
                    }.show()
                }
                EventTracker.trackReadingSelectionTap(1)
            }
        }
    }
}
