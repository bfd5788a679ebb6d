package org.zalrivan.easybible.viewbible.versionCompare

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import org.zalrivan.easybible.entity.VersionsCompare

@Dao
interface  VersionCompareDao {

    /**
     * REPLACE lets saveOrder rewrite existing rows with new orders without conflicts.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(options: Collection<VersionsCompare>)

    /**
     * Order matters: callers compare this list to detect reordering.
     */
    @Query("SELECT versionId FROM VersionsCompare ORDER BY versionOrder")
    fun getAllIds(): List<String>

    @Query("DELETE FROM VersionsCompare WHERE versionId = :versionId")
    fun deleteById(versionId: String)

    /** Deletes the row of this id and the order-0 row, before a new order-0 row is inserted. */
    fun deleteByIdOrDefault(versionId: String)

    fun deleteByVersionIds(versionIds: Collection<String>)

    fun insert(versionsCompare: VersionsCompare)

    /** The order-0 row: the version being read; null when none. */
    fun getDefault(): VersionsCompare?

    /** All rows in ascending order. */
    fun getAll(): List<VersionsCompare>
}
