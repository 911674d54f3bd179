/*
 * Stores wallpaper data in four SQLite tables through Room: online wallpapers, a version string
 * per category, a file size limit per category, and AI video wallpaper records. createOpenHelper
 * gives Room a RoomOpenHelper whose delegate creates, drops, validates and announces those tables,
 * and the helper itself comes from the factory in the supplied DatabaseConfiguration. onOpen
 * stores the opened connection in mDatabase and starts the invalidation tracker, which watches the
 * same four table names. The three DAO accessors create their implementations lazily, once per
 * database instance, and pass this object to each one as its RoomDatabase.
 */
package com.oplus.wallpapers.core.data.model.db;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.oplus.wallpapers.core.data.model.aiwallpaper.AiVideoWallpaperDao;
import com.oplus.wallpapers.core.data.model.aiwallpaper.AiVideoWallpaperDao_Impl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class WallpaperDatabase_Impl extends WallpaperDatabase {
  // Each DAO field is volatile so that the unlocked null check in its accessor sees an instance
  // fully published by another thread; the field stays null until its accessor first runs.
  private volatile OnlineWallpaperDao _onlineWallpaperDao;

  private volatile WallpaperFileSizeLimitDao _wallpaperFileSizeLimitDao;

  private volatile AiVideoWallpaperDao _aiVideoWallpaperDao;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // RoomOpenHelper compares schema version 9 and the two hash strings passed after the delegate
    // with what the file already holds, and from that decides whether to open, migrate or reject
    // it; a change to any table definition here must change the DDL, the validation below and
    // these values together.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(9) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // This DDL must match onValidateSchema column for column: status defaults to 'new' and
        // resourceType to 1 here, and the validator expects exactly those default strings, so
        // editing one side only makes every later open fail validation.
        db.execSQL("CREATE TABLE IF NOT EXISTS `online_wallpaper` (`_id` TEXT NOT NULL, `aid` TEXT NOT NULL, `versionCode` TEXT, `name` TEXT NOT NULL, `category` INTEGER NOT NULL, `format` INTEGER NOT NULL, `status` TEXT NOT NULL DEFAULT 'new', `sub_category` TEXT, `parent` TEXT, `published_time` INTEGER NOT NULL, `section` TEXT, `resourceType` INTEGER NOT NULL DEFAULT 1, `thumbnail_urls` TEXT NOT NULL, `thumbnail_check_code` TEXT NOT NULL, `thumbnail_local_path` TEXT, `thumbnail_info_urls` TEXT, `thumbnail_info_check_code` TEXT, `thumbnail_info_local_path` TEXT, `resource_urls` TEXT NOT NULL, `resource_check_code` TEXT NOT NULL, `resource_size` INTEGER NOT NULL, `resource_local_path` TEXT, `resource_local_video_path` TEXT, PRIMARY KEY(`_id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `wallpaper_data_version` (`category` INTEGER NOT NULL, `version` TEXT NOT NULL, PRIMARY KEY(`category`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `wallpaper_file_size_limit` (`category` INTEGER NOT NULL, `limitInByte` INTEGER NOT NULL, PRIMARY KEY(`category`))");
        // Because id is AUTOINCREMENT, SQLite never reuses the id of a deleted AI video row; the
        // next statement adds a non-unique index on rank.
        db.execSQL("CREATE TABLE IF NOT EXISTS `AiVideoWallpaperData` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `ssoid` TEXT, `aiWallpaperPreViewPath` TEXT NOT NULL, `aiWallpaperVideo` TEXT, `aiWallpaperPreViewPath2D` TEXT NOT NULL, `aiWallpaperVideo2D` TEXT, `aiWallpaperPreViewPath3D` TEXT NOT NULL, `aiWallpaperVideo3D` TEXT, `chooserVideoStyle` INTEGER NOT NULL, `state` INTEGER NOT NULL, `inferencePercentage` INTEGER NOT NULL, `uploadProcess` REAL NOT NULL, `downloadProcess` REAL NOT NULL, `remainedInferenceLatency` INTEGER NOT NULL, `predictedInferenceLatency` INTEGER NOT NULL, `uploadOutTime` INTEGER NOT NULL, `startTaskTime` INTEGER NOT NULL, `jobId` TEXT, `generateType` TEXT, `rank` INTEGER NOT NULL, `dataSourceType` INTEGER NOT NULL)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_AiVideoWallpaperData_rank` ON `AiVideoWallpaperData` (`rank`)");
        // The master table holds one row whose identity hash equals the first hash passed to
        // RoomOpenHelper; INSERT OR REPLACE keeps it at one row if this runs again on an existing
        // file.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'e5441d7d19ce2691abaad58914535b5a')");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        // IF EXISTS keeps each drop from failing when a table was never created; every stored row
        // is lost, and registered callbacks hear of it through onDestructiveMigration once all
        // four tables are gone.
        db.execSQL("DROP TABLE IF EXISTS `online_wallpaper`");
        db.execSQL("DROP TABLE IF EXISTS `wallpaper_data_version`");
        db.execSQL("DROP TABLE IF EXISTS `wallpaper_file_size_limit`");
        db.execSQL("DROP TABLE IF EXISTS `AiVideoWallpaperData`");
        // mCallbacks is read once into a local so the loop walks a single list; null means no
        // callbacks were registered, and the loop is skipped.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // mDatabase is set before the tracker is initialised and before user callbacks run, so
        // both already see this connection as the open database.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        // Room removes FTS sync triggers before any migration step; none of the four tables
        // created here is an FTS table.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(
          @NonNull final SupportSQLiteDatabase db) {
        // Each table is checked in turn: its expected TableInfo is built and compared with
        // TableInfo.read from the file. The first mismatch returns a failed result naming the
        // table, its entity class and both descriptions, and later tables are not checked.
        final HashMap<String, TableInfo.Column> _columnsOnlineWallpaper = new HashMap<String, TableInfo.Column>(23);
        // The Column arguments are the name, the type affinity, the not-null flag, the position in
        // the primary key (1 for the single key column, 0 for all others) and the default value as
        // SQL text.
        _columnsOnlineWallpaper.put("_id", new TableInfo.Column("_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOnlineWallpaper.put("aid", new TableInfo.Column("aid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOnlineWallpaper.put("versionCode", new TableInfo.Column("versionCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOnlineWallpaper.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOnlineWallpaper.put("category", new TableInfo.Column("category", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOnlineWallpaper.put("format", new TableInfo.Column("format", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOnlineWallpaper.put("status", new TableInfo.Column("status", "TEXT", true, 0, "'new'", TableInfo.CREATED_FROM_ENTITY));
        _columnsOnlineWallpaper.put("sub_category", new TableInfo.Column("sub_category", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOnlineWallpaper.put("parent", new TableInfo.Column("parent", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOnlineWallpaper.put("published_time", new TableInfo.Column("published_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOnlineWallpaper.put("section", new TableInfo.Column("section", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOnlineWallpaper.put("resourceType", new TableInfo.Column("resourceType", "INTEGER", true, 0, "1", TableInfo.CREATED_FROM_ENTITY));
        _columnsOnlineWallpaper.put("thumbnail_urls", new TableInfo.Column("thumbnail_urls", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOnlineWallpaper.put("thumbnail_check_code", new TableInfo.Column("thumbnail_check_code", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOnlineWallpaper.put("thumbnail_local_path", new TableInfo.Column("thumbnail_local_path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOnlineWallpaper.put("thumbnail_info_urls", new TableInfo.Column("thumbnail_info_urls", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOnlineWallpaper.put("thumbnail_info_check_code", new TableInfo.Column("thumbnail_info_check_code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOnlineWallpaper.put("thumbnail_info_local_path", new TableInfo.Column("thumbnail_info_local_path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOnlineWallpaper.put("resource_urls", new TableInfo.Column("resource_urls", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOnlineWallpaper.put("resource_check_code", new TableInfo.Column("resource_check_code", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOnlineWallpaper.put("resource_size", new TableInfo.Column("resource_size", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOnlineWallpaper.put("resource_local_path", new TableInfo.Column("resource_local_path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOnlineWallpaper.put("resource_local_video_path", new TableInfo.Column("resource_local_video_path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The expected foreign key and index sets are empty, so an index or foreign key on the
        // file's table also counts as a mismatch.
        final HashSet<TableInfo.ForeignKey> _foreignKeysOnlineWallpaper = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesOnlineWallpaper = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoOnlineWallpaper = new TableInfo("online_wallpaper", _columnsOnlineWallpaper, _foreignKeysOnlineWallpaper, _indicesOnlineWallpaper);
        // read describes whatever the file currently holds; a missing table comes back with no
        // columns and so fails the comparison as well.
        final TableInfo _existingOnlineWallpaper = TableInfo.read(db, "online_wallpaper");
        if (!_infoOnlineWallpaper.equals(_existingOnlineWallpaper)) {
          return new RoomOpenHelper.ValidationResult(false, "online_wallpaper(com.oplus.wallpapers.core.data.model.bean.OnlineWallpaper).\n"
                  + " Expected:\n" + _infoOnlineWallpaper + "\n"
                  + " Found:\n" + _existingOnlineWallpaper);
        }
        final HashMap<String, TableInfo.Column> _columnsWallpaperDataVersion = new HashMap<String, TableInfo.Column>(2);
        _columnsWallpaperDataVersion.put("category", new TableInfo.Column("category", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWallpaperDataVersion.put("version", new TableInfo.Column("version", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysWallpaperDataVersion = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesWallpaperDataVersion = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoWallpaperDataVersion = new TableInfo("wallpaper_data_version", _columnsWallpaperDataVersion, _foreignKeysWallpaperDataVersion, _indicesWallpaperDataVersion);
        final TableInfo _existingWallpaperDataVersion = TableInfo.read(db, "wallpaper_data_version");
        if (!_infoWallpaperDataVersion.equals(_existingWallpaperDataVersion)) {
          return new RoomOpenHelper.ValidationResult(false, "wallpaper_data_version(com.oplus.wallpapers.core.data.model.bean.WallpaperDataVersion).\n"
                  + " Expected:\n" + _infoWallpaperDataVersion + "\n"
                  + " Found:\n" + _existingWallpaperDataVersion);
        }
        final HashMap<String, TableInfo.Column> _columnsWallpaperFileSizeLimit = new HashMap<String, TableInfo.Column>(2);
        _columnsWallpaperFileSizeLimit.put("category", new TableInfo.Column("category", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWallpaperFileSizeLimit.put("limitInByte", new TableInfo.Column("limitInByte", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysWallpaperFileSizeLimit = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesWallpaperFileSizeLimit = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoWallpaperFileSizeLimit = new TableInfo("wallpaper_file_size_limit", _columnsWallpaperFileSizeLimit, _foreignKeysWallpaperFileSizeLimit, _indicesWallpaperFileSizeLimit);
        final TableInfo _existingWallpaperFileSizeLimit = TableInfo.read(db, "wallpaper_file_size_limit");
        if (!_infoWallpaperFileSizeLimit.equals(_existingWallpaperFileSizeLimit)) {
          return new RoomOpenHelper.ValidationResult(false, "wallpaper_file_size_limit(com.oplus.wallpapers.core.data.model.bean.WallpaperFileSizeLimit).\n"
                  + " Expected:\n" + _infoWallpaperFileSizeLimit + "\n"
                  + " Found:\n" + _existingWallpaperFileSizeLimit);
        }
        final HashMap<String, TableInfo.Column> _columnsAiVideoWallpaperData = new HashMap<String, TableInfo.Column>(21);
        _columnsAiVideoWallpaperData.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAiVideoWallpaperData.put("ssoid", new TableInfo.Column("ssoid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAiVideoWallpaperData.put("aiWallpaperPreViewPath", new TableInfo.Column("aiWallpaperPreViewPath", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAiVideoWallpaperData.put("aiWallpaperVideo", new TableInfo.Column("aiWallpaperVideo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAiVideoWallpaperData.put("aiWallpaperPreViewPath2D", new TableInfo.Column("aiWallpaperPreViewPath2D", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAiVideoWallpaperData.put("aiWallpaperVideo2D", new TableInfo.Column("aiWallpaperVideo2D", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAiVideoWallpaperData.put("aiWallpaperPreViewPath3D", new TableInfo.Column("aiWallpaperPreViewPath3D", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAiVideoWallpaperData.put("aiWallpaperVideo3D", new TableInfo.Column("aiWallpaperVideo3D", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAiVideoWallpaperData.put("chooserVideoStyle", new TableInfo.Column("chooserVideoStyle", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAiVideoWallpaperData.put("state", new TableInfo.Column("state", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAiVideoWallpaperData.put("inferencePercentage", new TableInfo.Column("inferencePercentage", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAiVideoWallpaperData.put("uploadProcess", new TableInfo.Column("uploadProcess", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAiVideoWallpaperData.put("downloadProcess", new TableInfo.Column("downloadProcess", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAiVideoWallpaperData.put("remainedInferenceLatency", new TableInfo.Column("remainedInferenceLatency", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAiVideoWallpaperData.put("predictedInferenceLatency", new TableInfo.Column("predictedInferenceLatency", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAiVideoWallpaperData.put("uploadOutTime", new TableInfo.Column("uploadOutTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAiVideoWallpaperData.put("startTaskTime", new TableInfo.Column("startTaskTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAiVideoWallpaperData.put("jobId", new TableInfo.Column("jobId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAiVideoWallpaperData.put("generateType", new TableInfo.Column("generateType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAiVideoWallpaperData.put("rank", new TableInfo.Column("rank", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAiVideoWallpaperData.put("dataSourceType", new TableInfo.Column("dataSourceType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAiVideoWallpaperData = new HashSet<TableInfo.ForeignKey>(0);
        // AiVideoWallpaperData is the only table with an index, so its expected set has to repeat
        // index_AiVideoWallpaperData_rank with the same name, non-unique flag, column and ASC
        // order used by the CREATE INDEX statement.
        final HashSet<TableInfo.Index> _indicesAiVideoWallpaperData = new HashSet<TableInfo.Index>(1);
        _indicesAiVideoWallpaperData.add(new TableInfo.Index("index_AiVideoWallpaperData_rank", false, Arrays.asList("rank"), Arrays.asList("ASC")));
        final TableInfo _infoAiVideoWallpaperData = new TableInfo("AiVideoWallpaperData", _columnsAiVideoWallpaperData, _foreignKeysAiVideoWallpaperData, _indicesAiVideoWallpaperData);
        final TableInfo _existingAiVideoWallpaperData = TableInfo.read(db, "AiVideoWallpaperData");
        if (!_infoAiVideoWallpaperData.equals(_existingAiVideoWallpaperData)) {
          return new RoomOpenHelper.ValidationResult(false, "AiVideoWallpaperData(com.oplus.wallpapers.core.data.model.bean.AiVideoWallpaperData).\n"
                  + " Expected:\n" + _infoAiVideoWallpaperData + "\n"
                  + " Found:\n" + _existingAiVideoWallpaperData);
        }
        // The result is valid only when all four tables matched.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "e5441d7d19ce2691abaad58914535b5a", "e24d288041a72eb75622790aab23ece7");
    // The open helper is built from the configured factory, the database name and the callback
    // above; the create, migrate and open steps run only when a connection is first requested from
    // it.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
        .name(config.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // There are no FTS shadow tables and no views, so both maps are empty and the tracker watches
    // only the four tables listed.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "online_wallpaper","wallpaper_data_version","wallpaper_file_size_limit","AiVideoWallpaperData");
  }

  @Override
  public void clearAllTables() {
    // Calls from the main thread are rejected unless the configuration allows main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All four DELETEs run in one transaction, so either every table is emptied or, if one
      // statement fails, none is.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `online_wallpaper`");
      _db.execSQL("DELETE FROM `wallpaper_data_version`");
      _db.execSQL("DELETE FROM `wallpaper_file_size_limit`");
      _db.execSQL("DELETE FROM `AiVideoWallpaperData`");
      super.setTransactionSuccessful();
    } finally {
      // The checkpoint and VACUUM run in finally, even after a failed delete. The checkpoint moves
      // WAL content into the main file, and VACUUM is skipped while an outer transaction is still
      // open because SQLite cannot vacuum inside a transaction.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Each DAO interface is mapped to the converter classes its implementation asks Room to
    // supply; WallpaperFileSizeLimitDao_Impl asks for none and builds its own
    // WallpaperDatabaseConverter.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(OnlineWallpaperDao.class, OnlineWallpaperDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(WallpaperFileSizeLimitDao.class, WallpaperFileSizeLimitDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(AiVideoWallpaperDao.class, AiVideoWallpaperDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No auto-migration specs are declared, and getAutoMigrations below likewise returns an empty
    // list.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  @Override
  public OnlineWallpaperDao onlineWallpaperDao() {
    // The fast path reads the volatile field without a lock. Inside the synchronized block the
    // null check runs again, so two callers racing here still share one OnlineWallpaperDao_Impl;
    // the other two accessors use the same pattern and lock the same monitor.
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

  @Override
  public AiVideoWallpaperDao aiVideoWallpaperDao() {
    if (_aiVideoWallpaperDao != null) {
      return _aiVideoWallpaperDao;
    } else {
      synchronized(this) {
        if(_aiVideoWallpaperDao == null) {
          _aiVideoWallpaperDao = new AiVideoWallpaperDao_Impl(this);
        }
        return _aiVideoWallpaperDao;
      }
    }
  }
}
