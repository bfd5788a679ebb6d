/*
 * Room DAO of the user's own questions: it reads the pending deletions and the lowest id, and it
 * clears the table.
 */
package app.ask;

import androidx.room.Dao;
import androidx.room.Query;

import java.util.ArrayList;

/**
 * Room DAO of the my_ask table (the user's own questions).
 */
@Dao
public interface MyAskDao {
    /**
     * Questions marked deleted locally (status 2) and not yet reported.
     */
    @Query("SELECT id FROM my_ask WHERE status = 2 ")
    ArrayList getPendingIds();

    /**
     * The smallest id stored, 0 for an empty table; questions saved before the server gave them an
     * id have negative ids.
     */
    @Query("SELECT MIN(id) FROM my_ask")
    int getMinId();

    /**
     * Removes every row, pending deletions included.
     */
    @Query("DELETE FROM my_ask")
    void deleteAll();
}
