/*
 * Rewrites every column of the user_image row whose id matches the entity's id; updateImage and
 * updateImages use it.
 */
package app.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import org.zalrivan.easybible.api.entity.UserImage;
import org.zalrivan.easybible.storage.AskDb;

public final class UserImageUpdateAdapter extends EntityDeletionOrUpdateAdapter<UserImage> {
  public UserImageUpdateAdapter(AskDb database) {
    super(database);
  }

  @Override
  public String createQuery() {
    // With OR ABORT, a constraint violation undoes this statement and throws instead of
    // overwriting other rows.
    return "UPDATE OR ABORT `user_image` SET `id` = ?,`url` = ?,`date` = ?,`sync_status` = ? WHERE `id` = ?";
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
    if (value.getDate() == null) {
      stmt.bindNull(3);
    } else {
      stmt.bindLong(3, value.getDate());
    }
    stmt.bindLong(4, value.getSyncStatus());
    // Parameter 5 is the WHERE id and comes from the same getter as parameter 1, so the id column
    // keeps its value, and an entity whose id matches no row changes nothing.
    if (value.getId() == null) {
      stmt.bindNull(5);
    } else {
      stmt.bindString(5, value.getId());
    }
  }
}
