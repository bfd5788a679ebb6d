/*
 * A Kotlin object whose @JvmStatic functions Java callers use as static methods. The version
 * lookups forward to MarkerUtils, and runOnUiThread posts through one shared main-looper handler.
 */
package helpers

import android.os.Handler
import android.os.Looper
import app.analytics.MarkerUtils
import org.zalrivan.easybible.model.version.MVersion
import org.zalrivan.easybible.model.version.MVersionDb

/**
 * What the Bible screen asks about versions and threads: which version an id names, which
 * version to show when none is chosen, and which one to download on first start.
 */
object AppUtils {
    /**
     * Created once and reused for every post.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /** Runs at once on the main thread, else posts to it. */
    @JvmStatic
    fun runOnUiThread(action: () -> Unit) {
        // On the main thread the action runs before this returns; from any other thread it runs
        // later, in queue order with other posts.
        if (Looper.myLooper() == Looper.getMainLooper()) action() else mainHandler.post(action)
    }

    /** The version a stored id names (internal, preset or online), or null. */
    @JvmStatic
    fun findVersion(versionId: String?, locale: String, shortName: String, longName: String): MVersion? =
        MarkerUtils.getVersionFromId(versionId, locale, shortName, longName)

    /** The internal version of the app's language. */
    @JvmStatic
    fun getDefaultVersion(): MVersionDb = MarkerUtils.getDefaultInternalVersion()

    /** The preset version of the app's language, downloaded once on first start. */
    @JvmStatic
    fun getAutoDownloadVersion(): MVersionDb = MarkerUtils.getLocalePresetVersion()
}
