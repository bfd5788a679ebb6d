/*
 * Writes whole Font entities as rows, running the statement once per entity and binding the eleven
 * columns in the order the column list names them. OR REPLACE deletes any row that conflicts, for
 * example one with the same id, and writes the new one, so inserting an existing id fully
 * overwrites that row.
 */
package app.font;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import org.zalrivan.easybible.easyread.entity.Font;
import org.zalrivan.easybible.storage.DownloadDb;

public final class FontInsertAdapter extends EntityInsertionAdapter<Font> {
  public FontInsertAdapter(DownloadDb database) {
    super(database);
  }

  @Override
  public String createQuery() {
    return "INSERT OR REPLACE INTO `Font` (`id`,`fileName`,`imageUrl`,`downloadLink`,`modifyTime`,`langs`,`downloadStatus`,`downloadDate`,`downloadId`,`fontName`,`copyright`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public void bind(SupportSQLiteStatement stmt, Font value) {
    // Slot numbers must follow the column list in createQuery. Text fields become SQL NULL when
    // null, while the numeric getters are bound without a null check.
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
  }
}
