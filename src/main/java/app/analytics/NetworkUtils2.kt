/*
 * Checks connectivity before requests; isOnline needs both the utility library's check and the
 * platform's active network to report a connection.
 */
package app.analytics

import android.content.Context
import android.net.ConnectivityManager
import com.blankj.utilcode.util.NetworkUtils
import org.zalrivan.easybible.app.App

/**
 * Network checks used before a request: whether the device has a usable connection now.
 */
object NetworkUtils2 {

    /** True when the active network is connected. */
    @JvmStatic
    fun isConnected(): Boolean = NetworkUtils.isConnected()

    /** True when there is an active network that is available (connected or connecting). */
    @JvmStatic
    @Suppress("DEPRECATION")
    fun isNetworkAvailable(): Boolean {
        // Without a connectivity service, the device counts as offline.
        val manager = App.instance.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            ?: return false
        // A device with no active network also counts as offline.
        val info = manager.activeNetworkInfo ?: return false
        // A network that is still connecting counts as available here; isOnline narrows this by
        // also asking isConnected.
        return info.isAvailable && info.isConnectedOrConnecting
    }

    /** True when the app can reach the network: connected and available. */
    @JvmStatic
    fun isOnline(): Boolean = isConnected() && isNetworkAvailable()
}
