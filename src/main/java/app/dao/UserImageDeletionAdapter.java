/*
 * Deletes one user_image row per entity by matching its id, which is the only value bound.
 */
package app.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import org.zalrivan.easybible.api.entity.UserImage;
import org.zalrivan.easybible.storage.AskDb;

public final class UserImageDeletionAdapter extends EntityDeletionOrUpdateAdapter<UserImage> {
  public UserImageDeletionAdapter(AskDb database) {
    super(database);
  }

  @Override
  public String createQuery() {
    return "DELETE FROM `user_image` WHERE `id` = ?";
  }

  @Override
  public void bind(SupportSQLiteStatement stmt, UserImage value) {
    // A null id binds NULL, and since id = NULL is never true in SQL, such an entity deletes
    // nothing.
    if (value.getId() == null) {
      stmt.bindNull(1);
    } else {
      stmt.bindString(1, value.getId());
    }
  }
}
