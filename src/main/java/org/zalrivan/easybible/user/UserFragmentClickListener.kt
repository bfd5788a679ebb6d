/*
 * Dispatches every click on the user page by comparing the clicked view against views found in the
 * fragment's layout. Direct children of container_user_data other than ll_dm are shortcuts that
 * first require a usable signed-in account. Otherwise a login dialog opens with a callback holding
 * the clicked view. The other entries open profile, messages, downloads, live chat, feedback,
 * help, sharing or the survey, and each reports a numbered home-click event once it acts.
 */
package org.zalrivan.easybible.user

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import carbon.widget.ConstraintLayout
import com.blankj.utilcode.util.ActivityUtils
import app.analytics.EventTracker
import app.analytics.ViewUtils
import org.zalrivan.easybible.R
import org.zalrivan.easybible.livechat.startChat
import org.zalrivan.easybible.more.FeedbackActivity
import org.zalrivan.easybible.more.SurveyActivity
import org.zalrivan.easybible.more.SurveyUtil
import org.zalrivan.easybible.more.UseHelpActivity
import org.lorsavan.livechat.LiveChatState
import app.share.ShareAppDialog

class UserFragmentClickListener(private val fragment : UserFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        fragment.run {
            // Shortcut entries ask for login unless the account is signed in and usable
            if (view != requireView().findViewById<LinearLayout>(R.id.ll_dm) && view.parent == requireView().findViewById<LinearLayout>(R.id.container_user_data)
                && (TextUtils.isEmpty(userContext!!.userId) || userContext!!.isAnonymousUser
                        || (!userContext!!.isOnline && !userContext!!.isAnonymousUser && !userContext!!.isDisabledAndNotLogout))) {
                val bundle = Bundle()
                val loginFragment = LoginDialogFragment()
                loginFragment.arguments = bundle
                applyStatusBarStyle(loginFragment)

                loginFragment.presenter = UserFragmentOnClickCallback(this, view)
                loginFragment.showDialog(fragmentManager)

            } else if (view.parent == requireView().findViewById<LinearLayout>(R.id.container_user_data) && view != requireView().findViewById<LinearLayout>(R.id.ll_dm)) {
                onShortcutClick(view)
            } else if (view == requireView().findViewById<LinearLayout>(R.id.container_user)) {
                EventTracker.trackMyHomeClick(2)
                // Editing the profile needs a non-empty id, a non-anonymous user and an online
                // state. The result comes back to the fragment with request code 13.
                if (!TextUtils.isEmpty(userContext!!.userId) && !userContext!!.isAnonymousUser && userContext!!.isOnline) {
                    startActivityForResult(Intent(activity, UserModifyProfileActivity::class.java), 13)
                } else {
                    // This login dialog gets no presenter, unlike the shortcut case, so nothing is
                    // resumed after login.
                    val bundle = Bundle()
                    val loginFragment = LoginDialogFragment()
                    loginFragment.arguments = bundle
                    applyStatusBarStyle(loginFragment)
                    loginFragment.showDialog(fragmentManager)
                }
            } else if (view == requireView().findViewById<LinearLayout>(R.id.ll_message)) {
                startActivity(Intent(activity, UserMessageActivity::class.java))
                EventTracker.trackMyHomeClick(4)
            } else if (view == requireView().findViewById<LinearLayout>(R.id.ll_dm)) {
                // ll_dm is excluded from the shortcut checks above, so the download manager opens
                // even without login.
                ActivityUtils.startActivity(DownloadManagerActivity::class.java)
                EventTracker.trackMyHomeClick(11)
            } else {
                if (view == requireView().findViewById<LinearLayout>(R.id.ll_live_chat)) {
                    // Disabled users get no chat and no tracked event.
                    if (!userContext!!.isDisabledUser) {
                        // If homeChatModel has no value, no chat starts but the event below is
                        // still tracked.
                        LiveChatState.homeChatModel.value?.apply {
                            startChat(home, null, null)
                        }
                        EventTracker.trackMyHomeClick(3)
                    }
                } else if (view == requireView().findViewById<LinearLayout>(R.id.ll_feedback)) {
                    ActivityUtils.startActivity(FeedbackActivity::class.java)
                    EventTracker.trackMyHomeClick(12)
                } else if (view == requireView().findViewById<LinearLayout>(R.id.ll_use_help)) {
                    startActivity(Intent(activity, UseHelpActivity::class.java))
                    EventTracker.trackMyHomeClick(13)
                } else if (view == requireView().findViewById<LinearLayout>(R.id.ll_share_app)) {
                    // With no network the tap does nothing and no event is tracked.
                    if (ViewUtils.isNetworkAvailable()) {
                        val sendIntent = Intent(Intent.ACTION_SEND).apply {
                            type = "text/plain"
                            putExtra(Intent.EXTRA_TEXT, "https://www.share-page.example/app.php")
                        }

                        val shareAppDialog = ShareAppDialog(requireActivity())
                        shareAppDialog.shareIntent = sendIntent
                        shareAppDialog.prepare()
                        // `context!!` throws if the fragment is detached at this point.
                        shareAppDialog.setShareTitle(context!!.resources.getString(R.string.user_share_app))
                        shareAppDialog.show()
                        EventTracker.trackMyHomeClick(14)
                    }
                } else if (view == requireView().findViewById<ConstraintLayout>(R.id.container_survey)) {
                    val intent = Intent(activity, SurveyActivity::class.java)
                    // With no current survey the "id" extra is null.
                    intent.putExtra("id", SurveyUtil.currentSurvey.value?.programId)
                    startActivity(intent)
                    EventTracker.trackMyHomeClick(15)
                }
            }
        }
    }
}
