package app.dao;

import androidx.room.RoomDatabase;

import org.zalrivan.easybible.storage.AskDb;

/**
 * Holds the Room statement helpers for the history table, all created once against the same
 * database so they share its connection and statement caches.
 */
public final class AskDaoHolder implements AskDeleteCallback {
    public final RoomDatabase database;
    public final ViewBibleHistoryInsertionAdapter historyInsertionAdapter;
    public final ViewBibleHistoryDeleteAllStatement historyDeleteAllStatement;
    public final ViewBibleHistoryTrimStatement historyTrimStatement;

    public AskDaoHolder(AskDb database) {
        this.database = database;
        this.historyInsertionAdapter = new ViewBibleHistoryInsertionAdapter(database);
        this.historyDeleteAllStatement = new ViewBibleHistoryDeleteAllStatement(database);
        this.historyTrimStatement = new ViewBibleHistoryTrimStatement(database);
    }
}
