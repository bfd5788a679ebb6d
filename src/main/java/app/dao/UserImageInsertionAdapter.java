/*
 * Inserts one UserImage into user_image, binding id, url, date and sync_status to the four
 * placeholders in that order.
 */
package app.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import org.zalrivan.easybible.api.entity.UserImage;
import org.zalrivan.easybible.storage.AskDb;

public final class UserImageInsertionAdapter extends EntityInsertionAdapter<UserImage> {
  public UserImageInsertionAdapter(AskDb database) {
    super(database);
  }

  @Override
  public String createQuery() {
    // With OR ABORT, a constraint violation undoes this statement and throws, which leads the
    // calling DAO method to roll back its transaction.
    return "INSERT OR ABORT INTO `user_image` (`id`,`url`,`date`,`sync_status`) VALUES (?,?,?,?)";
  }

  @Override
  public void bind(SupportSQLiteStatement stmt, UserImage value) {
    if (value.getId() == null) {
      stmt.bindNull(1);
    } else {
      stmt.bindString(1, value.getId());
    }
    if (value.getUrl() == null) {
      stmt.bindNull(2);
    } else {
      stmt.bindString(2, value.getUrl());
    }
    // Nullable fields bind SQL NULL; sync_status has no null check and is always bound as a
    // number.
    if (value.getDate() == null) {
      stmt.bindNull(3);
    } else {
      stmt.bindLong(3, value.getDate());
    }
    stmt.bindLong(4, value.getSyncStatus());
  }
}
