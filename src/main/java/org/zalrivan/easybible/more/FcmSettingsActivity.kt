/*
 * Shows the push notification settings as five switches backed by FcmPreferences keys. The
 * switches are loaded in onCreate and written back by saveSwitchStates, which runs on stop or when
 * a permission dialog is cancelled. mOldStates snapshots the values at start, so FcmTopicManager
 * refreshes topics only when some switch ends up different. onCreate also starts the Play services
 * and notification permission checks, and onActivityResult resumes that chain when the user
 * returns. Every flip is reported to EventTracker, and turning off the master switch raises a
 * confirmation dialog.
 */
package org.zalrivan.easybible.more

import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import androidx.appcompat.widget.SwitchCompat
import androidx.core.app.NotificationManagerCompat
import ui.base.BaseActivity
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.Unbinder
import app.analytics.EventTracker
import dialog.AppAlertDialogBuilder
import org.zalrivan.easybible.R
import org.zalrivan.easybible.app.App
import org.zalrivan.easybible.fcm.FcmPreferences
import org.zalrivan.easybible.fcm.FcmTopicManager
import org.zalrivan.easybible.util.PermissionDialogUtils
import org.zalrivan.easybible.util.PermissionDialogs
import org.zalrivan.easybible.view.LanguageUtils
import com.google.android.gms.common.GoogleApiAvailability
import java.util.Arrays

/**
 * 推送通知设置页
 */
