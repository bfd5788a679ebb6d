/*
 * Room DAO that sets the anonymous flag of several ask_history rows at once.
 */
package app.ask;

import androidx.room.Dao;
import androidx.room.Query;

import java.util.ArrayList;

/**
 * Room DAO of the ask_history table (questions the user has read).
 */
@Dao
public interface AskHistoryDao {
    /**
     * Room expands ids into the IN list; rows whose id is not in the list stay untouched.
     */
    @Query("UPDATE ask_history SET anonymous = :anonymous WHERE id IN (:ids)")
    void updateAnonymous(int anonymous, ArrayList ids);
}
