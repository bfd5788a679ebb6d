/*
 * Provides Room access to the user_image table, where the sync_status column splits rows. Both
 * visible-list reads drop rows with status 2 and sort newest date first: one as an observable
 * LiveData stream, one as a one-shot list. getUnsynced returns every row whose status is anything
 * but 0. Writes cover single and bulk insert, update and delete, plus a direct status update by
 * id.
 */
package app.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import org.zalrivan.easybible.api.entity.UserImage

@Dao
interface UserImageDao {
    @Query("SELECT * FROM user_image WHERE sync_status != 2 ORDER BY date DESC")
    fun observeVisibleImages(): LiveData<List<UserImage>>

    @Query("SELECT * FROM user_image WHERE sync_status != 2 ORDER BY date DESC")
    fun getVisibleImages(): List<UserImage>

    @Query("SELECT * FROM user_image WHERE sync_status != 0")
    fun getUnsynced(): List<UserImage>

    @Update
    fun updateImage(image: UserImage)

    @Query("UPDATE user_image SET sync_status = :status WHERE id = :id")
    fun updateSyncStatus(id: String, status: Int)

    /**
     * A row that hits a constraint conflict is skipped, so the stored row stays unchanged, and the
     * rest of the list is still inserted.
     */
    @Insert(onConflict=OnConflictStrategy.IGNORE)
    fun insertAllIgnoring(images: List<UserImage>)

    /**
     * An empty id list matches no rows and deletes nothing.
     */
    @Query("DELETE FROM user_image WHERE id in (:list)")
    fun deleteByIds(list: List<String>)

    @Query("DELETE FROM user_image")
    fun deleteAll()

    @Insert
    fun insertImage(image: UserImage)

    @Update
    fun updateImages(collections: List<UserImage>)

    @Delete
    fun deleteImage(image:UserImage)

    @Delete
    fun deleteList(images:List<UserImage>)
}
