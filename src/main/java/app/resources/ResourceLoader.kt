/*
 * Opens a classpath resource as a stream, using the system class loader if this object has none,
 * and returns null when nothing is found.
 */
package app.resources

import java.io.InputStream
import java.net.URL

object ResourceLoader {

    @JvmStatic
    fun openResource(path: String): InputStream? {
        val classLoader = this::class.java.classLoader
            ?: return ClassLoader.getSystemResourceAsStream(path)
        val url: URL = classLoader.getResource(path) ?: return null
        return url.openConnection().apply { useCaches = false }.getInputStream()
    }
}
