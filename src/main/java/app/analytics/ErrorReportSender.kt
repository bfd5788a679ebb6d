package app.analytics

import android.content.ContextWrapper
import android.os.Build
import android.preference.PreferenceManager
import com.blankj.utilcode.util.h0_2
import com.blankj.utilcode.util.l0_2
import com.blankj.utilcode.util.z_2
import com.facebook.internal.FeatureManager
import com.google.android.gms.internal.measurement.t9_2
import errorreport.ErrorReportData
import errorreport.ReportComparator
import errorreport.ReportFileFilter
import errorreport.ReportSentCallback
import instrument.ReportUtils
import org.zalrivan.easybible.app.App
import org.json.JSONArray
import sdkutil.SdkUtility
import java.io.File
import java.util.ArrayList

/**
 * Sender of stored error reports; the shared instances below are what callers use.
 */
@Suppress("DEPRECATION")
class ErrorReportSender : ConfigProvider, FeatureManager.Callback {

    companion object {

        @JvmField
        val instance = ErrorReportSender()

        @JvmField
        val fallbackInstance = ErrorReportSender()

        @JvmStatic
        fun withImmutableFlag(flags: Int): Int {
            // 0x4000000 is PendingIntent.FLAG_IMMUTABLE, which only exists from API 23, so older
            // releases get the flags unchanged.
            return if (Build.VERSION.SDK_INT >= 23) flags or 0x4000000 else flags
        }

        @JvmStatic
        fun getAppContext(): ContextWrapper {
            return l0_2.d() ?: h0_2.a()
        }

        @JvmStatic
        fun getDeviceLayoutPrefix(): String {
            // Phones are checked first; every other device is a tablet, split into vertical or
            // horizontal by z_2.f().
            return when {
                App.instance.isPhone() -> "phone/"
                z_2.f() -> "padV/"
                else -> "padH/"
            }
        }

        @JvmStatic
        fun isAtLeastLollipop(): Boolean {
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
        }

        @JvmStatic
        fun isNightMode(): Boolean {
            // Reads the "is_night" preference and defaults to day mode when it has never been set.
            return PreferenceManager.getDefaultSharedPreferences(App.instance).getBoolean(
                "is_night", false)
        }
    }

    @Suppress("DEPRECATION")
    override fun onCompleted(enabled: Boolean) {
        // Does nothing unless the feature is enabled and the two SDK checks below also pass.
        if (enabled) {
            val loggingBehaviors = com.facebook.p_2.a_5
            if (com.facebook.i0_2.c() && !SdkUtility.isDataProcessingRestricted()) {
                val reportDir = ReportUtils.getReportDir()
                // A missing report directory gives an empty array, so nothing is collected and an
                // empty list is sent.
                val files: Array<File> = if (reportDir != null) {
                    reportDir.listFiles(ReportFileFilter.INSTANCE)
                } else {
                    arrayOf()
                }

                val errorCaches = ArrayList<ErrorReportData>()
                for (errorFile in files) {
                    val errorCache = ErrorReportData(errorFile)
                    // Report files lacking a message or a timestamp are dropped rather than sent.
                    if (errorCache.errorMessage != null && errorCache.timestamp != null) {
                        errorCaches.add(errorCache)
                    }
                }

                errorCaches.sortWith(ReportComparator.INSTANCE)

                val errorList = JSONArray()
                for (i in errorCaches.indices) {
                    // At most 1000 reports go into one payload; the callback still receives the
                    // full sorted list.
                    if (i >= 1000) break
                    errorList.put(errorCaches[i])
                }

                ReportUtils.sendReports("error_reports", errorList, ReportSentCallback(errorCaches))
            }
        }
    }

    override fun getFeatureConfig(): Any? {
        val allConfigs = ConfigRegistry.all
        return t9_2.d.zza().f()
    }
}
