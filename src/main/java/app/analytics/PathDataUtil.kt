/*
 * Checks the path data of a vector drawable.
 */
package app.analytics

/** Checks of the path data of vector drawables. */
object PathDataUtil {

    /** A &lt;path&gt; must carry path data; a path without it cannot be drawn. */
    @JvmStatic
    fun checkPathData(pathData: String?) {
        // Throws IllegalArgumentException when the path data is null or empty.
        require(!pathData.isNullOrEmpty()) { "A vector path has no pathData" }
    }
}
