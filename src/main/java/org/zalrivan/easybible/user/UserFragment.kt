/*
 * Builds the Mine tab of the main screen and keeps it current. onCreate takes the shared
 * UserContext. onViewCreated binds the views, the click and scroll listeners, the LiveData
 * observers and a one-off survey status request. onResume refreshes the profile card, the badges
 * and the survey card, then starts a message sync. The view-based helpers return early when there
 * is no view, so asynchronous callbacks do nothing after onDestroyView, which also empties the
 * view cache. The tab badge sums two BadgeViews, so their numbers must be set before it is read.
 */
package org.zalrivan.easybible.user

import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.GsonUtils
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx
import app.analytics.ErrorReportSender
import app.dao.UserMessageRepository
import org.lorsavan.livechat.ChatConfig
import org.lorsavan.livechat.LiveChatState
import org.zalrivan.easybible.R
import org.zalrivan.easybible.api.ApiManager
import org.zalrivan.easybible.api.entity.BaseModel
import org.zalrivan.easybible.api.entity.SurveyModel
import org.zalrivan.easybible.app.AppStartLD
import org.zalrivan.easybible.app.MainLayoutRunnable
import org.zalrivan.easybible.config.UserContext
import org.zalrivan.easybible.more.SurveyUtil
import org.zalrivan.easybible.user.sync.MessageSync
import org.zalrivan.easybible.view.BadgeView
import org.zalrivan.easybible.viewbible.BMListActivity
import org.zalrivan.easybible.viewbible.HighlightListActivity
import org.zalrivan.easybible.viewbible.NoteListActivity
import q.rorbin.badgeview.Badge
import remote.request

/**
 * The "Mine" tab (pager index 3 of the main screen): the profile card, the shortcuts to the
 * user's own data, messages, downloads, live chat, feedback, help, sharing, the survey card and
 * the recommended apps. Clicks go through [UserFragmentClickListener]; the start response fills
 * the recommended apps through [AppStartObserver].
 */
class UserFragment : Fragment() {

