/*
 * Deletes Font rows by primary key: for each entity given to handleMultiple, Room binds its id
 * into the DELETE and runs it.
 */
package app.font;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import org.zalrivan.easybible.easyread.entity.Font;
import org.zalrivan.easybible.storage.DownloadDb;

public final class FontDeleteAdapter extends EntityDeletionOrUpdateAdapter<Font> {
  public FontDeleteAdapter(DownloadDb database) {
    super(database);
  }

  @Override
  public String createQuery() {
    return "DELETE FROM `Font` WHERE `id` = ?";
  }

  @Override
  public void bind(SupportSQLiteStatement stmt, Font value) {
    stmt.bindLong(1, value.getId());
  }
}
