package app.font

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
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
}
