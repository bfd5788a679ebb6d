/*
 * Shared statement that removes every ask_collection row; SharedSQLiteStatement compiles it once
 * and lends it out through acquire and release.
 */
package app.ask;

import androidx.room.SharedSQLiteStatement;

import org.zalrivan.easybible.storage.AskDb;

public final class AskCollectionDeleteAllStatement extends SharedSQLiteStatement {
  public AskCollectionDeleteAllStatement(AskDb __db) {
    super(__db);
  }

  @Override
  public final String createQuery() {
    return "DELETE FROM ask_collection";
  }
}
