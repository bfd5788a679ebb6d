/*
 * Declares the reads and writes on the reading history: insert of one row or a list, the whole
 * table ordered by time, and a clear-all.
 */
package app.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

import org.zalrivan.easybible.entity.VBHistory;

/**
 * Room DAO of view_bible_history, the recently read chapters (one row per bcv); AskDaoHolder is
 * its implementation and HistoryTrimmer keeps it to the newest entries.
 */
@Dao
public interface ViewBibleHistoryDao {
    /**
     * A row whose primary key or unique index already exists is replaced, so saving the same entry
     * again refreshes it instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(VBHistory history);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(List<VBHistory> histories);

    /**
     * Newest first.
     */
    @Query("select * from view_bible_history order by time desc")
    List<VBHistory> getVBHistories();

    /**
     * Removes every row, with no filter.
     */
    @Query("delete from view_bible_history")
    void deletAll();
}
