package org.zalrivan.easybible.easyread.entity

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import app.font.FontRepository
import org.zalrivan.easybible.app.App
import java.io.File

/**
 * Room row of a downloadable font (table Font in Font.db) and the item of the getFont list.
 * downloadStatus: 0 not downloaded, 1 downloading, 2 failed, 3 downloaded. status, showImage and
 * isSystem come from the server or the code only and are not stored.
 */
@Entity(tableName = "Font")
class Font() {
    @PrimaryKey
    var id: Int = 0
    var fileName: String? = null
    var imageUrl: String? = null
    var downloadLink: String? = null
    var modifyTime: Long = 0
    var langs: String? = null
    var downloadStatus: Int = 0
    var downloadDate: Long = 0
    var downloadId: Int = -1
    var fontName: String? = null
    var copyright: String? = null

    /** Server-side state of the font: 0 removed, 1 and 11 changed, 2 new or kept. */
    @Ignore
    var status: Int = 0

    /** File name of the preview image under the list's image path. */
    @Ignore
    var showImage: String? = null

    /** A font the system or the app already holds: it needs no download. */
    @Ignore
    var isSystem: Boolean = false

    /** A built-in font known by its name alone, used as file name and shown name. */
    constructor(name: String?) : this() {
        // Two fonts made from the same name are equal, since every other stored field keeps its
        // default.
        fileName = name
        fontName = name
        isSystem = true
    }

    /** Where the font file is stored once downloaded: files/bible/fonts/fileName. */
    val savePath: String
        get() = File(fontDir(), fileName ?: "").absolutePath

    /** The copyright file lies on the server next to the font files. */
    val copyrightUrl: String
        get() = "https://cdn.example" + FontRepository.getInstance().filePath + "/" + copyright

    /** The copyright file is stored beside the font file. */
    val saveCopyrightPath: String
        get() = File(fontDir(), copyright ?: "").absolutePath

    private fun fontDir(): File {
        // The directory is created on any call that finds it missing, so each path getter returns
        // a path whose directory is in place.
        val dir = File(App.instance.filesDir, "bible/fonts")
        if (!dir.exists()) dir.mkdirs()
        return dir
    }

    /**
     * A copy with every field, so that a list shows the font apart from the instance the download
     * manager keeps changing.
     */
    fun deepClone(): Font = Font().also {
        // The three @Ignore fields are copied too, so the clone's server status and system flag
        // match the source.
        it.id = id
        it.fileName = fileName
        it.imageUrl = imageUrl
        it.downloadLink = downloadLink
        it.modifyTime = modifyTime
        it.langs = langs
        it.downloadStatus = downloadStatus
        it.downloadDate = downloadDate
        it.downloadId = downloadId
        it.fontName = fontName
        it.copyright = copyright
        it.status = status
        it.showImage = showImage
        it.isSystem = isSystem
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Font) return false
        // status, showImage and isSystem are left out, so two fonts that differ only in these
        // count as equal.
        return id == other.id && fileName == other.fileName && imageUrl == other.imageUrl &&
            downloadLink == other.downloadLink && modifyTime == other.modifyTime &&
            langs == other.langs && downloadStatus == other.downloadStatus &&
            downloadDate == other.downloadDate && downloadId == other.downloadId &&
            fontName == other.fontName && copyright == other.copyright
    }

    /**
     * Uses only id and fileName, which are both compared in equals, so equal fonts get equal
     * hashes. For example, id 3 with no file name hashes to 93.
     */
    override fun hashCode(): Int = id * 31 + (fileName?.hashCode() ?: 0)
}
