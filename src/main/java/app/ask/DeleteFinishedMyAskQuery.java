/*
 * Deletes every my_ask row with status 2; there are no arguments to bind.
 */
package app.ask;

import androidx.room.SharedSQLiteStatement;

import org.zalrivan.easybible.storage.AskDb;

public final class DeleteFinishedMyAskQuery extends SharedSQLiteStatement {
    public DeleteFinishedMyAskQuery(AskDb database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM my_ask WHERE status = 2";
    }
}
