/*
 * Shared statement that marks a track cancelled: status 3 and downloadId -1, with the date bound
 * at index 1 and the track id at index 2.
 */
package app.dao;

import androidx.room.SharedSQLiteStatement;

import org.zalrivan.easybible.storage.DownloadDb;

public final class MarkCancelledStatement extends SharedSQLiteStatement {
    public MarkCancelledStatement(DownloadDb downloadDb) {
        super(downloadDb);
    }

    @Override
    public final String createQuery() {
        return "UPDATE dm_audio SET downloadStatus = 3 , downloadDate = ? , downloadId = -1 WHERE id =?";
    }
}
