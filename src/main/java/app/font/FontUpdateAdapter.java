/*
 * Overwrites every column of existing Font rows, matching each entity by its id, and
 * handleMultiple runs the statement once per entity. OR REPLACE lets a unique-constraint conflict
 * during the update delete the row in the way instead of failing.
 */
package app.font;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import org.zalrivan.easybible.easyread.entity.Font;
import org.zalrivan.easybible.storage.DownloadDb;

public final class FontUpdateAdapter extends EntityDeletionOrUpdateAdapter<Font> {
  public FontUpdateAdapter(DownloadDb database) {
    super(database);
  }

  @Override
  public String createQuery() {
    return "UPDATE OR REPLACE `Font` SET `id` = ?,`fileName` = ?,`imageUrl` = ?,`downloadLink` = ?,`modifyTime` = ?,`langs` = ?,`downloadStatus` = ?,`downloadDate` = ?,`downloadId` = ?,`fontName` = ?,`copyright` = ? WHERE `id` = ?";
  }

  @Override
  public void bind(SupportSQLiteStatement stmt, Font value) {
    // Slot 1 sets id to the same value that slot 12 puts in WHERE, so the key stays the same: a
    // Font with id 5 runs SET id = 5, ... WHERE id = 5. Slots 2 to 11 follow the column order of
    // the SET list.
    stmt.bindLong(1, value.getId());
    if (value.getFileName() == null) {
      stmt.bindNull(2);
    } else {
      stmt.bindString(2, value.getFileName());
    }
    if (value.getImageUrl() == null) {
      stmt.bindNull(3);
    } else {
      stmt.bindString(3, value.getImageUrl());
    }
    if (value.getDownloadLink() == null) {
      stmt.bindNull(4);
    } else {
      stmt.bindString(4, value.getDownloadLink());
    }
    stmt.bindLong(5, value.getModifyTime());
    if (value.getLangs() == null) {
      stmt.bindNull(6);
    } else {
      stmt.bindString(6, value.getLangs());
    }
    stmt.bindLong(7, value.getDownloadStatus());
    stmt.bindLong(8, value.getDownloadDate());
    stmt.bindLong(9, value.getDownloadId());
    if (value.getFontName() == null) {
      stmt.bindNull(10);
    } else {
      stmt.bindString(10, value.getFontName());
    }
    if (value.getCopyright() == null) {
      stmt.bindNull(11);
    } else {
      stmt.bindString(11, value.getCopyright());
    }
    // The twelfth slot is the WHERE key, which picks the row to overwrite.
    stmt.bindLong(12, value.getId());
  }
}
