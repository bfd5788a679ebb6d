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
}
