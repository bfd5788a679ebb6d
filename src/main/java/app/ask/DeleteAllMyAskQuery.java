/*
 * Shared statement that empties my_ask; it takes no arguments, and Room reuses one compiled copy
 * between acquire and release.
 */
package app.ask;

import androidx.room.SharedSQLiteStatement;

import org.zalrivan.easybible.storage.AskDb;

public final class DeleteAllMyAskQuery extends SharedSQLiteStatement {
    public DeleteAllMyAskQuery(AskDb database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM my_ask";
    }
}
