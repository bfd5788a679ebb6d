package org.zalrivan.easybible.user

import app.font.FontDaoImpl
import app.font.FontRepository
import java.io.File
import java.io.IOException
import org.zalrivan.easybible.app.App
import org.zalrivan.easybible.easyread.entity.Font
import org.zalrivan.easybible.easyread.readsetting.ReadSettings
import org.zalrivan.easybible.util.font.FontLoader
import razerdp.basepopup.BasePopupWindow

/**
 * The popup's Int argument is never read, and item must be a Font for the cast below to succeed.
 */
internal class FontDeleteAction(private val item: Any) : Function2<BasePopupWindow, Int, Unit> {
    override fun invoke(p0: BasePopupWindow, p1: Int) {
        try {
            p0.dismiss()
            val font = item as Font
            val fileName = font.fileName
            val defaultFolder = FontLoader.defaultFontName
            val file: File = App.instance.filesDir
            val dir = File(file, "bible/fonts")
            // The folder is created if it is missing, so the path below always has a parent
            // directory even when there is nothing to delete.
            if (!dir.exists()) dir.mkdirs()
            val fontFile = File(dir, fileName)
            if (fontFile.exists()){
                fontFile.deleteRecursively()
            }

            // The record reset and the settings removal run even when no font file existed on
            // disk.
            val repository = FontRepository.getInstance()
            (repository.fontDao as FontDaoImpl).resetDownload(font.id)
            ReadSettings.removeFont(font)

            if (!font.copyright.isNullOrEmpty()){
                val copyrightFileName = font.copyright
                val file1: File = App.instance.filesDir
                val dir1 = File(file1, "bible/fonts")
                if (!dir1.exists()) dir1.mkdirs()
                val copyrightFile = File(dir1, copyrightFileName)
                if (copyrightFile.exists()){
                    copyrightFile.deleteRecursively()
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }
}
