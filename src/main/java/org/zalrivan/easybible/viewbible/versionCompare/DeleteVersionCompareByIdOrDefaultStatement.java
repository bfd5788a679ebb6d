/*
 * Supplies Room with a reusable delete that removes the row matching one bound version_id and also
 * any row whose version_order is 0.
 */
package org.zalrivan.easybible.viewbible.versionCompare;

import androidx.room.SharedSQLiteStatement;

import org.zalrivan.easybible.storage.AskDb;

public final class DeleteVersionCompareByIdOrDefaultStatement extends SharedSQLiteStatement {
   public DeleteVersionCompareByIdOrDefaultStatement(AskDb db) {
      super(db);
   }

   public final String createQuery() {
      return "delete from versions_compare where version_id == ? or version_order==0";
   }
}
