/*
 * Room insertion adapter that turns a VersionsCompare into one INSERT OR REPLACE on
 * versions_compare, so a row that clashes on a unique key is replaced instead of raising an error.
 */
package org.zalrivan.easybible.viewbible.versionCompare;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import org.zalrivan.easybible.entity.VersionsCompare;
import org.zalrivan.easybible.storage.AskDb;

public final class VersionsCompareInsertAdapter extends EntityInsertionAdapter<VersionsCompare> {
   public VersionsCompareInsertAdapter(AskDb database) {
      super(database);
   }

   public final String createQuery() {
      return "INSERT OR REPLACE INTO `versions_compare` (`version_id`,`locale`,`short_name`,`long_name`,`version_order`) VALUES (?,?,?,?,?)";
   }

   /**
    * Placeholders 1 to 5 follow the column list in createQuery. Null strings are bound as SQL NULL
    * instead of being passed to bindString, and the int order is widened to long.
    */
   public final void bind(SupportSQLiteStatement stmt, VersionsCompare obj) {
      if (obj.getVersionId() == null) {
         stmt.bindNull(1);
      } else {
         stmt.bindString(1, obj.getVersionId());
      }

      if (obj.getLocale() == null) {
         stmt.bindNull(2);
      } else {
         stmt.bindString(2, obj.getLocale());
      }

      if (obj.getShortName() == null) {
         stmt.bindNull(3);
      } else {
         stmt.bindString(3, obj.getShortName());
      }

      if (obj.getLongName() == null) {
         stmt.bindNull(4);
      } else {
         stmt.bindString(4, obj.getLongName());
      }

      stmt.bindLong(5, (long)obj.getVersionOrder());
   }
}
