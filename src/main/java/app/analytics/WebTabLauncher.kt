/*
 * Opens web pages for the app, preferring a Custom Tab whose toolbar colour follows the night-mode
 * preference. If the tab fails, it falls back to a plain view intent or an error toast. It also
 * provides a close helper that keeps the original exception when closing fails.
 */
package app.analytics

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.browser.customtabs.CustomTabsIntent
import org.zalrivan.easybible.R
import org.zalrivan.easybible.app.App
import java.io.Closeable

class WebTabLauncher {

    companion object {
        /**
         * The class holds no state, so all three instances behave the same.
         */
        @JvmField
        val instance = WebTabLauncher()

        @JvmField
        val fallbackInstance = WebTabLauncher()

        @JvmField
        val thirdInstance = WebTabLauncher()

        @JvmStatic
        fun closeWithException(receiver: Closeable?, cause: Throwable?) =
            when {
                receiver == null -> {
                }
                // Without a cause, an exception from close propagates to the caller.
                cause == null -> {
                    receiver.close()
                }
                else ->
                    try {
                        receiver.close()
                    } catch (closeException: Throwable) {
                        // The close failure is attached to cause and swallowed, so the caller's
                        // exception stays the primary one.
                        cause.addSuppressed(closeException)
                    }
            }

        @JvmStatic
        fun openCustomTab(url: String) {
            // Needs a current activity; when there is none nothing is opened.
            val activity = App.instance.currentActivity?.get() as? Activity ?: return

            try {
                val builder = CustomTabsIntent.Builder()
                // Uses the dark background colour in night mode and white otherwise.
                builder.setToolbarColor(if (ErrorReportSender.isNightMode()) activity.resources.getColor(R.color.colorBackgroundDark) else activity.resources.getColor(
                    android.R.color.white))
                val intent = builder.build()
                intent.launchUrl(activity, Uri.parse(url))
            } catch (e: Exception) {
                e.printStackTrace()
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                // The intent is started only if some activity resolves it; otherwise the network
                // error message is shown.
                if (intent.resolveActivity(activity.packageManager) != null) {
                    activity.startActivity(intent)
                } else ToastHelper.showToastById(R.string.error_network)
            }
        }
    }
}
