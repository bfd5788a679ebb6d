/*
 * Holds app-wide helpers and, as a FeatureManager callback, uploads cached crash reports. When
 * onCompleted is told the feature is enabled, it reads the error_log_*.json files from the
 * instrument report directory and keeps the ones that form valid ErrorReportData. It sorts them
 * and sends up to 1000 in one request, and the request callback clears them once the server
 * reports success. The companion helpers are separate from that path: they answer questions about
 * platform version, context, layout and night mode from the current activity, the screen and the
 * default preferences.
 */
package app.analytics

import android.content.ContextWrapper
import android.os.Build
import android.preference.PreferenceManager
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.Utils
import com.facebook.FacebookSdk
import com.facebook.GraphRequest
import com.facebook.internal.FeatureManager
import com.facebook.internal.Utility
import com.facebook.internal.instrument.InstrumentUtility
import com.facebook.internal.instrument.errorreport.ErrorReportData
import org.zalrivan.easybible.app.App
import org.json.JSONArray
import java.io.File
import java.util.ArrayList

@Suppress("DEPRECATION")
class ErrorReportSender : FeatureManager.Callback {

    companion object {

        /**
         * The class holds no state, so this instance and fallbackInstance behave the same.
         */
        @JvmField
        val instance = ErrorReportSender()

        @JvmField
        val fallbackInstance = ErrorReportSender()

        @JvmStatic
        fun withImmutableFlag(flags: Int): Int {
            // Adds bit 0x4000000 to flags only on API 23 and later; on older versions the flags
            // come back unchanged, e.g. 0 stays 0.
            return if (Build.VERSION.SDK_INT >= 23) flags or 0x4000000 else flags
        }

        @JvmStatic
        fun getAppContext(): ContextWrapper {
            // Prefers the activity in front; with none, it falls back to the Application, which is
            // also a ContextWrapper.
            return ActivityUtils.getTopActivity() ?: Utils.getApp()
        }

        @JvmStatic
        fun getDeviceLayoutPrefix(): String {
            // Phones are checked first; every other device is a tablet, split into vertical or
            // horizontal by ScreenUtils.isPortrait().
            return when {
                App.instance.isPhone() -> "phone/"
                ScreenUtils.isPortrait() -> "padV/"
                else -> "padH/"
            }
        }

        /**
         * Gives the same result as getDeviceLayoutPrefix under a second name.
         */
        @JvmStatic
        fun deviceLayoutPrefix(): String = getDeviceLayoutPrefix()

        @JvmStatic
        fun isAtLeastLollipop(): Boolean {
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
        }

        @JvmStatic
        fun isNightMode(): Boolean {
            // Reads the is_night flag from the default preferences of App.instance; a flag that
            // was never written reads as false.
            return PreferenceManager.getDefaultSharedPreferences(App.instance).getBoolean(
                "is_night", false)
        }
    }

    @Suppress("DEPRECATION")
    override fun onCompleted(enabled: Boolean) {
        if (enabled) {
            val loggingBehaviors = FacebookSdk.getLoggingBehaviors()
            // Nothing is read or sent unless automatic event logging is on and data processing is
            // not restricted.
            if (FacebookSdk.getAutoLogAppEventsEnabled() && !Utility.isDataProcessingRestricted) {
                val reportDir = InstrumentUtility.getInstrumentReportDir()
                // A missing directory and a failed listing (listFiles returning null) both yield
                // an empty array, so the send still runs with no reports.
                val files: Array<File> = if (reportDir != null) {
                    // Only names of the form error_log_<digits>.json match, e.g. error_log_17.json
                    // matches but error_log_.json does not.
                    reportDir.listFiles { _, name -> name.matches(Regex("^error_log_[0-9]+\\.json$")) } ?: arrayOf()
                } else {
                    arrayOf()
                }

                val errorCaches = ArrayList<ErrorReportData>()
                for (errorFile in files) {
                    val errorCache = ErrorReportData(errorFile)
                    // Files whose ErrorReportData is not valid stay on disk and are not sent.
                    if (errorCache.isValid) {
                        errorCaches.add(errorCache)
                    }
                }

                // The order comes from ErrorReportData.compareTo, and it decides which reports
                // fall within the first 1000.
                errorCaches.sortWith { o1, o2 -> o1.compareTo(o2) }

                val errorList = JSONArray()
                for (i in errorCaches.indices) {
                    // Caps the upload at 1000 entries; with 1500 valid reports only indices 0 to
                    // 999 are added.
                    if (i >= 1000) break
                    errorList.put(errorCaches[i])
                }

                InstrumentUtility.sendReports("error_reports", errorList, GraphRequest.Callback { response ->
                    // Reports are removed only once the server confirms it received them.
                    try {
                        // A response without a success field makes getBoolean throw JSONException;
                        // the catch swallows it, so clear is not called and the files are kept.
                        if (response.error == null && response.jsonObject?.getBoolean("success") == true) {
                            errorCaches.forEach { it.clear() }
                        }
                    } catch (e: org.json.JSONException) {
                    }
                })
            }
        }
    }
}
