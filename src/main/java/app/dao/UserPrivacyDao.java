/*
 * Room DAO that reads and replaces the privacy row of a user id.
 */
package app.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import org.zalrivan.easybible.entity.UserPrivacy;

/**
 * Room DAO of user_privacy: per user, whether questions and synced data may be shared.
 */
@Dao
public interface UserPrivacyDao {
    /**
     * When the user has no row, the result is null.
     */
    @Query("select * from user_privacy where user_id = :userId")
    UserPrivacy getByUserId(String userId);

    /**
     * REPLACE overwrites a row that clashes on its key instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(UserPrivacy privacy);
}
