/*
 * Room DAO interface that declares no queries.
 */
package app.ask;

import androidx.room.Dao;

@Dao
public interface AskQueryDao {
}
