/*
 * Supplies Room with the SQL that deletes every row of versions_compare, as a shared statement
 * that can be compiled once and reused.
 */
package org.zalrivan.easybible.viewbible.versionCompare;

import androidx.room.SharedSQLiteStatement;

import org.zalrivan.easybible.storage.AskDb;

public final class DeleteAllVersionsCompareStatement extends SharedSQLiteStatement {
   public DeleteAllVersionsCompareStatement(AskDb database) {
      super(database);
   }

   public final String createQuery() {
      return "delete from versions_compare";
   }
}
