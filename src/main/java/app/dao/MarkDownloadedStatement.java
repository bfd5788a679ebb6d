/*
 * Shared statement that sets downloadStatus 1 and stores downloadId (index 1) and downloadDate
 * (index 2) for the id bound at index 3.
 */
package app.dao;

import androidx.room.SharedSQLiteStatement;

import org.zalrivan.easybible.storage.DownloadDb;

public final class MarkDownloadedStatement extends SharedSQLiteStatement {
    public MarkDownloadedStatement(DownloadDb downloadDb) {
        super(downloadDb);
    }

    @Override
    public final String createQuery() {
        return "UPDATE dm_audio SET downloadStatus = 1 , downloadId = ? , downloadDate = ? WHERE id =?";
    }
}
