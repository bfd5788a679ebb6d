/*
 * Sets anonymous on one my_ask row; the caller binds the new value as argument 1 and the id as
 * argument 2.
 */
package app.ask;

import androidx.room.SharedSQLiteStatement;

import org.zalrivan.easybible.storage.AskDb;

public final class UpdateMyAskAnonymousQuery extends SharedSQLiteStatement {
    public UpdateMyAskAnonymousQuery(AskDb database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "UPDATE my_ask SET anonymous = ? WHERE id = ?";
    }
}
