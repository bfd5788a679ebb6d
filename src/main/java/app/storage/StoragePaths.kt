/*
 * Builds on-device paths for downloaded audiobook tracks. Each path is a music folder in public
 * external storage, then an Audiobooks subfolder, then the file name taken from the track's URL.
 */
package app.storage

import android.os.Build
import android.os.Environment
import app.audio.AudioTrack
import java.io.File

object StoragePaths {
    @JvmStatic
    val musicDirectory: String
        get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // From Android 11 (R) onward the folder sits inside the public Music directory;
            // earlier versions use a top-level public folder.
            getPublicDirectory(Environment.DIRECTORY_MUSIC) + "/ZalriVan"
        } else {
            getPublicDirectory("ZalriVan")
        }

    @JvmStatic
    fun getAudiobookPath(track: AudioTrack): String =
        musicDirectory + File.separator + "Audiobooks" + File.separator + getTrackFileName(track)

    @JvmStatic
    fun getPublicDirectory(type: String): String =
        Environment.getExternalStoragePublicDirectory(type).absolutePath

    @JvmStatic
    fun getTrackFileName(track: AudioTrack): String {
        var url = track.url
        val separatorIndex = url.lastIndexOf(File.separator)

        // With no separator the whole URL is the name; a URL that ends in a separator gives an
        // empty name.
        if (separatorIndex != -1)
            url = url.substring(separatorIndex + File.separator.length, url.length)
        return url
    }

    /** Where a downloaded track is kept on the device. */
    @JvmStatic
    fun getLocalPath(track: AudioTrack): String = getAudiobookPath(track)
}
