/*
 * Implements the Room database AskDb. It opens the SQLite file through a RoomOpenHelper whose
 * delegate creates, drops and validates eight tables at schema version 5, and it hands out one
 * lazily built DAO per accessor. Room calls createOpenHelper and createInvalidationTracker during
 * setup. The delegate's onOpen then stores the open database and starts the tracker before user
 * callbacks run. The eight table names appear in createAllTables, dropAllTables, onValidateSchema,
 * the tracker list and clearAllTables, so a schema change must update all five together. Every DAO
 * accessor uses this object as its lock.
 */
package org.zalrivan.easybible.storage;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.ask.AskCollectionDao;
import app.ask.AskCollectionDaoImpl;
import app.ask.AskHistoryDao;
import app.ask.AskHistoryDaoImpl;
import app.ask.AskUserDao;
import app.ask.AskUserDaoImpl;
import app.ask.MyAskDao;
import app.ask.MyAskDaoImpl;

import app.dao.UserPrivacyDao;
import app.dao.UserPrivacyDaoImpl;
import app.dao.ViewBibleHistoryDao;
import app.dao.AskDaoHolder;

import app.dao.UserImageDao;
import app.dao.UserImageDaoImpl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import org.zalrivan.easybible.viewbible.versionCompare.VersionCompareDao;
import org.zalrivan.easybible.viewbible.versionCompare.VersionsCompareDaoImpl;

public final class AskDb_Impl extends AskDb {
  /**
   * Each DAO field starts null and is set at most once by its accessor under synchronized(this).
   * volatile lets the unlocked first read see a fully built instance rather than a
   * half-constructed one.
   */
  public volatile AskHistoryDaoImpl askHistoryDaoImpl;

  public volatile AskUserDaoImpl askUserDaoImpl;

  public volatile AskCollectionDaoImpl askCollectionDaoImpl;

  public volatile MyAskDaoImpl myAskDaoImpl;

  public volatile UserImageDaoImpl userImageDaoImpl;

  /**
   * Typed as AskDaoHolder, and returned from viewBibleHistoryDao as the ViewBibleHistoryDao.
   */
  public volatile AskDaoHolder viewBibleHistoryDaoImpl;

  public volatile VersionsCompareDaoImpl versionCompareDao;

  public volatile UserPrivacyDaoImpl userPrivacyDaoImpl;

  @Override
  public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Room compares delegate version 5 with the version stored in the file to choose between
    // creating, migrating or resetting. The two strings after the delegate are the identity hash
    // and the legacy hash, which RoomOpenHelper checks against room_master_table when the database
    // opens.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(5) {
      @Override
      public final void createAllTables(SupportSQLiteDatabase _db) {
        // Each CREATE uses IF NOT EXISTS. Every column type, nullability and primary key here must
        // match the TableInfo built for the same table in onValidateSchema, or validation fails
        // against tables this method just made.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ask_history` (`id` INTEGER NOT NULL, `user_id` TEXT, `question` TEXT, `summary` TEXT, `category_title` TEXT, `date` INTEGER NOT NULL, `lan` TEXT, `read_date` INTEGER NOT NULL, `anonymous` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ask_user` (`user_id` TEXT NOT NULL, `first_name` TEXT, `last_name` TEXT, `avatar` TEXT, `ask_count` INTEGER NOT NULL, PRIMARY KEY(`user_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ask_collection` (`id` INTEGER NOT NULL, `user_id` TEXT, `question` TEXT, `summary` TEXT, `category_title` TEXT, `date` INTEGER NOT NULL, `lan` TEXT, `collection_date` INTEGER NOT NULL, `status` INTEGER NOT NULL, `anonymous` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `my_ask` (`id` INTEGER NOT NULL, `question` TEXT, `summary` TEXT, `category_title` TEXT, `date` INTEGER NOT NULL, `lan` TEXT, `status` INTEGER NOT NULL, `anonymous` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `user_privacy` (`user_id` TEXT NOT NULL, `ask_enable` INTEGER NOT NULL, `sync_enable` INTEGER NOT NULL, PRIMARY KEY(`user_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `view_bible_history` (`bcv` TEXT NOT NULL, `time` INTEGER NOT NULL, PRIMARY KEY(`bcv`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `versions_compare` (`version_id` TEXT NOT NULL, `locale` TEXT NOT NULL, `short_name` TEXT NOT NULL, `long_name` TEXT NOT NULL, `version_order` INTEGER NOT NULL, PRIMARY KEY(`version_id`))");
        // date is the only INTEGER column among these eight tables left without NOT NULL;
        // onValidateSchema mirrors this with notNull false.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `user_image` (`id` TEXT NOT NULL, `url` TEXT, `date` INTEGER, `sync_status` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Row 42 of room_master_table holds the identity hash, and it must equal the first string
        // passed to RoomOpenHelper below. INSERT OR REPLACE keeps that single row even if the
        // table already existed.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '98993ee31e35013427d288b43cf2eb2c')");
      }

