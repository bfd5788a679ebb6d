/*
 * Declares the Room database stored in Font.db, which holds the Font and AudioTrack entities at
 * version 2. It keeps one shared instance, built on the first request with the 1-to-2 migration
 * registered.
 */
package org.zalrivan.easybible.storage;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import app.audio.AudioTrack;

import app.font.FontDao;

import org.zalrivan.easybible.app.App;
import org.zalrivan.easybible.easyread.entity.Font;

import app.dao.UserDao;

@Database(entities = {Font.class, AudioTrack.class}, version = 2, exportSchema = false)
public abstract class DownloadDb extends RoomDatabase {
    public static final Object lock = new Object();
    public static DownloadDb instance;

    public static DownloadDb getInstance(App app) {
        // Holding lock makes the null check and the build one step, so concurrent first calls
        // still get a single instance. Queries are allowed on the main thread.
        synchronized (lock) {
            if (instance == null) {
                instance = Room
                        .databaseBuilder(app.getApplicationContext(), DownloadDb.class, "Font.db")
                        .addMigrations(migration12)
                        .allowMainThreadQueries()
                        .build();
            }
            return instance;
        }
    }

    public abstract FontDao fontDao();
    public abstract UserDao userDao();

    public static final Migration1To2 migration12 = new Migration1To2();
}