    companion object {
        /** Pager index of this tab on the main screen. */
        const val DEFAULT_INDEX = 3

        /**
         * Loads the survey picture; [callback] runs once the picture is shown. With [kind] 2 the
         * picture is cropped to fill the view.
         */
        @JvmStatic
        fun loadSurveyImage(fragment: UserFragment, imageView: ImageView, url: String, callback: Runnable, kind: Int) {
            // Glide.with(fragment) ties the load to the fragment's lifecycle, so the request stops
            // along with that fragment.
            var request = Glide.with(fragment).load(url)
            // Only kind 2 crops; any other kind loads with the view's own scale type.
            if (kind == 2) {
                request = request.centerCrop()
            }
            // Both callbacks return false, so Glide still delivers the result to imageView itself.
            // callback runs only after a successful load and never on a failure.
            request.listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                    return false
                }

                override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                    callback.run()
                    return false
                }
            }).into(imageView)
        }
    }

    /**
     * Set in onCreate; showUser and unreadMessageCount dereference it with !!, so neither may run
     * before onCreate.
     */
    var userContext: UserContext? = null

    /** Shown while the header has its solid toolbar style, hidden while it lies over content. */
    var visibleCheckView: View? = null
    var nightView: View? = null
    var toolbarView: View? = null
    var statusBarView: View? = null
    /** Dimming layer behind the header icons. */
    var backPath: View? = null
    /** Header icon whose colour follows the header style. */
    var mainPath: ImageView? = null

    /** Badge on this tab's bottom navigation item, made once the item has been laid out. */
    var badge: Badge? = null

    /** Survey title size in dp, before it is shrunk to fit. */
    var surveyTitleSize = 18f

    /**
     * Looked up in the host activity on every read; null while detached or when the activity has
     * no such view.
     */
    val bottomNav: BottomNavigationViewEx?
        get() = activity?.findViewById(R.id.bottomBar)

    /**
     * Maps a view id to a view. Emptied in onDestroyView so that a recreated hierarchy never gets
     * views of the old one.
     */
    private val viewCache = HashMap<Int, View?>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        userContext = UserContext.getInstance()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_user, container, false)
    }

    /**
     * Unchecked cast: asking for the wrong view type fails with ClassCastException where the
     * result is used. requireView throws when no view exists.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : View?> findChildView(id: Int): T {
        return requireView().findViewById<View>(id) as T
    }

    fun findCachedViewById(id: Int): View? {
        // A missing view is stored as null, which the next call treats as absent, so it searches
        // again.
        var v = viewCache[id]
        if (v == null) {
            v = view?.findViewById(id)
            viewCache[id] = v
        }
        return v
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        toolbarView = view.findViewById(R.id.toolbar_user)
        nightView = view.findViewById(R.id.v_fake_status)
        statusBarView = view.findViewById(R.id.toolbar_divide)
        visibleCheckView = view.findViewById(R.id.tv_toolbar_title)
        backPath = view.findViewById(R.id.background)
        mainPath = view.findViewById(R.id.iv_more)
        // Sizes the fake status bar strip to the real status bar, so the header content starts
        // below it.
        findChildView<View>(R.id.v_fake_status).layoutParams.height = BarUtils.getStatusBarHeight()

        // One listener object serves every entry in the list below.
        val clickListener = UserFragmentClickListener(this)
        intArrayOf(
            R.id.container_user, R.id.ll_ask, R.id.ll_bookmark, R.id.ll_collect, R.id.ll_highlight,
            R.id.ll_make_image, R.id.ll_note, R.id.ll_dm, R.id.ll_message, R.id.ll_live_chat,
            R.id.ll_feedback, R.id.ll_use_help, R.id.ll_share_app, R.id.container_survey
        ).forEach { findChildView<View>(it).setOnClickListener(clickListener) }
        // The settings icon and the night switch get listeners of their own instead of the shared
        // one.
        findChildView<View>(R.id.iv_more).setOnClickListener(AppSettingsClickListener())
        findChildView<View>(R.id.lav_night).setOnClickListener(NightModeClickListener(this))

        // The header turns solid once the profile card reaches the bottom of the toolbar.
        val threshold = BarUtils.getStatusBarHeight() + resources.getDimensionPixelSize(R.dimen.user_toolbar_height)
        // The threshold is the status bar height plus the toolbar height; for example, 72 px plus
        // 168 px gives 240 px.
        findChildView<NestedScrollView>(R.id.nsv_root)
            .setOnScrollChangeListener(UserScrollListener(this, IntArray(2), threshold))

        // Both observers are bound to viewLifecycleOwner, so they stop when the view is destroyed
        // and are attached again for the next view.
        AppStartLD.livedata.observe(viewLifecycleOwner, AppStartObserver(this))
        SurveyUtil.currentSurvey.observe(viewLifecycleOwner, SurveyObserver(this))
        // The current survey replaces the cached one; the same survey keeps its flags.
        request<SurveyModel, BaseModel<SurveyModel>> {
            // Fetches the survey status once per view creation; only the success path below
            // changes the cached survey.
            loader = { ApiManager.getService().getSurveyStatus() }
            onSuccess = { survey ->
                if ("1" == survey.status) {
                    // A status other than "1" changes nothing. The click and submit flags carry
                    // over only when the cached survey has the same programId, so a new program
                    // keeps the flags the server sent.
                    SurveyUtil.liveData.value?.takeIf { it.programId == survey.programId }?.let {
                        survey.isClick = it.isClick
                        survey.isSubmit = it.isSubmit
                    }
                    // Sets the LiveData first, then stores the same survey as JSON through
                    // SurveyUtil.save.
                    SurveyUtil.liveData.value = survey
                    SurveyUtil.save(GsonUtils.toJson(survey))
                }
            }
        }
        val chatObserver = ChatObserver(this)
        // Null models are dropped before they reach ChatObserver.
        LiveChatState.homeChatModel.observe(viewLifecycleOwner) { model -> model?.let { chatObserver.onChanged(it) } }
        ChatConfig.registerCallback(viewLifecycleOwner, ChatUnreadListener(this))
        // This listener is called on every layout pass of the tab's view tree, not only the first.
        view.viewTreeObserver.addOnGlobalLayoutListener(UserFragmentLayoutListener(this))
        // Sets the night icon's state for the new view right away.
        updateNightTint()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so changes made while the tab was hidden show when it returns.
        showUser()
        updateMessageBadge()
        updateSurveyState()
        // New messages from the server refresh the badges once they are stored.
        val messageSync = MessageSync()
        // The listener is set before syncMessages is called, so even an immediate result finds it
        // in place.
        messageSync.listener = UserFragmentLoginListener(this)
        messageSync.syncMessages()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the views of the destroyed hierarchy; findChildView is unaffected, since it always
        // searches the current view.
        viewCache.clear()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 13: back from the profile screen, which may have changed the name, avatar or account.
        if (requestCode == 13) {
            showUser()
        }
    }

    /** Fills the profile card from the signed-in account, or asks to sign in. */
    fun showUser() {
        // Login callbacks can arrive after the view is gone; without a view nothing is filled.
        view ?: return
        val user = userContext!!
        val name = findChildView<TextView>(R.id.tv_name)
        val avatar = findChildView<ImageView>(R.id.iv_avatar)
        // All three must hold: a non-empty user id, not anonymous, and logged in. Otherwise the
        // sign-in prompt shows.
        if (!TextUtils.isEmpty(user.userId) && !user.isAnonymousUser && user.isLogined) {
            // Null parts are skipped and blanks trimmed. First name "Ann" with a null last name
            // gives "Ann"; two empty parts join to " ", which trims to "" and falls back to the
            // signature.
            val fullName = listOfNotNull(user.firstName, user.lastName).joinToString(" ").trim()
            name.text = if (fullName.isEmpty()) user.signature else fullName
            if (TextUtils.isEmpty(user.avatar)) {
                avatar.setImageResource(R.drawable.ic_default_avatar)
            } else {
                // A non-empty avatar URL loads as a circle, with the default avatar shown until
                // the picture arrives.
                Glide.with(this).load(user.avatar).placeholder(R.drawable.ic_default_avatar).circleCrop().into(avatar)
            }
        } else {
            name.setText(R.string.user_login_or_register)
            avatar.setImageResource(R.drawable.ic_default_avatar)
        }
    }

    /** Opens the screen of a shortcut entry of the user data row. */
    fun onShortcutClick(view: View) {
        // Any other id returns without starting a screen.
        val target = when (view.id) {
            R.id.ll_ask -> UserAskActivity::class.java
            R.id.ll_bookmark -> BMListActivity::class.java
            R.id.ll_collect -> CollectionListActivity::class.java
            R.id.ll_highlight -> HighlightListActivity::class.java
            R.id.ll_make_image -> UserImageActivity::class.java
            R.id.ll_note -> NoteListActivity::class.java
            else -> return
        }
        startActivity(Intent(activity, target))
    }

    /** The login dialog takes the status bar style of the header as it is now. */
    fun applyStatusBarStyle(loginFragment: LoginDialogFragment) {
        // True only in day mode while the solid header is shown; in night mode it is always false.
        loginFragment.lightStatusBar = !ErrorReportSender.isNightMode() && visibleCheckView?.visibility == View.VISIBLE
    }

    /** After a login from this tab the profile card and the badges are refreshed. */
    fun bindLoginDialog(loginFragment: LoginDialogFragment) {
        applyStatusBarStyle(loginFragment)
        // The lambda is kept on the dialog and refreshes the card first, then the badges.
        loginFragment.presenter = {
            showUser()
            updateMessageBadge()
        }
    }

    /** Number of messages not read yet. */
    fun unreadMessageCount(): Int {
        // Status 0 marks a message as unread.
        return UserMessageRepository().queryMessages(userContext!!.userId).count { it.status == 0 }
    }

    /** Shows the unread message count on the messages entry and on the tab. */
    fun updateMessageBadge() {
        view ?: return
        // The count goes into the messages BadgeView first, because updateBadgeNumber reads it
        // back from there.
        findChildView<BadgeView>(R.id.badge_view_message).setNumber(unreadMessageCount())
        updateBadgeNumber()
    }

    /** The tab badge counts unread messages and unread chat messages. */
    fun updateBadgeNumber() {
        val v = view ?: return
        // Until the badge exists, a MainLayoutRunnable is posted to the view's queue (only when
        // the bottom bar is present), and no number is set on this call.
        if (badge == null) {
            if (bottomNav != null) {
                v.post(MainLayoutRunnable(this, 1))
            }
            return
        }
        // For example, 3 unread messages and 2 unread chat messages put 5 on the tab; the chat
        // BadgeView's number is used as it currently stands.
        badge!!.setBadgeNumber(findChildView<BadgeView>(R.id.badge_view_message).number +
                findChildView<BadgeView>(R.id.badge_view_chat).number)
    }

    /** The survey card shows only while a survey is open and not yet answered. */
    fun updateSurveyState() {
        view ?: return
        // The card is visible only with a survey whose isSubmit is false and whose isOpen is
        // exactly 1; a null survey hides it.
        val survey = SurveyUtil.currentSurvey.value
        findChildView<View>(R.id.container_survey).visibility =
            if (survey != null && !survey.isSubmit && survey.isOpen == 1) View.VISIBLE else View.GONE
    }

    /** The night icon shows the mode that a click switches to. */
    fun updateNightTint() {
        view ?: return
        // Selected exactly while night mode is on.
        findChildView<ImageView>(R.id.lav_night).isSelected = ErrorReportSender.isNightMode()
    }

    /** Shows the picture of the live chat entry. */
    fun loadSurveyImage(imageView: ImageView, url: String?) {
        // A plain load with no crop and no callback, unlike the static survey loader.
        Glide.with(this).load(url).into(imageView)
    }
}
