package app.ask;

import androidx.room.Dao;

@Dao
public interface AskCollectionDao {
}
