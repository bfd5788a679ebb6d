/*
 * Data access for the dm_audio table of the download database, implementing UserDao. The
 * constructor builds insert and delete adapters plus three shared update statements, all bound to
 * the same database. Writes assert they are not inside a suspending transaction, run in their own
 * transaction, and release any acquired statement afterwards. Reads delegate row mapping to
 * AudioListQuery.
 */
package app.dao;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.List;

import app.audio.AudioTrack;

import org.zalrivan.easybible.storage.DownloadDb;

public final class DownloadAudioDao implements UserDao {
    public final RoomDatabase database;
    public final DownloadAudioInsertAdapter insertAdapter;
    public final DownloadAudioDeleteAdapter deleteAdapter;
    public final MarkDownloadedStatement markDownloadedStatement;
    public final MarkFailedStatement markFailedStatement;
    public final MarkCancelledStatement markCancelledStatement;

    public DownloadAudioDao(DownloadDb downloadFileDatabase) {
        this.database = downloadFileDatabase;
        this.insertAdapter = new DownloadAudioInsertAdapter(downloadFileDatabase);
        this.deleteAdapter = new DownloadAudioDeleteAdapter(downloadFileDatabase);
        new DownloadAudioUpdateAdapter(downloadFileDatabase);
        this.markDownloadedStatement = new MarkDownloadedStatement(downloadFileDatabase);
        this.markFailedStatement = new MarkFailedStatement(downloadFileDatabase);
        this.markCancelledStatement = new MarkCancelledStatement(downloadFileDatabase);
    }

    /**
     * Deletes the row whose id matches the track's id; a null id binds NULL, which matches no row
     * because SQL equality with NULL is never true.
     */
    public final void delete(AudioTrack audio) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.deleteAdapter.handle(audio);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    public final void markDownloaded(String audioId, int downloadId, long downloadTime) {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement acquire = this.markDownloadedStatement.acquire();
        // Bind order follows the statement text: 1 is downloadId, 2 is downloadTime and 3 is the
        // id in the WHERE clause. For example, markDownloaded("a", 7, 1000) sets status 1,
        // downloadId 7 and downloadDate 1000 on row a.
        acquire.bindLong(1, downloadId);
        acquire.bindLong(2, downloadTime);
        acquire.bindString(3, audioId);
        this.database.beginTransaction();
        try {
            acquire.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            // Released in finally so the shared statement can serve the next call, even after a
            // failure.
            this.markDownloadedStatement.release(acquire);
        }
    }

    /**
     * The tracks whose download was still running (status 1, as markDownloaded sets it), so they
     * can be resumed; the query is released by AudioListQuery once it is collected.
     */
    public final List<AudioTrack> findDownloadTracks() {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM dm_audio WHERE downloadStatus = 1", 0);
        this.database.assertNotSuspendingTransaction();
        try {
            // Checked exceptions from call() are wrapped in a RuntimeException, so this method
            // declares none.
            return new AudioListQuery(this, query).call();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
