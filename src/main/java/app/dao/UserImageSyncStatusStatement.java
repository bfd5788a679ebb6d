/*
 * Shared, reusable statement that sets one row's sync_status by id; parameter 1 is the status and
 * parameter 2 is the id.
 */
package app.dao;

import androidx.room.SharedSQLiteStatement;

import org.zalrivan.easybible.storage.AskDb;

public final class UserImageSyncStatusStatement extends SharedSQLiteStatement {
  public UserImageSyncStatusStatement(AskDb database) {
    super(database);
  }

  @Override
  public String createQuery() {
    return "UPDATE user_image SET sync_status = ? WHERE id = ?";
  }
}
