/*
 * Shared statement that removes only the ask_collection rows whose status is 2 and leaves rows of
 * any other status.
 */
package app.ask;

import androidx.room.SharedSQLiteStatement;

import org.zalrivan.easybible.storage.AskDb;

public final class AskCollectionDeleteByStatusStatement extends SharedSQLiteStatement {
  public AskCollectionDeleteByStatusStatement(AskDb __db) {
    super(__db);
  }

  @Override
  public final String createQuery() {
    return "DELETE FROM ask_collection WHERE status = 2";
  }
}