class FcmSettingsActivity : BaseActivity(), CompoundButton.OnCheckedChangeListener,
    DialogInterface.OnCancelListener {
    /**
     * Hidden when ask is unsupported, but still bound, loaded and saved, so its stored preference
     * is written back unchanged.
     */
    @BindView(R.id.switch_ask)
    lateinit var switchAsk: SwitchCompat

    @BindView(R.id.divide_ask)
    lateinit var divideAsk: View

    @BindView(R.id.switch_article)
    lateinit var switchArticle: SwitchCompat

    @BindView(R.id.switch_video)
    lateinit var switchVideo: SwitchCompat

    @BindView(R.id.switch_hymn)
    lateinit var switchHymn: SwitchCompat

    @BindView(R.id.switch_notification)
    lateinit var switchNotification: SwitchCompat

    private lateinit var binder: Unbinder

    /**
     * The order is article, video, hymn, ask, notification. The array built in saveSwitchStates
     * must keep the same order, or Arrays.equals would report a change that did not happen.
     */
    private lateinit var mOldStates: BooleanArray

    companion object {
        const val DEFAULT_FLAG = 0
    }

    override fun getPageTitle(): String {
        return "设置推送通知页"
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // result of the Google Play services request
            91 -> {
                // Re-checks availability after returning: statuses 0 and 2 move on to the
                // notification permission check, and any other status asks for Play services
                // again.
                when (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(App.instance)) {
                    0, 2 -> PermissionDialogs.checkNotificationPermission(
                        this,
                        this
                    )
                    else -> PermissionDialogs.checkGooglePlayServices(this, this)
                }
            }
            // result of the notification settings request
            92 -> {
                // Prompts again only if notifications are still disabled after the user comes back
                // from the settings screen.
                if (!NotificationManagerCompat.from(this).areNotificationsEnabled()) {
                    PermissionDialogs.checkNotificationPermission(this, this)
                }
            }
        }
    }

    /**
     * Cancelling a permission dialog still persists the switches, refreshing topics if they
     * changed, before the page closes.
     */
    override fun onCancel(dialog: DialogInterface?) {
        saveSwitchStates()
        finish()
    }

    override fun onCheckedChanged(mySwitch: CompoundButton, isChecked: Boolean) {
        // The dialog appears only when the master switch is turned off; turning it on, or changing
        // any other switch, goes straight to tracking.
        if (mySwitch.id == R.id.switch_notification && !isChecked) {
            // user close notification, alert it
            val builder = AppAlertDialogBuilder(this)
            builder.setTitleResource(R.string.fcm_off_title)
            builder.setMessageResource(R.string.fcm_off_message)
            // Confirm has no listener, so it just dismisses the dialog and leaves the switch off;
            // cancel and back-out hand the switch to separate listeners.
            builder.setPositiveButtonResource(R.string.confirm, null)
            builder.setNegativeButtonResource(R.string.cancel, FcmSwitchRevertOnClickListener(mySwitch, this))
            builder.setOnCancelListener(FcmSwitchRevertOnCancelListener(mySwitch, this)).show()
        }
        // Each switch maps to a fixed label; mySwitch.isChecked equals isChecked here, so the
        // event carries the new state.
        when (mySwitch.id) {
            R.id.switch_article -> EventTracker.trackNotificationToggle(
                "最新文章",
                mySwitch.isChecked
            )
            R.id.switch_hymn -> EventTracker.trackNotificationToggle(
                "最新詩歌",
                mySwitch.isChecked
            )
            R.id.switch_video -> EventTracker.trackNotificationToggle(
                "最新視頻",
                mySwitch.isChecked
            )
            R.id.switch_ask -> EventTracker.trackNotificationToggle(
                "问答",
                mySwitch.isChecked
            )
            R.id.switch_notification -> EventTracker.trackNotificationToggle(
                "来自圣经易读的消息",
                mySwitch.isChecked
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fcm_settings)
        binder = ButterKnife.bind(this)

        if (!LanguageUtils.supportsAsk()) {
            switchAsk.visibility = View.GONE
            divideAsk.visibility = View.GONE
        }

        // set the action bar title
        supportActionBar?.title = getString(R.string.fcm_settings_title)

        // get current states
        mOldStates = booleanArrayOf(
            FcmPreferences.instance.getBoolean("latestArticle", true),
            FcmPreferences.instance.getBoolean("latestVideo", true),
            FcmPreferences.instance.getBoolean("latestHymn", true),
            FcmPreferences.instance.getBoolean("ask", true),
            FcmPreferences.instance.getBoolean("notification", true),
        )
        // Each value is set before its listener is attached, so loading the stored states triggers
        // no dialog and no tracking event.
        switchArticle.isChecked = mOldStates[0]
        switchArticle.setOnCheckedChangeListener(this)
        switchVideo.isChecked = mOldStates[1]
        switchVideo.setOnCheckedChangeListener(this)
        switchHymn.isChecked = mOldStates[2]
        switchHymn.setOnCheckedChangeListener(this)
        switchAsk.isChecked = mOldStates[3]
        switchAsk.setOnCheckedChangeListener(this)
        switchNotification.isChecked = mOldStates[4]
        switchNotification.setOnCheckedChangeListener(this)

        // The permission flow starts only when checkGooglePlayServices returns true. On Android 13
        // and later the POST_NOTIFICATIONS dialog is shown instead, and its cancel callback goes
        // through onCancel, saving and closing the page.
        if (PermissionDialogs.checkGooglePlayServices(this, this)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                PermissionDialogUtils.showPermissionDialog(
                    null,
                    { onCancel(null) },
                    R.string.fcm_permission_title,
                    R.string.fcm_permission_message,
                    R.string.fcm_permission_settings,
                    Manifest.permission.POST_NOTIFICATIONS
                )
            } else {
                PermissionDialogs.checkNotificationPermission(this, this)
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // Saving on every stop means that leaving or backgrounding the page commits the switches
        // without an explicit save action.
        saveSwitchStates()
    }

    private fun saveSwitchStates() {
        // save states
        val pref = FcmPreferences.instance
        pref.putBoolean("latestArticle", switchArticle.isChecked)
        pref.putBoolean("latestVideo", switchVideo.isChecked)
        pref.putBoolean("latestHymn", switchHymn.isChecked)
        pref.putBoolean("ask", switchAsk.isChecked)
        pref.putBoolean("notification", switchNotification.isChecked)
        // check if states have changed
        val states = booleanArrayOf(
            switchArticle.isChecked,
            switchVideo.isChecked,
            switchHymn.isChecked,
            switchAsk.isChecked,
            switchNotification.isChecked,
        )
        // For example, all old values true and only video now off gives unequal arrays, so topics
        // update; turning a switch off and back on leaves the arrays equal and skips the update.
        if (!Arrays.equals(mOldStates, states)) {
            FcmTopicManager.updateTopics()
        }
    }
}
