/*
 * Stores the latest-version data that a server reports, decides whether to ask the user to update,
 * and sends the user to the app store. VersionCheckCallback passes a successful reply to
 * handleUpdateInfo. That method clears the snooze state when a higher code appears, stores the
 * reply through BooleanPreference delegates in the "AppUpdater" group, then calls checkVersion. A
 * failed request goes straight to checkVersion. checkVersion compares the installed code with the
 * stored minimum and latest codes. It then shows a non-cancelable forced dialog or notifies the
 * VersionCheckListener, so the listener must be set before a reply arrives for the optional prompt
 * to reach anyone.
 */
package org.zalrivan.easybible.app

import org.zalrivan.easybible.BuildConfig
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import org.zalrivan.easybible.util.ResourceUtils
import ui.base.BaseActivity
import org.zalrivan.easybible.util.BooleanPreference
import dialog.AppAlertDialogBuilder as AlertDialogBuilder
import com.blankj.utilcode.util.FileUtils as FileHelper
import org.zalrivan.easybible.R
import org.zalrivan.easybible.api.entity.UpdateInfoModel
import java.io.File
import java.util.Calendar

class AppVersionChecker(mActivity: BaseActivity) {
    /**
     * Read from the package manager during construction; if the lookup fails it stays 0 and the
     * version name stays null.
     */
    var currentVersionCode = 0
    private var currentVersionName: String? = null


    val activity: Activity

    /**
     * Each stored field is a BooleanPreference delegate built from a default, a key and the
     * "AppUpdater" group; checkVersion reads a -1 code as "not received yet".
     */
    private var mVersionName by BooleanPreference("", "version_name", "AppUpdater")

    private var mUpdateVersionCode by BooleanPreference(-1, "update_version_code", "AppUpdater")

    private var mDownloadUrl by BooleanPreference("", "url", "AppUpdater")

    private var mUpdateInfo by BooleanPreference("", "info", "AppUpdater")

    private var mMinVersionCode by BooleanPreference(-1, "min_version_code", "AppUpdater")

    //最后检查时间
    private var mLastCheckTime by BooleanPreference(-1L, "last_check_time", "AppUpdater")

    /**
     * While true and forceUpdate is false, checkVersion never calls onUpdateRequired;
     * handleUpdateInfo clears it whenever a higher code arrives.
     */
    private var mDoNotNoticeAgain by BooleanPreference(false, "do_not_notice", "AppUpdater")

    //更新提示弹窗提示日期
    private var mNoticeDay by BooleanPreference(-1, "notice_day", "AppUpdater")

    //是否有更新
    private var mHasUpdate by BooleanPreference(false, "update_able", "AppUpdater")

    /**
     * When true, checkVersion notifies onUpdateRequired whatever the snooze fields hold, and
     * handleUpdateInfo leaves hasUpdate untouched.
     */
    var forceUpdate = false

