package app.storage

import android.os.Build
import android.os.Environment
import app.player.model.AudioTrack
import java.io.File

object StoragePaths {
    val musicDirectory: String
        get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            getPublicDirectory(Environment.DIRECTORY_MUSIC) + "/ZalriVan"
        } else {
            getPublicDirectory("ZalriVan")
        }

    fun getAudiobookPath(track: AudioTrack): String =
        musicDirectory + File.separator + "Audiobooks" + File.separator + getTrackFileName(track)

    fun getPublicDirectory(type: String): String =
        Environment.getExternalStoragePublicDirectory(type).absolutePath

    /**
     * Returns the part of the url after its last separator, e.g. "a/b/song.mp3" gives "song.mp3";
     * a url with no separator is returned unchanged.
     */
    fun getTrackFileName(track: AudioTrack): String {
        var url = track.url
        val separatorIndex = url.lastIndexOf(File.separator)

        if (separatorIndex != -1)
            url = url.substring(separatorIndex + File.separator.length, url.length)
        return url
    }
}
