/*
 * Reads a text file bundled in the assets into a string.
 */
package app.analytics

import android.content.Context
import org.zalrivan.easybible.app.App

/** Reads text files shipped in the app's assets. */
object AssetReader {

    /** The whole text of the asset at [path] (UTF-8), or "" when it cannot be read. */
    @JvmStatic
    fun readAsset(path: String, context: Context?): String = try {
        (context ?: App.instance).assets.open(path).bufferedReader(Charsets.UTF_8).use { it.readText() }
    } catch (e: java.io.IOException) {
        // A missing or unreadable asset is logged and gives an empty string instead of an
        // exception.
        e.printStackTrace()
        ""
    }
}
