/*
 * Declares a Room DAO with no methods, so it offers no database access.
 */
package app.ask;

import androidx.room.Dao;

@Dao
public interface AskCollectionDao2 {
}
