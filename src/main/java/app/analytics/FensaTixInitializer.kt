/*
 * Turns on crash and exception reporting when c(true) is called. It installs the process-wide
 * uncaught exception handler at most once, uploads saved instrument reports as one batch, and
 * enables FensaTixReporter. The companion also holds a small logger that prints only at priority 5
 * and above, tagged with the caller's class name.
 */
package app.analytics

import android.util.Log

import app.fensatix.FensaTixReporter

import com.facebook.i0_2
import com.facebook.internal.FeatureManager
import com.facebook.internal.instrument.InstrumentData
import com.facebook.p_2
import com.facebook.u_2
import com.facebook.y_2
import com.facebook.z_2
import com.google.android.gms.internal.measurement.t9_2

import crashreport.UncaughtCrashHandler
import downloadutil.LogFormat
import instrument.AnalysisFileFilter
import instrument.ExceptionReports
import instrument.ReportFiles
import instrument.ReportUploadCallback
import sdkutil.RequestChecks
import sdkutil.SdkUtils
import threadcheck.ThreadChecks

import java.util.ArrayList

import org.json.JSONException
import org.json.JSONObject

class FensaTixInitializer : ConfigProvider, kotlinx.coroutines.scheduling.g_2, FeatureManager.a_2 {

    companion object {
        /**
         * INSTANCE, TASK_CONTEXT and FEATURE_CALLBACK are separate instances of a class with no
         * fields, one for each interface role.
         */
        @JvmField
        val INSTANCE = FensaTixInitializer()

        @JvmField
        val TASK_CONTEXT = FensaTixInitializer()

        @JvmField
        val FEATURE_CALLBACK = FensaTixInitializer()

        @JvmStatic
        fun logDebug(tag: Any, formatString: String, vararg args: Any?) = log(3, tag, null, formatString, *args)

        /**
         * Priority uses the android.util.Log levels, so logDebug at level 3 returns before
         * printing. The tag is "FileDownloader." plus a simple class name: tag's own name if tag
         * is a Class, otherwise the name of its runtime class. For example, passing a String gives
         * "FileDownloader.String". The stack trace is printed only when the message is printed.
         */
        @JvmStatic
        fun log(priority: Int, tag: Any, throwable: Throwable?, formatString: String, vararg args: Any?) {
            // Only warnings and above are printed.
            if ((if (priority >= 5) 1 else 0) == 0) {
                return
            }
            Log.println(
                priority,
                "FileDownloader." + (if (tag is Class<*>) tag else tag.javaClass).simpleName,
                LogFormat.format(formatString, *args)
            )
            throwable?.printStackTrace()
        }

        @JvmStatic
        fun logWarn(tag: Any, formatString: String, vararg args: Any?) = log(5, tag, null, formatString, *args)
    }

    /**
     * Does nothing for false. The lock makes the null check and the install of the handler one
     * step, so concurrent calls set it only once. The previous default handler is passed to the
     * new one's constructor.
     */
    override fun c(z1: Boolean) {
        if (z1) {
            synchronized(UncaughtCrashHandler.LOCK) {
                // Read only so that the SDK class is initialized.
                p_2.a_5
                if (i0_2.c()) {
                    UncaughtCrashHandler.reportSender.sendReports()
                }
                if (UncaughtCrashHandler.instance == null) {
                    val defaultHandler = Thread.getDefaultUncaughtExceptionHandler()
                    val handler = UncaughtCrashHandler(defaultHandler)
                    UncaughtCrashHandler.instance = handler
                    Thread.setDefaultUncaughtExceptionHandler(handler)
                }
            }
            if (FeatureManager.c(FeatureManager.Feature.FensaTix)) {
                ExceptionReports.enabled = true
                if (i0_2.c() && !SdkUtils.isRestricted()) {
                    // A missing report directory gives an empty array, so nothing is sent.
                    val fensaTixFiles = ReportFiles.getReportDir()?.listFiles(AnalysisFileFilter.INSTANCE)
                        ?: emptyArray()

                    val requests = ArrayList<u_2>()

                    for (file in fensaTixFiles) {
                        val report = InstrumentData(file)
                        if (report.a()) {
                            val reportJson = JSONObject()
                            try {
                                // Each report that passes a() becomes a body with one key,
                                // crash_shield, holding the report's string form. A JSONException
                                // drops only that report, and the loop goes on with the rest.
                                reportJson.put("crash_shield", report.toString())
                                requests.add(u_2.c_2.h(
                                    null,
                                    String.format("%s/instruments", p_2.c()),
                                    reportJson,
                                    ReportUploadCallback(report)
                                ))
                            } catch (e: JSONException) {
                                // swallow
                            }
                        }
                    }
                    // All requests go out together as one z_2 on the executor from p_2.d(), and
                    // only when at least one request was built.
                    if (requests.isNotEmpty()) {
                        with(z_2(requests)) {
                            RequestChecks.requireValid(this)
                            y_2(this).executeOnExecutor(p_2.d())
                        }
                    }
                }
                // This is set even when the uploads were skipped, so FensaTixReporter.report
                // starts recording from here on.
                FensaTixReporter.enabled = true
            }
            if (FeatureManager.c(FeatureManager.Feature.ThreadCheck)) {
                // Read only so that the thread check class is initialized.
                ThreadChecks.state
            }
        }
    }

    /**
     * No-op; t likewise always returns 0.
     */
    override fun i() {}

    override fun t(): Int = 0

    override fun provide(): Any? {
        // Read only so that the defaults are initialized first.
        ConfigDefaults.entries
        return t9_2.d.zza().h()
    }
}
