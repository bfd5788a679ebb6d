/*
 * Applies a font sync on a background executor: it first deletes the local font files for the
 * given ids, then writes the row changes to the Font table. The files are looked up by id before
 * any row is deleted, so fonts removed in the same run are still found. Deleted rows are then
 * removed, and modified and added rows are inserted with replace on conflict.
 */
package app.font

import android.content.Context
import com.blankj.utilcode.util.FileUtils
import java.io.File
import java.io.IOException
import org.zalrivan.easybible.app.App
import org.zalrivan.easybible.easyread.entity.Font
import org.zalrivan.easybible.easyread.readsetting.ReadSettings
import org.zalrivan.easybible.util.font.FontLoader

class FontDeleteTask constructor(
    private val deleteFileIds: ArrayList<Int?>,
    private val repository: FontRepository,
    private val deleteDbFonts: ArrayList<Font>,
    private val modifyFonts: ArrayList<Font>,
    private val addFonts: ArrayList<Font>
) : Runnable {

    override fun run() {

        val dao = repository.fontDao

        if (deleteFileIds.size > 0) {
            val cacheFonts = dao.getFontByIds(deleteFileIds)
            cacheFonts.forEach {
                try {
                    val fontName = it.fileName
                    val defaultFontName = FontLoader.defaultFontName
                    val context: Context = App.getContext()
                    val directory = File(context.filesDir, "bible/fonts")
                    if (!directory.exists()) {
                        directory.mkdirs()
                    }
                    val localFile = File(directory, fontName)
                    // The canonical path must lie under the fonts directory. For example, a
                    // fileName of "../a.ttf" resolves beside the directory, so that file is
                    // skipped.
                    if (localFile.exists() && isInsideDirectory(directory, localFile)) {
                        FileUtils.delete(localFile)
                        ReadSettings.removeFont(it)
                    }
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }

        if (deleteDbFonts.size > 0) {
            dao.delete(deleteDbFonts)
        }
        if (modifyFonts.size > 0) {
            // Modified fonts are inserted rather than updated, so REPLACE overwrites the row with
            // the same key.
            dao.insert(modifyFonts)
        }
        if (addFonts.size > 0) {
            dao.insert(addFonts)
        }
    }

    @Throws(IOException::class)
    private fun isInsideDirectory(directory: File, file: File): Boolean {
        // The separator is appended so that a sibling directory such as "fonts2" does not pass the
        // prefix test.
        val basePath = directory.canonicalPath + File.separator
        return file.canonicalPath.startsWith(basePath)
    }


}
