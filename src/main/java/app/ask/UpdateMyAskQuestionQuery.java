/*
 * Changes question and anonymous on one my_ask row; arguments are bound as question 1, anonymous
 * 2, id 3.
 */
package app.ask;

import androidx.room.SharedSQLiteStatement;

import org.zalrivan.easybible.storage.AskDb;

public final class UpdateMyAskQuestionQuery extends SharedSQLiteStatement {
    public UpdateMyAskQuestionQuery(AskDb database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "UPDATE my_ask SET question = ? , anonymous = ? WHERE id = ?";
    }
}
