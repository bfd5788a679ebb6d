package app.ask;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import org.zalrivan.easybible.ask.entity.AskCollection;
import org.zalrivan.easybible.ask.entity.AskId;

@Dao
public interface AskCollectionDao {
    @Query("SELECT * FROM ask_collection WHERE id = :id")
    AskCollection queryById(int id);

    /**
     * Emits the id while the question is collected (any status but 2, which marks a removal not
     * yet reported), else null.
     */
    @Query("SELECT id FROM ask_collection WHERE id = :id AND status != 2")
    LiveData<AskId> observeCollected(int id);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(AskCollection collection);

    @Update
    void update(AskCollection collection);

    @Delete
    void delete(AskCollection collection);
}
