/*
 * Implements the wallpaper database on top of Room. It builds the open helper that creates, drops
 * and validates three tables (online wallpapers, data versions per category and file size limits
 * per category) and records an identity hash in room_master_table. Opening the database stores it
 * and starts the invalidation tracker, which watches the same three tables. clearAllTables empties
 * those tables in one transaction and then compacts the file. The two DAO accessors lazily create
 * one instance each, shared across threads, and pass this database so their queries run through
 * it.
 */
package com.oplus.wallpapers.model.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.RoomOpenHelper;
import androidx.room.InvalidationTracker;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import androidx.room.migration.Migration;

import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

@SuppressWarnings({"unchecked", "deprecation"})
public final class WallpaperDatabase_Impl extends WallpaperDatabase {
  // Volatile so that a DAO built under the lock in onlineWallpaperDao is fully visible to threads
  // that read this field without the lock.
  private volatile OnlineWallpaperDao _onlineWallpaperDao;

  private volatile WallpaperFileSizeLimitDao _wallpaperFileSizeLimitDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(
      final DatabaseConfiguration configuration) {
    // The delegate carries schema version 2; the hash strings passed after it are compared with
    // the identity hash stored in room_master_table when an existing file is opened.
    final androidx.room.RoomOpenHelper _openHelper = new androidx.room.RoomOpenHelper(configuration,
        new androidx.room.RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(final SupportSQLiteDatabase db) {
        // All three tables use IF NOT EXISTS so that running this on a file that already has them
        // does not fail; only thumbnail_local_path and resource_local_path in online_wallpaper may
        // be null.
        db.execSQL("CREATE TABLE IF NOT EXISTS `online_wallpaper` (`_id` TEXT NOT NULL, `aid` TEXT NOT NULL, `name` TEXT NOT NULL, `category` INTEGER NOT NULL, `format` INTEGER NOT NULL, `published_time` INTEGER NOT NULL, `thumbnail_urls` TEXT NOT NULL, `thumbnail_check_code` TEXT NOT NULL, `thumbnail_local_path` TEXT, `resource_urls` TEXT NOT NULL, `resource_check_code` TEXT NOT NULL, `resource_size` INTEGER NOT NULL, `resource_local_path` TEXT, PRIMARY KEY(`_id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `wallpaper_data_version` (`category` INTEGER NOT NULL, `version` TEXT NOT NULL, PRIMARY KEY(`category`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `wallpaper_file_size_limit` (`category` INTEGER NOT NULL, `limitInByte` INTEGER NOT NULL, PRIMARY KEY(`category`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Replaces the single master row with this schema's identity hash, so a later open can
        // tell whether the file matches this schema.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '6ccbeca46b001b0c12ec988ac0451a69')");
      }

      @Override
      public void dropAllTables(final SupportSQLiteDatabase db) {
        // Drops only the three data tables and leaves room_master_table; callbacks hear of the
        // destructive migration only after the drops.
        db.execSQL("DROP TABLE IF EXISTS `online_wallpaper`");
        db.execSQL("DROP TABLE IF EXISTS `wallpaper_data_version`");
        db.execSQL("DROP TABLE IF EXISTS `wallpaper_file_size_limit`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(final SupportSQLiteDatabase db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(final SupportSQLiteDatabase db) {
        // The database is stored and the invalidation tracker initialised before any callback
        // runs, so callbacks can already query and observe tables.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(final SupportSQLiteDatabase db) {
        // Removes full-text-search sync triggers before migrations run.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(final SupportSQLiteDatabase db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(
          final SupportSQLiteDatabase db) {
        // The expected schema of each table is rebuilt here and compared with what TableInfo.read
        // finds in the file. The first table that differs ends the check with a message showing
        // both, and the result is valid only when all three match.
        final HashMap<String, TableInfo.Column> _columnsOnlineWallpaper = new HashMap<String, TableInfo.Column>(13);
        // Column arguments are name, SQL type, not-null flag, position in the primary key (0 for
        // none), default value and origin; here _id is the only key column, at position 1.
        _columnsOnlineWallpaper.put("_id", new TableInfo.Column("_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOnlineWallpaper.put("aid", new TableInfo.Column("aid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOnlineWallpaper.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOnlineWallpaper.put("category", new TableInfo.Column("category", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOnlineWallpaper.put("format", new TableInfo.Column("format", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOnlineWallpaper.put("published_time", new TableInfo.Column("published_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOnlineWallpaper.put("thumbnail_urls", new TableInfo.Column("thumbnail_urls", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOnlineWallpaper.put("thumbnail_check_code", new TableInfo.Column("thumbnail_check_code", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The two local-path columns are the only nullable ones, matching the table created above;
        // any difference in type, nullability or key fails validation.
        _columnsOnlineWallpaper.put("thumbnail_local_path", new TableInfo.Column("thumbnail_local_path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOnlineWallpaper.put("resource_urls", new TableInfo.Column("resource_urls", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOnlineWallpaper.put("resource_check_code", new TableInfo.Column("resource_check_code", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOnlineWallpaper.put("resource_size", new TableInfo.Column("resource_size", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOnlineWallpaper.put("resource_local_path", new TableInfo.Column("resource_local_path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysOnlineWallpaper = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesOnlineWallpaper = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoOnlineWallpaper = new TableInfo("online_wallpaper", _columnsOnlineWallpaper, _foreignKeysOnlineWallpaper, _indicesOnlineWallpaper);
        final TableInfo _existingOnlineWallpaper = TableInfo.read(db, "online_wallpaper");
        if (!_infoOnlineWallpaper.equals(_existingOnlineWallpaper)) {
          return new RoomOpenHelper.ValidationResult(false, "online_wallpaper(com.oplus.wallpapers.model.bean.OnlineWallpaper).\n"
                  + " Expected:\n" + _infoOnlineWallpaper + "\n"
                  + " Found:\n" + _existingOnlineWallpaper);
        }
        final HashMap<String, TableInfo.Column> _columnsWallpaperDataVersion = new HashMap<String, TableInfo.Column>(2);
        // category is the primary key of this table, so there is one version row per category.
        _columnsWallpaperDataVersion.put("category", new TableInfo.Column("category", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWallpaperDataVersion.put("version", new TableInfo.Column("version", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysWallpaperDataVersion = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesWallpaperDataVersion = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoWallpaperDataVersion = new TableInfo("wallpaper_data_version", _columnsWallpaperDataVersion, _foreignKeysWallpaperDataVersion, _indicesWallpaperDataVersion);
        final TableInfo _existingWallpaperDataVersion = TableInfo.read(db, "wallpaper_data_version");
        if (!_infoWallpaperDataVersion.equals(_existingWallpaperDataVersion)) {
          return new RoomOpenHelper.ValidationResult(false, "wallpaper_data_version(com.oplus.wallpapers.model.bean.WallpaperDataVersion).\n"
                  + " Expected:\n" + _infoWallpaperDataVersion + "\n"
                  + " Found:\n" + _existingWallpaperDataVersion);
        }
        final HashMap<String, TableInfo.Column> _columnsWallpaperFileSizeLimit = new HashMap<String, TableInfo.Column>(2);
        // Likewise one limit row per category, which the DAO's INSERT OR REPLACE relies on to
        // overwrite an existing limit.
        _columnsWallpaperFileSizeLimit.put("category", new TableInfo.Column("category", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWallpaperFileSizeLimit.put("limitInByte", new TableInfo.Column("limitInByte", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysWallpaperFileSizeLimit = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesWallpaperFileSizeLimit = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoWallpaperFileSizeLimit = new TableInfo("wallpaper_file_size_limit", _columnsWallpaperFileSizeLimit, _foreignKeysWallpaperFileSizeLimit, _indicesWallpaperFileSizeLimit);
        final TableInfo _existingWallpaperFileSizeLimit = TableInfo.read(db, "wallpaper_file_size_limit");
        if (!_infoWallpaperFileSizeLimit.equals(_existingWallpaperFileSizeLimit)) {
          return new RoomOpenHelper.ValidationResult(false, "wallpaper_file_size_limit(com.oplus.wallpapers.model.bean.WallpaperFileSizeLimit).\n"
                  + " Expected:\n" + _infoWallpaperFileSizeLimit + "\n"
                  + " Found:\n" + _existingWallpaperFileSizeLimit);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "6ccbeca46b001b0c12ec988ac0451a69", "af6357ff614b00e0223d9cd11696efaa");
    // The configured helper factory builds the real SQLite helper, with the RoomOpenHelper as its
    // callback so create, upgrade and open events reach the delegate above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openHelper).build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // No shadow tables or views exist, so both maps are empty, and the tracker watches exactly the
    // three data tables.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "online_wallpaper","wallpaper_data_version","wallpaper_file_size_limit");
  }

  @Override
  public void clearAllTables() {
    // Fails on the main thread unless the database allows main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The three deletes share one transaction, so either all tables are emptied or, if one
      // fails, none are.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `online_wallpaper`");
      _db.execSQL("DELETE FROM `wallpaper_data_version`");
      _db.execSQL("DELETE FROM `wallpaper_file_size_limit`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full WAL checkpoint writes pending changes into the main
      // file before VACUUM compacts it.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite cannot VACUUM inside a transaction, so when this call runs nested in a caller's
      // transaction the file is not compacted.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps each DAO class to the type converter classes it needs; the file size limit DAO returns
    // an empty list.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(OnlineWallpaperDao.class, OnlineWallpaperDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(WallpaperFileSizeLimitDao.class, WallpaperFileSizeLimitDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<Object>> getRequiredAutoMigrationSpecs() {
    // Returns an empty set because no auto-migration specs are declared, and getAutoMigrations
    // likewise returns an empty list.
    final HashSet<Class<Object>> _autoMigrationSpecsSet = new HashSet<Class<Object>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      final Map<Class<Object>, Object> autoMigrationSpecsMap) {
    final List<Migration> _autoMigrations = Arrays.asList(new Migration[0]);
    return _autoMigrations;
  }

  @Override
  public OnlineWallpaperDao onlineWallpaperDao() {
    // Double-checked locking: the unlocked read serves the common case, and the second check
    // inside the lock makes two racing threads end up with the same instance.
    if (_onlineWallpaperDao != null) {
      return _onlineWallpaperDao;
    } else {
      synchronized(this) {
        if(_onlineWallpaperDao == null) {
          _onlineWallpaperDao = new OnlineWallpaperDao_Impl(this);
        }
        return _onlineWallpaperDao;
      }
    }
  }

  @Override
  public WallpaperFileSizeLimitDao fileSizeLimitDao() {
    // Same pattern as onlineWallpaperDao, on its own field but under the same lock on this
    // database.
    if (_wallpaperFileSizeLimitDao != null) {
      return _wallpaperFileSizeLimitDao;
    } else {
      synchronized(this) {
        if(_wallpaperFileSizeLimitDao == null) {
          _wallpaperFileSizeLimitDao = new WallpaperFileSizeLimitDao_Impl(this);
        }
        return _wallpaperFileSizeLimitDao;
      }
    }
  }
}
