/*
 * Deletes every ask_history row whose lan equals argument 1; binding NULL deletes nothing, as lan
 * = NULL is never true.
 */
package app.ask;

import androidx.room.SharedSQLiteStatement;

import org.zalrivan.easybible.storage.AskDb;

public final class DeleteAskHistoryByLanQuery extends SharedSQLiteStatement {
    public DeleteAskHistoryByLanQuery(AskDb database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM ask_history WHERE lan = ?";
    }
}