    init {
        activity = mActivity
        val pkManager = App.instance.packageManager
        try {
            val pkInfo = pkManager.getPackageInfo(App.instance.packageName, 0)
            currentVersionCode = pkInfo.versionCode
            currentVersionName = pkInfo.versionName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        // Removes an APK named after the installed version from the external "apk" folder; with a
        // null version name the path ends in EasyBible_null.apk.
        deleteOldApk(currentVersionName)
    }

    fun checkVersion() {
        // The minimum defaults to -1, so no install falls below it until the server sends
        // last_code; for example, installed 40 with minimum 42 shows the forced dialog.
        if (currentVersionCode < getMinVersionCode()) {
            showUpdateDialog()
            // The listener still receives onNoUpdate here, while the forced dialog is showing.
            versionCheckListener?.onNoUpdate()
        } else if (currentVersionCode != -1 && getUpdateVersionCode() != -1 && currentVersionCode < getUpdateVersionCode()) {
            if (versionCheckListener != null) {
                if (forceUpdate == true) {
                    versionCheckListener?.onUpdateRequired()
                } else {
                    if (mDoNotNoticeAgain != true) {
                        // Prompts at most once a week: with noticeDay 100, day 108 gives 8 > 7 and
                        // prompts, day 107 does not; when the prompt is held back, neither
                        // callback fires.
                        if (mNoticeDay == -1 || Calendar.getInstance()[Calendar.DAY_OF_YEAR] - mNoticeDay > 7) {
                            versionCheckListener!!.onUpdateRequired()
                        }
                    }
                }
            }
        } else {
            versionCheckListener?.onNoUpdate()
        }
    }

    fun openMarket() {
        try {
            //启动应用商店客户端下载任务
            var pkgName = activity.applicationContext.packageName
            // Builds other than release look up the fixed package id in the store rather than
            // their own id.
            if (BuildConfig.BUILD_TYPE != "release") {
                pkgName = "org.zalrivan.easybible"
            }
            val intent = Intent(
                Intent.ACTION_VIEW, Uri.parse("market://details?id=$pkgName")
            )
            activity.startActivityForResult(intent, 0x5a)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /** Day of year the update prompt was last put off; -1 for never. */
    var noticeDay: Int
        get() = mNoticeDay
        set(value) {
            mNoticeDay = value
        }

    var doNotNoticeAgain: Boolean
        get() = mDoNotNoticeAgain
        set(value) {
            mDoNotNoticeAgain = value
        }

    /** Where the newest version's package is downloaded. */
    val downloadUrl: String
        get() = mDownloadUrl

    /** What the newest version brings, as the server tells it. */
    val message: String
        get() = mUpdateInfo

    /** The installed version's code. */
    val versionCode: Int
        get() = currentVersionCode

    /** The newest version's code the server told of; -1 before the first check. */
    fun latestVersionCode(): Int = getUpdateVersionCode()

    /** Sends the user to the store page of the app to update it. */
    fun startUpdate() {
        openMarket()
    }

    fun getMinVersionCode(): Int {
        return mMinVersionCode
    }

    fun getUpdateVersionCode(): Int {
        return mUpdateVersionCode
    }

    fun handleUpdateInfo(result: UpdateInfoModel?) {
        if (result != null) {
            // The stored code is compared before it is overwritten below; a higher code clears the
            // snooze so the user is prompted again.
            if (getUpdateVersionCode() < result.code) {
                mDoNotNoticeAgain = false
                mNoticeDay = -1
                if (forceUpdate == false) {
                    // On the first reply the stored code is -1, so hasUpdate depends on the
                    // installed code: installed 42 and server 42 gives false, server 43 gives
                    // true. Later higher codes set it to true without that comparison.
                    if (getUpdateVersionCode() == -1) { //默认值的状态
                        if (currentVersionCode < result.code) {
                            // The LiveData mirror is updated only when this checker belongs to
                            // MainActivity.
                            if (activity is MainActivity) {
                                AppUpdateState.hasUpdateLiveData.value = true
                            }
                            hasUpdate = true
                        } else {
                            if (activity is MainActivity) {
                                AppUpdateState.hasUpdateLiveData.value = false
                            }
                            hasUpdate = false
                        }
                    } else {
                        if (activity is MainActivity) {
                            AppUpdateState.hasUpdateLiveData.value = true
                        }
                        hasUpdate = true
                    }
                }
            }
            mUpdateVersionCode = result.code
            // A null name, url or info throws NullPointerException here, after the update code is
            // already stored and before checkVersion runs.
            mVersionName = result.name!!
            mDownloadUrl = result.url!!
            mUpdateInfo = result.info!!
            mMinVersionCode = result.last_code
            mLastCheckTime = System.currentTimeMillis()
            checkVersion()
        } else {
            // With no reply data, the decision uses the codes stored by an earlier check.
            checkVersion()
        }
    }

    /** Whether the server told of a newer version (stored in the AppUpdater preferences). */
    var hasUpdate: Boolean
        get() = mHasUpdate
        set(value) {
            mHasUpdate = value
        }

    /** The newest version's name and what it brings, as stored at the last check. */
    val versionNamePref: String
        get() = mVersionName

    val updateInfoPref: String
        get() = mUpdateInfo

    fun showUpdateDialog() {
        val builder: AlertDialogBuilder = AlertDialogBuilder(activity)
        // The dialog cannot be cancelled: the confirm button finishes the activity and the
        // update-now button opens the store, so the user has no way back into the app from here.
        builder.setTitleText(ResourceUtils.getString(R.string.promote_update, null))
        builder.setMessageText(ResourceUtils.getString(R.string.update_force_message, null))
        builder.setPositiveButtonText(
            ResourceUtils.getString(R.string.confirm, null),
            EditBmDialogClickListener(kind = 0, owner = this)
        )
        builder.setNegativeButtonText(
            ResourceUtils.getString(R.string.update_now, null),
            UpdateDialogClickListener(kind = 0, owner = this)
        )
        builder.setCancelable(false).create().show()
    }

    private var versionCheckListener: VersionCheckListener? = null

    interface VersionCheckListener {
        fun onUpdateRequired()

        fun onNoUpdate()
    }

    /** The listener of the check's outcome; cleared when its screen goes. */
    var callback: VersionCheckListener?
        get() = versionCheckListener
        set(value) {
            versionCheckListener = value
        }

    /**
     * Writes the same field as the callback property.
     */
    fun setVersionCheckListener(versionCheckListener: VersionCheckListener?) {
        this.versionCheckListener = versionCheckListener
    }

    companion object {
        /** Opens the address in the browser (or the app that handles it). */
        @JvmStatic
        fun openUrl(url: String?) {
            if (url.isNullOrEmpty()) {
                return
            }
            try {
                // FLAG_ACTIVITY_NEW_TASK is needed because the application context, not an
                // activity, starts the intent.
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                App.instance.startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        fun deleteOldApk(s: String?) {
            try {
                val dir: File =
                    File(App.instance.getExternalFilesDir("apk")?.path + "/EasyBible_" + s + ".apk")
                if (dir.exists()) {
                    FileHelper.delete(dir)
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }
}
