/*
 * Shared holder for the font DAO and two persisted refresh values. refreshIfNeeded starts an
 * ImageEditorRunnable with 3 on the background executor once a day has passed since lastTime.
 */
package app.font

import org.zalrivan.easybible.app.App
import org.zalrivan.easybible.app.BackgroundExecutor
import org.zalrivan.easybible.storage.DownloadDb
import org.zalrivan.easybible.util.BooleanPreference
import app.editor.ImageEditorRunnable

class FontRepository {


    /**
     * Stored under the "font" group with a default of 0, so the first check always refreshes.
     */
    var lastTime: Long by BooleanPreference(0L, "font_refresh_last_time", "font")
    var filePath: String by BooleanPreference("", "font_refresh_file_path", "font")

    val fontDao: FontDao = DownloadDb.getInstance(App.instance).fontDao()

    // one day in milliseconds
    private val refreshInterval = 86400000L

    companion object {
        private var instance: FontRepository? = null
        fun getInstance(): FontRepository {
            if (instance == null) {
                instance = FontRepository()
            }
            return instance!!
        }

        @JvmStatic
        fun refreshIfNeeded(repository: FontRepository) {
            val now = System.currentTimeMillis()
            // For example, with lastTime at 0, now minus 0 is at least 86400000, so the refresh
            // runs.
            if (now - repository.lastTime >= repository.refreshInterval) {
                BackgroundExecutor.getInstance().executor.execute(ImageEditorRunnable(repository, 3))
            }
        }
    }
}
