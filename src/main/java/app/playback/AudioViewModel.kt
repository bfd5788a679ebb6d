package app.playback

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.room.RoomSQLiteQuery
import app.audio.AudioTrack
import app.dao.AudioListQuery
import org.zalrivan.easybible.audio.downloadManager.AudioDownloadManager

/**
 * The audio tracks of the download manager: every row of dm_audio (downloading, failed and
 * downloaded), newest download first, read again whenever the table changes.
 */
class AudioViewModel : ViewModel() {
    val audios: LiveData<List<AudioTrack>> by lazy {
        val dao = AudioDownloadManager.audioDao
        val query = RoomSQLiteQuery.acquire("SELECT * FROM dm_audio ORDER BY downloadDate DESC", 0)
        dao.database.invalidationTracker.createLiveData(arrayOf("dm_audio"), false, AudioListQuery(dao, query))
    }
}
