/*
 * Counts collected questions for each asker: the counts go up and down with collections, and users
 * whose count falls to zero or below are deleted.
 */
package app.ask;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.ArrayList;

import org.zalrivan.easybible.ask.entity.AskUser;
import org.zalrivan.easybible.ask.entity.UserId;

/**
 * Room DAO of the ask_user table: the askers of collected questions and how many each asked.
 */
@Dao
public interface AskUserDao {
    /**
     * This updates rows only, so a user without a row gets none; insertUser must run first.
     */
    @Query("UPDATE ask_user set ask_count = ask_count + 1 WHERE user_id = :userId")
    void incrementCount(String userId);

    @Query("UPDATE ask_user set ask_count = ask_count - :count WHERE user_id = :userId")
    void decrementCountBy(int count, String userId);

    @Query("UPDATE ask_user set ask_count = ask_count - 1 WHERE user_id = :userId")
    void decrementCount(String userId);

    @Query("SELECT user_id FROM ask_user WHERE ask_count > 0")
    ArrayList<UserId> getActiveUserIds();

    /**
     * IGNORE keeps an existing row and its count; Room then returns -1 instead of a row id.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    long insertUser(AskUser user);

    /**
     * Also run from ProgressUpdateRunnable with kind 0.
     */
    @Query("DELETE FROM ask_user WHERE ask_count < 1")
    void deleteEmptyUsers();
}
