/*
 * Reads AudioTrack rows from the download database. call() runs the held RoomSQLiteQuery against
 * the owning DownloadAudioDao's database and copies each row, column by column, into a new
 * AudioTrack. The query object is released only in finalize, not after call().
 */
package app.dao;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import app.audio.AudioTrack;

public final class AudioListQuery implements Callable<List<AudioTrack>> {
    public final DownloadAudioDao dao;
    public final RoomSQLiteQuery query;

    public AudioListQuery(DownloadAudioDao daoImpl, RoomSQLiteQuery roomSQLiteQuery) {
        this.dao = daoImpl;
        this.query = roomSQLiteQuery;
    }

    @Override
    public final List<AudioTrack> call() throws Exception {
        AudioTrack track;
        // false means the cursor is not copied into memory first; null means no cancellation
        // signal.
        Cursor cursor = DBUtil.query(this.dao.database, this.query, false, null);
        try {
            // Column indexes are looked up once by name; a missing column throws instead of
            // reading index -1.
            int idColumn = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int titleColumn = CursorUtil.getColumnIndexOrThrow(cursor, "title");
            int durationColumn = CursorUtil.getColumnIndexOrThrow(cursor, "duration");
            int urlColumn = CursorUtil.getColumnIndexOrThrow(cursor, "url");
            int langColumn = CursorUtil.getColumnIndexOrThrow(cursor, "lang");
            int downloadStatusColumn = CursorUtil.getColumnIndexOrThrow(cursor, "downloadStatus");
            int downloadDateColumn = CursorUtil.getColumnIndexOrThrow(cursor, "downloadDate");
            int downloadIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "downloadId");
            // Presized to the row count; an empty result gives an empty list.
            ArrayList tracks = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                track = new AudioTrack();
                track.id = cursor.getString(idColumn);
                // key mirrors id, so every track read here has both set to the same string.
                track.key = track.id;
                track.title = cursor.getString(titleColumn);
                track.duration = cursor.getInt(durationColumn);
                track.url = cursor.getString(urlColumn);
                track.lang = cursor.getString(langColumn);
                track.downloadStatus = cursor.getInt(downloadStatusColumn);
                track.downloadDate = cursor.getLong(downloadDateColumn);
                track.downloadId = cursor.getInt(downloadIdColumn);
                tracks.add(track);
            }
            return tracks;
        } finally {
            // Closed in finally so a mapping failure does not leak the cursor; the query itself
            // stays held.
            cursor.close();
        }
    }

    @Override
    public final void finalize() {
        // Returns the query to Room's pool only when this object is garbage collected, so the
        // query stays usable for repeated call() invocations until then.
        this.query.release();
    }
}
