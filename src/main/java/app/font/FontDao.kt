package app.font

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import org.zalrivan.easybible.easyread.entity.Font

@Dao
interface FontDao {

    /**
     * Room expands the list into one bound parameter per id.
     */
    @Query("SELECT * FROM Font WHERE id IN (:ids)")
    fun getFontByIds(ids: List<Int?>): List<Font>

    @Delete
    fun delete(fonts: List<Font>)

    /**
     * REPLACE lets a changed font overwrite its stored row by id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(fonts: List<Font>)

    @Update
    fun update(fonts: List<Font>)

    @Query("SELECT * FROM Font")
    fun findAll(): List<Font>

    /**
     * The fonts whose download was still running (status 1), so they can be resumed; the status is
     * bound as a parameter in FontDaoImpl.
     */
    fun findDownloadingFonts(): List<Font>

    /**
     * The fonts the download manager lists: downloading, failed or downloaded (status 1, 2, 3),
     * bound as parameters in FontDaoImpl; the LiveData follows the Font table.
     */
    fun getPendingAndDownloadedFonts(): LiveData<List<Font>>

    @Query("UPDATE Font SET downloadStatus = 1 , downloadId = :downloadId , downloadDate = :now WHERE id =:id")
    fun markDownloading(now: Long, id: Int, downloadId: Int)

    @Query("UPDATE Font SET downloadStatus = 3 , downloadDate = :date , downloadId = -1 WHERE id =:id")
    fun markCompleted(id: Int, date: Long)

    @Query("UPDATE Font SET downloadStatus = 2 WHERE id =:id")
    fun markFailed(id: Int)

    @Query("UPDATE Font SET downloadStatus = 0 , downloadId = -1 WHERE id =:id")
    fun resetDownload(id: Int)
}
