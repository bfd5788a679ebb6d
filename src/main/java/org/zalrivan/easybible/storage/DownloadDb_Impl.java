/*
 * Supplies the Room open helper, the invalidation tracker and the DAO accessors for a database of
 * two tables, Font and dm_audio. createOpenHelper wraps a RoomOpenHelper whose delegate does the
 * schema work. It creates the tables on a new database and drops them on a destructive migration.
 * On open it records the database and starts invalidation tracking. It also checks that both
 * tables match the expected columns exactly. RoomOpenHelper compares the two hash strings passed
 * with the delegate against the hash stored in room_master_table.
 */
package org.zalrivan.easybible.storage;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.dao.DownloadAudioDao;
import app.dao.UserDao;
import app.font.FontDao;
import app.font.FontDaoImpl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Room database of the downloads (Font.db): the fonts (table Font) and the audio tracks
 * (table dm_audio), schema version 2; each DAO is created lazily once per database instance.
 * Written the way Room's processor writes it, since no annotation processor runs here.
 */
public final class DownloadDb_Impl extends DownloadDb {
  /**
   * volatile, so a DAO published under the lock in fontDao is seen fully constructed by threads
   * that read it without the lock.
   */
  public volatile FontDaoImpl fontDaoImpl;

  /**
   * volatile for the same reason, for the DAO that userDao publishes.
   */
  public volatile DownloadAudioDao downloadAudioDao;

  @Override
  public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate's version 2 is the schema version that Room compares with the file's
    // user_version to choose between create, migrate and plain open.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public final void createAllTables(SupportSQLiteDatabase _db) {
        // The columns are those that Migration1To2 leaves and that the DAO statements write.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Font` (`id` INTEGER NOT NULL, `fileName` TEXT, `imageUrl` TEXT, `downloadLink` TEXT, `modifyTime` INTEGER NOT NULL, `langs` TEXT, `downloadStatus` INTEGER NOT NULL, `downloadDate` INTEGER NOT NULL, `downloadId` INTEGER NOT NULL, `fontName` TEXT, `copyright` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `dm_audio` (`id` TEXT NOT NULL, `title` TEXT, `duration` INTEGER NOT NULL, `url` TEXT, `lang` TEXT, `downloadStatus` INTEGER NOT NULL, `downloadDate` INTEGER NOT NULL, `downloadId` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // room_master_table keeps this schema's identity hash under the fixed id 42.
        // RoomOpenHelper reads it back on later opens to detect a schema that changed without a
        // version bump.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5c1d2a0b7e6f4d3a9b8c7d6e5f4a3b2c')");
      }

      @Override
      public final void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `Font`");
        _db.execSQL("DROP TABLE IF EXISTS `dm_audio`");
        // mCallbacks holds the callbacks added through the database builder; each one is told that
        // the data was wiped.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public final void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public final void onOpen(SupportSQLiteDatabase _db) {
        // The open database is recorded for RoomDatabase before the invalidation tracker is set up
        // on it and before any callbacks run.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public final void onPreMigrate(SupportSQLiteDatabase _db) {
        // Room's FTS sync triggers are dropped before migrating; no table here uses FTS.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public final void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public final RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Columns are compared by name, type, not-null and primary-key position. Position 1 marks
        // id as the only key column, and 0 marks every other column.
        final HashMap<String, TableInfo.Column> _columnsFont = new HashMap<String, TableInfo.Column>(11);
        _columnsFont.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFont.put("fileName", new TableInfo.Column("fileName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFont.put("imageUrl", new TableInfo.Column("imageUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFont.put("downloadLink", new TableInfo.Column("downloadLink", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFont.put("modifyTime", new TableInfo.Column("modifyTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFont.put("langs", new TableInfo.Column("langs", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFont.put("downloadStatus", new TableInfo.Column("downloadStatus", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFont.put("downloadDate", new TableInfo.Column("downloadDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFont.put("downloadId", new TableInfo.Column("downloadId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFont.put("fontName", new TableInfo.Column("fontName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFont.put("copyright", new TableInfo.Column("copyright", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _infoFont = new TableInfo("Font", _columnsFont, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        // TableInfo.read describes the live table the same way. Any difference, even an extra
        // column, fails validation, and Room then refuses the database with the expected and found
        // text.
        final TableInfo _existingFont = TableInfo.read(_db, "Font");
        if (! _infoFont.equals(_existingFont)) {
          return new RoomOpenHelper.ValidationResult(false, "Font(org.zalrivan.easybible.easyread.entity.Font).\n"
                  + " Expected:\n" + _infoFont + "\n"
                  + " Found:\n" + _existingFont);
        }
        final HashMap<String, TableInfo.Column> _columnsAudio = new HashMap<String, TableInfo.Column>(8);
        // Here id is TEXT, unlike the INTEGER key of Font.
        _columnsAudio.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAudio.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAudio.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAudio.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAudio.put("lang", new TableInfo.Column("lang", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAudio.put("downloadStatus", new TableInfo.Column("downloadStatus", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAudio.put("downloadDate", new TableInfo.Column("downloadDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAudio.put("downloadId", new TableInfo.Column("downloadId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _infoAudio = new TableInfo("dm_audio", _columnsAudio, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existingAudio = TableInfo.read(_db, "dm_audio");
        if (! _infoAudio.equals(_existingAudio)) {
          return new RoomOpenHelper.ValidationResult(false, "dm_audio(app.audio.AudioTrack).\n"
                  + " Expected:\n" + _infoAudio + "\n"
                  + " Found:\n" + _existingAudio);
        }
        // Reached only when both tables match.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "5c1d2a0b7e6f4d3a9b8c7d6e5f4a3b2c", "a3f1c7e2b9d84f60c5e1a7b3d9f2c4e8");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the builder's configuration, so the SQLite implementation is chosen
    // outside this class.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public final InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Font and dm_audio are watched, so observable queries on them run again after writes; there
    // are no shadow or view tables to map.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Font","dm_audio");
  }

  @Override
  public final void clearAllTables() {
    // Throws when called on the main thread, since the deletes and VACUUM block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes run in one transaction, so either both tables are emptied or neither is.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `Font`");
      _db.execSQL("DELETE FROM `dm_audio`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // A full WAL checkpoint is forced after the transaction ends. VACUUM runs only outside a
      // transaction, because SQLite rejects it inside one, as happens when this method is called
      // within an outer transaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public final FontDao fontDao() {
    // The unlocked read returns an existing DAO quickly, and the second check under the lock stops
    // two threads from each creating one.
    if (fontDaoImpl != null) {
      return fontDaoImpl;
    } else {
      synchronized(this) {
        if(fontDaoImpl == null) {
          fontDaoImpl = new FontDaoImpl(this);
        }
        return fontDaoImpl;
      }
    }
  }

  /** The audio downloads' DAO; its callers cast it to DownloadAudioDao. */
  @Override
  public final UserDao userDao() {
    // The same double-checked creation as fontDao, for the audio DAO.
    if (downloadAudioDao != null) {
      return downloadAudioDao;
    } else {
      synchronized(this) {
        if(downloadAudioDao == null) {
          downloadAudioDao = new DownloadAudioDao(this);
        }
        return downloadAudioDao;
      }
    }
  }
}
