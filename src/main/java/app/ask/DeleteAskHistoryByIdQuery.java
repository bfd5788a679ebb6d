/*
 * Deletes the ask_history row whose id is bound as argument 1; an id that isn't stored deletes
 * nothing.
 */
package app.ask;

import androidx.room.SharedSQLiteStatement;

import org.zalrivan.easybible.storage.AskDb;

public final class DeleteAskHistoryByIdQuery extends SharedSQLiteStatement {
    public DeleteAskHistoryByIdQuery(AskDb database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM ask_history WHERE id = ?";
    }
}
