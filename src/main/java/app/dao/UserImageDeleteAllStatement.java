/*
 * Shared, reusable statement that deletes every row of user_image with no filter;
 * UserImageDaoImpl.deleteAll runs it.
 */
package app.dao;

import androidx.room.SharedSQLiteStatement;

import org.zalrivan.easybible.storage.AskDb;

public final class UserImageDeleteAllStatement extends SharedSQLiteStatement {
  public UserImageDeleteAllStatement(AskDb database) {
    super(database);
  }

  @Override
  public String createQuery() {
    return "DELETE FROM user_image";
  }
}
