/*
 * Shared statement that sets downloadStatus 2 for the id bound at its only placeholder, leaving
 * date and downloadId unchanged.
 */
package app.dao;

import androidx.room.SharedSQLiteStatement;

import org.zalrivan.easybible.storage.DownloadDb;

public final class MarkFailedStatement extends SharedSQLiteStatement {
    public MarkFailedStatement(DownloadDb downloadDb) {
        super(downloadDb);
    }

    @Override
    public final String createQuery() {
        return "UPDATE dm_audio SET downloadStatus = 2 WHERE id =?";
    }
}