      @Override
      public final void dropAllTables(SupportSQLiteDatabase _db) {
        // Runs when Room resets the schema destructively. Every table listed in createAllTables
        // must be dropped here, or a stale table would survive the reset.
        _db.execSQL("DROP TABLE IF EXISTS `ask_history`");
        _db.execSQL("DROP TABLE IF EXISTS `ask_user`");
        _db.execSQL("DROP TABLE IF EXISTS `ask_collection`");
        _db.execSQL("DROP TABLE IF EXISTS `my_ask`");
        _db.execSQL("DROP TABLE IF EXISTS `user_privacy`");
        _db.execSQL("DROP TABLE IF EXISTS `view_bible_history`");
        _db.execSQL("DROP TABLE IF EXISTS `versions_compare`");
        _db.execSQL("DROP TABLE IF EXISTS `user_image`");
        // mCallbacks is null when no callbacks were registered, hence the guard. The tables are
        // dropped first, so each listener's onDestructiveMigration sees them already gone.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public final void onCreate(SupportSQLiteDatabase _db) {
        // Tables already exist by the time Room calls this on a fresh file, so onCreate only
        // forwards the event to the registered callbacks, in list order.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public final void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase must be set and the invalidation tracker initialised before the user onOpen
        // callbacks run. A query issued from those callbacks then has a working database and
        // change tracking.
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
        // Removes FTS sync triggers before any migration SQL runs. None of the tables created
        // above is an FTS table.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public final void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Builds the expected TableInfo for each table in a fixed order and compares it with
      // TableInfo.read from the live file. It returns a failed result on the first mismatch, so
      // once one table fails the tables after it are not checked.
      @Override
      public final RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Column arguments are name, type affinity, notNull, primary key position, default value
        // and origin. Position 1 marks the single key column and 0 marks the others. The map
        // capacity matches the column count, here 9.
        final HashMap<String, TableInfo.Column> _columnsAskHistory = new HashMap<String, TableInfo.Column>(9);
        _columnsAskHistory.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAskHistory.put("user_id", new TableInfo.Column("user_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAskHistory.put("question", new TableInfo.Column("question", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAskHistory.put("summary", new TableInfo.Column("summary", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAskHistory.put("category_title", new TableInfo.Column("category_title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAskHistory.put("date", new TableInfo.Column("date", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAskHistory.put("lan", new TableInfo.Column("lan", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAskHistory.put("read_date", new TableInfo.Column("read_date", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAskHistory.put("anonymous", new TableInfo.Column("anonymous", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Empty foreign key and index sets mean the live table must have none either, or equals
        // reports a mismatch.
        final HashSet<TableInfo.ForeignKey> _foreignKeysAskHistory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAskHistory = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAskHistory = new TableInfo("ask_history", _columnsAskHistory, _foreignKeysAskHistory, _indicesAskHistory);
        final TableInfo _existingAskHistory = TableInfo.read(_db, "ask_history");
        // The failure text names the table and its entity class, then prints the expected and
        // found descriptions side by side; Room raises this as an error when opening.
        if (! _infoAskHistory.equals(_existingAskHistory)) {
          return new RoomOpenHelper.ValidationResult(false, "ask_history(org.zalrivan.easybible.ask.entity.AskHistory).\n"
                  + " Expected:\n" + _infoAskHistory + "\n"
                  + " Found:\n" + _existingAskHistory);
        }
        // user_id is the TEXT NOT NULL primary key, matching the CREATE statement; the other three
        // TEXT columns may be null.
        final HashMap<String, TableInfo.Column> _columnsAskUser = new HashMap<String, TableInfo.Column>(5);
        _columnsAskUser.put("user_id", new TableInfo.Column("user_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAskUser.put("first_name", new TableInfo.Column("first_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAskUser.put("last_name", new TableInfo.Column("last_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAskUser.put("avatar", new TableInfo.Column("avatar", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAskUser.put("ask_count", new TableInfo.Column("ask_count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAskUser = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAskUser = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAskUser = new TableInfo("ask_user", _columnsAskUser, _foreignKeysAskUser, _indicesAskUser);
        final TableInfo _existingAskUser = TableInfo.read(_db, "ask_user");
        if (! _infoAskUser.equals(_existingAskUser)) {
          return new RoomOpenHelper.ValidationResult(false, "ask_user(org.zalrivan.easybible.ask.entity.AskUser).\n"
                  + " Expected:\n" + _infoAskUser + "\n"
                  + " Found:\n" + _existingAskUser);
        }
        // ask_collection repeats the first seven ask_history columns, replaces read_date with
        // collection_date and adds status, which gives 10 columns.
        final HashMap<String, TableInfo.Column> _columnsAskCollection = new HashMap<String, TableInfo.Column>(10);
        _columnsAskCollection.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAskCollection.put("user_id", new TableInfo.Column("user_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAskCollection.put("question", new TableInfo.Column("question", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAskCollection.put("summary", new TableInfo.Column("summary", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAskCollection.put("category_title", new TableInfo.Column("category_title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAskCollection.put("date", new TableInfo.Column("date", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAskCollection.put("lan", new TableInfo.Column("lan", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAskCollection.put("collection_date", new TableInfo.Column("collection_date", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAskCollection.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAskCollection.put("anonymous", new TableInfo.Column("anonymous", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAskCollection = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAskCollection = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAskCollection = new TableInfo("ask_collection", _columnsAskCollection, _foreignKeysAskCollection, _indicesAskCollection);
        final TableInfo _existingAskCollection = TableInfo.read(_db, "ask_collection");
        if (! _infoAskCollection.equals(_existingAskCollection)) {
          return new RoomOpenHelper.ValidationResult(false, "ask_collection(org.zalrivan.easybible.ask.entity.AskCollection).\n"
                  + " Expected:\n" + _infoAskCollection + "\n"
                  + " Found:\n" + _existingAskCollection);
        }
        // Unlike ask_history and ask_collection, my_ask has no user_id column, leaving 8 columns.
        final HashMap<String, TableInfo.Column> _columnsMyAsk = new HashMap<String, TableInfo.Column>(8);
        _columnsMyAsk.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyAsk.put("question", new TableInfo.Column("question", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyAsk.put("summary", new TableInfo.Column("summary", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyAsk.put("category_title", new TableInfo.Column("category_title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyAsk.put("date", new TableInfo.Column("date", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyAsk.put("lan", new TableInfo.Column("lan", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyAsk.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyAsk.put("anonymous", new TableInfo.Column("anonymous", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMyAsk = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMyAsk = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMyAsk = new TableInfo("my_ask", _columnsMyAsk, _foreignKeysMyAsk, _indicesMyAsk);
        final TableInfo _existingMyAsk = TableInfo.read(_db, "my_ask");
        if (! _infoMyAsk.equals(_existingMyAsk)) {
          return new RoomOpenHelper.ValidationResult(false, "my_ask(org.zalrivan.easybible.ask.entity.MyAsk).\n"
                  + " Expected:\n" + _infoMyAsk + "\n"
                  + " Found:\n" + _existingMyAsk);
        }
        // Both flags are stored as INTEGER NOT NULL, keyed by user_id.
        final HashMap<String, TableInfo.Column> _columnsUserPrivacy = new HashMap<String, TableInfo.Column>(3);
        _columnsUserPrivacy.put("user_id", new TableInfo.Column("user_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserPrivacy.put("ask_enable", new TableInfo.Column("ask_enable", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserPrivacy.put("sync_enable", new TableInfo.Column("sync_enable", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserPrivacy = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserPrivacy = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserPrivacy = new TableInfo("user_privacy", _columnsUserPrivacy, _foreignKeysUserPrivacy, _indicesUserPrivacy);
        final TableInfo _existingUserPrivacy = TableInfo.read(_db, "user_privacy");
        if (! _infoUserPrivacy.equals(_existingUserPrivacy)) {
          return new RoomOpenHelper.ValidationResult(false, "user_privacy(org.zalrivan.easybible.entity.UserPrivacy).\n"
                  + " Expected:\n" + _infoUserPrivacy + "\n"
                  + " Found:\n" + _existingUserPrivacy);
        }
        // Keyed by bcv text alone, so each bcv value can appear in at most one row, stored with
        // its time.
        final HashMap<String, TableInfo.Column> _columnsViewBibleHistory = new HashMap<String, TableInfo.Column>(2);
        _columnsViewBibleHistory.put("bcv", new TableInfo.Column("bcv", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsViewBibleHistory.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysViewBibleHistory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesViewBibleHistory = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoViewBibleHistory = new TableInfo("view_bible_history", _columnsViewBibleHistory, _foreignKeysViewBibleHistory, _indicesViewBibleHistory);
        final TableInfo _existingViewBibleHistory = TableInfo.read(_db, "view_bible_history");
        if (! _infoViewBibleHistory.equals(_existingViewBibleHistory)) {
          return new RoomOpenHelper.ValidationResult(false, "view_bible_history(org.zalrivan.easybible.entity.VBHistory).\n"
                  + " Expected:\n" + _infoViewBibleHistory + "\n"
                  + " Found:\n" + _existingViewBibleHistory);
        }
        // Every versions_compare column is NOT NULL, so all five notNull flags are true, including
        // the three TEXT columns.
        final HashMap<String, TableInfo.Column> _columnsVersionsCompare = new HashMap<String, TableInfo.Column>(5);
        _columnsVersionsCompare.put("version_id", new TableInfo.Column("version_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVersionsCompare.put("locale", new TableInfo.Column("locale", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVersionsCompare.put("short_name", new TableInfo.Column("short_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVersionsCompare.put("long_name", new TableInfo.Column("long_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVersionsCompare.put("version_order", new TableInfo.Column("version_order", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysVersionsCompare = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesVersionsCompare = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoVersionsCompare = new TableInfo("versions_compare", _columnsVersionsCompare, _foreignKeysVersionsCompare, _indicesVersionsCompare);
        final TableInfo _existingVersionsCompare = TableInfo.read(_db, "versions_compare");
        if (! _infoVersionsCompare.equals(_existingVersionsCompare)) {
          return new RoomOpenHelper.ValidationResult(false, "versions_compare(org.zalrivan.easybible.entity.VersionsCompare).\n"
                  + " Expected:\n" + _infoVersionsCompare + "\n"
                  + " Found:\n" + _existingVersionsCompare);
        }
        final HashMap<String, TableInfo.Column> _columnsUserImage = new HashMap<String, TableInfo.Column>(4);
        _columnsUserImage.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserImage.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // notNull is false here, matching the CREATE statement's plain INTEGER date column.
        _columnsUserImage.put("date", new TableInfo.Column("date", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserImage.put("sync_status", new TableInfo.Column("sync_status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserImage = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserImage = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserImage = new TableInfo("user_image", _columnsUserImage, _foreignKeysUserImage, _indicesUserImage);
        final TableInfo _existingUserImage = TableInfo.read(_db, "user_image");
        if (! _infoUserImage.equals(_existingUserImage)) {
          return new RoomOpenHelper.ValidationResult(false, "user_image(org.zalrivan.easybible.api.entity.UserImage).\n"
                  + " Expected:\n" + _infoUserImage + "\n"
                  + " Found:\n" + _existingUserImage);
        }
        // Reached only when all eight tables matched their expected TableInfo.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "98993ee31e35013427d288b43cf2eb2c", "f1c5363873fb3190abc4b7319ef6cc43");
    // The helper configuration carries the app context, the database file name and the callback
    // above. The factory taken from the configuration decides which SQLite helper implementation
    // actually opens the file.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public final InvalidationTracker createInvalidationTracker() {
    // There are no FTS shadow tables and no views, so both maps are empty. Only the eight listed
    // tables report writes to observers registered through the tracker; a table left out here
    // would change without notifying anyone.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "ask_history","ask_user","ask_collection","my_ask","user_privacy","view_bible_history","versions_compare","user_image");
  }

  @Override
  public final void clearAllTables() {
    // Throws when called on the main thread, because the deletes, checkpoint and VACUUM below
    // block until done.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All eight deletes share one transaction. If any DELETE throws, setTransactionSuccessful is
      // skipped and endTransaction rolls every delete back.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `ask_history`");
      _db.execSQL("DELETE FROM `ask_user`");
      _db.execSQL("DELETE FROM `ask_collection`");
      _db.execSQL("DELETE FROM `my_ask`");
      _db.execSQL("DELETE FROM `user_privacy`");
      _db.execSQL("DELETE FROM `view_bible_history`");
      _db.execSQL("DELETE FROM `versions_compare`");
      _db.execSQL("DELETE FROM `user_image`");
      super.setTransactionSuccessful();
    } finally {
      // endTransaction sits in finally, so the transaction closes whether the deletes succeeded or
      // threw.
      super.endTransaction();
      // A full WAL checkpoint copies the log back into the main file before VACUUM. The cursor is
      // closed at once because only the side effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction. If the caller already held one, this method's
      // transaction was nested, inTransaction stays true and VACUUM is skipped.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Double-checked locking: the unlocked read returns an existing DAO without blocking, and the
   * recheck inside synchronized(this) stops two threads from both constructing one. Each DAO
   * receives this database, so its queries go through this open helper.
   */
  @Override
  public final AskCollectionDao askCollectionDao() {
    if (askCollectionDaoImpl != null) {
      return askCollectionDaoImpl;
    } else {
      synchronized(this) {
        if(askCollectionDaoImpl == null) {
          askCollectionDaoImpl = new AskCollectionDaoImpl(this);
        }
        return askCollectionDaoImpl;
      }
    }
  }

  @Override
  public final AskHistoryDao askHistoryDao() {
    // Same pattern as askCollectionDao; after the first call, every call returns the same
    // instance.
    if (askHistoryDaoImpl != null) {
      return askHistoryDaoImpl;
    } else {
      synchronized(this) {
        if(askHistoryDaoImpl == null) {
          askHistoryDaoImpl = new AskHistoryDaoImpl(this);
        }
        return askHistoryDaoImpl;
      }
    }
  }

  @Override
  public final AskUserDao askUserDao() {
    // Same lazy creation, guarded by the same lock as the other accessors.
    if (askUserDaoImpl != null) {
      return askUserDaoImpl;
    } else {
      synchronized(this) {
        if(askUserDaoImpl == null) {
          askUserDaoImpl = new AskUserDaoImpl(this);
        }
        return askUserDaoImpl;
      }
    }
  }

  @Override
  public final MyAskDao myAskDao() {
    // Built at most once; a second thread blocked on the lock finds the field already set and
    // returns it.
    if (myAskDaoImpl != null) {
      return myAskDaoImpl;
    } else {
      synchronized(this) {
        if(myAskDaoImpl == null) {
          myAskDaoImpl = new MyAskDaoImpl(this);
        }
        return myAskDaoImpl;
      }
    }
  }

  @Override
  public final UserPrivacyDao userPrivacyDao() {
    // Same pattern, backed by the userPrivacyDaoImpl field.
    if (userPrivacyDaoImpl != null) {
      return userPrivacyDaoImpl;
    } else {
      synchronized(this) {
        if(userPrivacyDaoImpl == null) {
          userPrivacyDaoImpl = new UserPrivacyDaoImpl(this);
        }
        return userPrivacyDaoImpl;
      }
    }
  }

  @Override
  public final UserImageDao userImageDao() {
    // Same pattern, creating a UserImageDaoImpl on first use.
    if (userImageDaoImpl != null) {
      return userImageDaoImpl;
    } else {
      synchronized(this) {
        if(userImageDaoImpl == null) {
          userImageDaoImpl = new UserImageDaoImpl(this);
        }
        return userImageDaoImpl;
      }
    }
  }

  @Override
  public final ViewBibleHistoryDao viewBibleHistoryDao() {
    // Creates an AskDaoHolder on first use and returns it through the ViewBibleHistoryDao type.
    if (viewBibleHistoryDaoImpl != null) {
      return viewBibleHistoryDaoImpl;
    } else {
      synchronized(this) {
        if(viewBibleHistoryDaoImpl == null) {
          viewBibleHistoryDaoImpl = new AskDaoHolder(this);
        }
        return viewBibleHistoryDaoImpl;
      }
    }
  }

  @Override
  public final VersionCompareDao versionsCompareDao() {
    // The field versionCompareDao holds a VersionsCompareDaoImpl and is created lazily in the same
    // way.
    if (versionCompareDao != null) {
      return versionCompareDao;
    } else {
      synchronized(this) {
        if(versionCompareDao == null) {
          versionCompareDao = new VersionsCompareDaoImpl(this);
        }
        return versionCompareDao;
      }
    }
  }
}
