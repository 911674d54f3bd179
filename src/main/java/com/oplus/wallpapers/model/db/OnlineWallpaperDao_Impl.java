/*
 * Stores and reads online wallpaper records and per-category data versions in a Room-backed SQLite
 * database. Each operation takes a Continuation, except one that returns a Flow. On the way in, a
 * wallpaper's thumbnail and resource file infos become prefixed columns, and categories, formats
 * and URL sets pass through a shared WallpaperDatabaseConverter; the read paths rebuild the
 * objects from cursor columns in reverse. Reads run through CoroutinesRoom.execute without their
 * own transaction and release their pooled query in a finally block. Writes open an explicit
 * transaction and hand reusable prepared statements back afterwards, and updateWallpapers runs the
 * inherited implementation inside one withTransaction block.
 */
package com.oplus.wallpapers.model.db;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabaseKt;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.oplus.wallpapers.model.bean.FileInfo;
import com.oplus.wallpapers.model.bean.FileInfoWithSize;
import com.oplus.wallpapers.model.bean.OnlineWallpaper;
import com.oplus.wallpapers.model.bean.OnlineWallpaperCategory;
import com.oplus.wallpapers.model.bean.OnlineWallpaperFile;
import com.oplus.wallpapers.model.bean.OnlineWallpaperItem;
import com.oplus.wallpapers.model.bean.UrlSet;
import com.oplus.wallpapers.model.bean.WallpaperDataCategory;
import com.oplus.wallpapers.model.bean.WallpaperDataVersion;
import com.oplus.wallpapers.model.bean.WallpaperFormat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * Implements the abstract OnlineWallpaperDao against a single RoomDatabase. Every adapter and
 * shared statement is built once in the constructor and reused for the lifetime of the instance,
 * so the methods below hold no per-call setup besides binding arguments.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class OnlineWallpaperDao_Impl extends OnlineWallpaperDao {
  // Database that every query and write goes through; it also owns the transactions that the write
  // methods begin and end.
  private final RoomDatabase __db;

  // Inserts whole wallpapers with INSERT OR IGNORE, so a row that would violate a table constraint
  // is skipped and any row already stored is left untouched instead of being replaced.
  private final EntityInsertionAdapter<OnlineWallpaper> __insertionAdapterOfOnlineWallpaper;

  // Writes data versions with INSERT OR REPLACE, so a row that conflicts with an existing one is
  // removed and the new category and version pair takes its place.
  private final EntityInsertionAdapter<WallpaperDataVersion> __insertionAdapterOfWallpaperDataVersion;

  // Deletes wallpapers matched only by their _id; no other field of the passed objects is looked
  // at.
  private final EntityDeletionOrUpdateAdapter<OnlineWallpaper> __deletionAdapterOfOnlineWallpaper;

  // Reusable compiled statements. Each write method acquires one, binds its arguments, runs it and
  // must release it afterwards so that later calls can reuse it.
  private final SharedSQLiteStatement __preparedStmtOfRemoveDataVersion;

  // Touches only published_time; every other column of the matched row keeps its value.
  private final SharedSQLiteStatement __preparedStmtOfUpdateWallpaperData;

  private final SharedSQLiteStatement __preparedStmtOfSaveWallpaperThumbnailPath;

  private final SharedSQLiteStatement __preparedStmtOfSaveWallpaperResourcePath;

  // Converter for enums and URL sets, shared by all adapters and queries so that the integer and
  // string encodings written are the same ones read back.
  private final WallpaperDatabaseConverter __wallpaperDatabaseConverter = new WallpaperDatabaseConverter();

  // No database work happens here; each adapter and statement only holds its SQL until it is first
  // acquired.
  public OnlineWallpaperDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfOnlineWallpaper = new EntityInsertionAdapter<OnlineWallpaper>(__db) {
      @Override
      public String createQuery() {
        // Thirteen placeholders in column order: positions 7 to 9 hold the flattened thumbnail and
        // 10 to 13 the flattened resource, and bind below must use exactly this numbering.
        return "INSERT OR IGNORE INTO `online_wallpaper` (`_id`,`aid`,`name`,`category`,`format`,`published_time`,`thumbnail_urls`,`thumbnail_check_code`,`thumbnail_local_path`,`resource_urls`,`resource_check_code`,`resource_size`,`resource_local_path`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OnlineWallpaper value) {
        // Nullable strings bind as SQL NULL rather than failing, so a wallpaper with a null id,
        // aid or name still reaches the database, where only the table's own constraints can
        // reject it.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getAid() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getAid());
        }
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        final Integer _tmp;
        // Category and format are stored as integers produced by the converter; a null result from
        // the converter becomes SQL NULL.
        _tmp = __wallpaperDatabaseConverter.fromCategoryToInt(value.getCategory());
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, _tmp);
        }
        final Integer _tmp_1;
        _tmp_1 = __wallpaperDatabaseConverter.fromFormatToInt(value.getFormat());
        if (_tmp_1 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmp_1);
        }
        // published_time is bound as a number with no NULL branch.
        stmt.bindLong(6, value.getPublishedTime());
        final FileInfo _tmpThumbnail = value.getThumbnail();
        // A missing thumbnail writes NULL into all three thumbnail columns; reading such a row
        // back still gives a non-null FileInfo built from those NULL values.
        if (_tmpThumbnail != null) {
          final String _tmp_2;
          // The whole URL set is serialized into one string column by the converter and parsed
          // back by fromStrToUrlSet on reads.
          _tmp_2 = __wallpaperDatabaseConverter.fromUrlSetToStr(_tmpThumbnail.getUrls());
          if (_tmp_2 == null) {
            stmt.bindNull(7);
          } else {
            stmt.bindString(7, _tmp_2);
          }
          if (_tmpThumbnail.getCheckCode() == null) {
            stmt.bindNull(8);
          } else {
            stmt.bindString(8, _tmpThumbnail.getCheckCode());
          }
          if (_tmpThumbnail.getLocalPath() == null) {
            stmt.bindNull(9);
          } else {
            stmt.bindString(9, _tmpThumbnail.getLocalPath());
          }
        } else {
          stmt.bindNull(7);
          stmt.bindNull(8);
          stmt.bindNull(9);
        }
        // The resource is flattened the same way. When it is null, resource_size at position 12 is
        // NULL as well, whereas a present resource always writes its size as a number.
        final FileInfoWithSize _tmpResource = value.getResource();
        if (_tmpResource != null) {
          final String _tmp_3;
          _tmp_3 = __wallpaperDatabaseConverter.fromUrlSetToStr(_tmpResource.getUrls());
          if (_tmp_3 == null) {
            stmt.bindNull(10);
          } else {
            stmt.bindString(10, _tmp_3);
          }
          if (_tmpResource.getCheckCode() == null) {
            stmt.bindNull(11);
          } else {
            stmt.bindString(11, _tmpResource.getCheckCode());
          }
          stmt.bindLong(12, _tmpResource.getSize());
          if (_tmpResource.getLocalPath() == null) {
            stmt.bindNull(13);
          } else {
            stmt.bindString(13, _tmpResource.getLocalPath());
          }
        } else {
          stmt.bindNull(10);
          stmt.bindNull(11);
          stmt.bindNull(12);
          stmt.bindNull(13);
        }
      }
    };
    this.__insertionAdapterOfWallpaperDataVersion = new EntityInsertionAdapter<WallpaperDataVersion>(__db) {
      @Override
      public String createQuery() {
        // Two placeholders: the category as a converter integer, then the version string.
        return "INSERT OR REPLACE INTO `wallpaper_data_version` (`category`,`version`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WallpaperDataVersion value) {
        final Integer _tmp;
        // Encoded with the data-category conversion, the same one removeDataVersion uses for its
        // WHERE clause.
        _tmp = __wallpaperDatabaseConverter.fromDataCategoryToInt(value.getCategory());
        if (_tmp == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, _tmp);
        }
        // A null version is stored as SQL NULL.
        if (value.getVersion() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getVersion());
        }
      }
    };
    this.__deletionAdapterOfOnlineWallpaper = new EntityDeletionOrUpdateAdapter<OnlineWallpaper>(__db) {
      @Override
      public String createQuery() {
        // Only the _id placeholder is bound, so each row to delete is chosen by id alone.
        return "DELETE FROM `online_wallpaper` WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OnlineWallpaper value) {
        // A null id binds NULL, and since _id = NULL never matches in SQL, such a wallpaper is not
        // deleted and no error is raised.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
      }
    };
    this.__preparedStmtOfRemoveDataVersion = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Deletes every version row for the bound category; removing zero rows is not treated as
        // an error.
        final String _query = "DELETE FROM wallpaper_data_version WHERE category=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateWallpaperData = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The first placeholder is the new time and the second the id; updateWallpaperData binds
        // them in that order.
        final String _query = "UPDATE online_wallpaper SET published_time=? WHERE _id=?";
        return _query;
      }
    };
    this.__preparedStmtOfSaveWallpaperThumbnailPath = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Sets only the thumbnail path; binding a null path clears the column.
        final String _query = "UPDATE online_wallpaper SET thumbnail_local_path=? WHERE _id=?";
        return _query;
      }
    };
    this.__preparedStmtOfSaveWallpaperResourcePath = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Sets only the resource path; binding a null path clears the column.
        final String _query = "UPDATE online_wallpaper SET resource_local_path=? WHERE _id=?";
        return _query;
      }
    };
  }

  // Returns an empty list, so no converter instance has to be supplied from outside; this class
  // creates its own converter in a field.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public Object getDataVersion(final OnlineWallpaperCategory category,
      final Continuation<? super WallpaperDataVersion> $completion) {
    // Looks up the version row for a category and resolves to null when none exists; only the
    // first matching row is read.
    final String _sql = "SELECT * FROM wallpaper_data_version WHERE category=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final Integer _tmp;
    // The OnlineWallpaperCategory argument is encoded to an integer before it is matched against
    // the category column.
    _tmp = __wallpaperDatabaseConverter.fromCategoryToInt(category);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp);
    }
    // Passed to CoroutinesRoom.execute together with the query callable; the false flag means the
    // read opens no transaction of its own.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<WallpaperDataVersion>() {
      @Override
      public WallpaperDataVersion call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are found by name because SELECT * leaves their order to the table definition;
          // a missing column throws instead of reading the wrong field.
          final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
          final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
          final WallpaperDataVersion _result;
          if (_cursor.moveToFirst()) {
            final WallpaperDataCategory _tmpCategory;
            final Integer _tmp_1;
            // Every nullable column is checked with isNull first, because getInt and getString
            // cannot by themselves report a NULL as a null Integer.
            if (_cursor.isNull(_cursorIndexOfCategory)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfCategory);
            }
            // The stored integer is turned back into a WallpaperDataCategory by the converter.
            _tmpCategory = __wallpaperDatabaseConverter.fromIntToDataCategory(_tmp_1);
            final String _tmpVersion;
            if (_cursor.isNull(_cursorIndexOfVersion)) {
              _tmpVersion = null;
            } else {
              _tmpVersion = _cursor.getString(_cursorIndexOfVersion);
            }
            _result = new WallpaperDataVersion(_tmpCategory,_tmpVersion);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Cursor and pooled query are released even when mapping throws; _statement must not be
          // used again after release.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object getWallpaper(final String wallpaperId,
      final Continuation<? super OnlineWallpaper> $completion) {
    // A null id binds NULL, which matches no row in SQL, so the method then resolves to null.
    final String _sql = "SELECT * FROM online_wallpaper WHERE _id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (wallpaperId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, wallpaperId);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<OnlineWallpaper>() {
      @Override
      public OnlineWallpaper call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // All thirteen column indexes are resolved once, before the row is read.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfAid = CursorUtil.getColumnIndexOrThrow(_cursor, "aid");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
          final int _cursorIndexOfFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "format");
          final int _cursorIndexOfPublishedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "published_time");
          final int _cursorIndexOfUrls = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail_urls");
          final int _cursorIndexOfCheckCode = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail_check_code");
          final int _cursorIndexOfLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail_local_path");
          final int _cursorIndexOfUrls_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_urls");
          final int _cursorIndexOfCheckCode_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_check_code");
          final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_size");
          final int _cursorIndexOfLocalPath_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_local_path");
          final OnlineWallpaper _result;
          // Only the first row is used; when the id matches nothing the result is null.
          if (_cursor.moveToFirst()) {
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final String _tmpAid;
            if (_cursor.isNull(_cursorIndexOfAid)) {
              _tmpAid = null;
            } else {
              _tmpAid = _cursor.getString(_cursorIndexOfAid);
            }
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final OnlineWallpaperCategory _tmpCategory;
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfCategory)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfCategory);
            }
            // Category and format integers go back through the converter; a NULL column reaches
            // the converter as null.
            _tmpCategory = __wallpaperDatabaseConverter.fromIntToCategory(_tmp);
            final WallpaperFormat _tmpFormat;
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfFormat)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfFormat);
            }
            _tmpFormat = __wallpaperDatabaseConverter.fromIntToFormat(_tmp_1);
            final long _tmpPublishedTime;
            // published_time and resource_size are read with getLong and no isNull check, so they
            // always come back as plain numbers.
            _tmpPublishedTime = _cursor.getLong(_cursorIndexOfPublishedTime);
            final UrlSet _tmpUrls;
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfUrls)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfUrls);
            }
            // The thumbnail URL string is parsed back into a UrlSet, the reverse of
            // fromUrlSetToStr in the insert adapter.
            _tmpUrls = __wallpaperDatabaseConverter.fromStrToUrlSet(_tmp_2);
            final String _tmpCheckCode;
            if (_cursor.isNull(_cursorIndexOfCheckCode)) {
              _tmpCheckCode = null;
            } else {
              _tmpCheckCode = _cursor.getString(_cursorIndexOfCheckCode);
            }
            final String _tmpLocalPath;
            if (_cursor.isNull(_cursorIndexOfLocalPath)) {
              _tmpLocalPath = null;
            } else {
              _tmpLocalPath = _cursor.getString(_cursorIndexOfLocalPath);
            }
            // A FileInfo is built for every row found, even when all three thumbnail columns are
            // NULL, so callers get a non-null thumbnail object whose fields may be null.
            final FileInfo _tmpThumbnail = new FileInfo(_tmpUrls,_tmpCheckCode,_tmpLocalPath);
            final UrlSet _tmpUrls_1;
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfUrls_1)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfUrls_1);
            }
            _tmpUrls_1 = __wallpaperDatabaseConverter.fromStrToUrlSet(_tmp_3);
            final String _tmpCheckCode_1;
            if (_cursor.isNull(_cursorIndexOfCheckCode_1)) {
              _tmpCheckCode_1 = null;
            } else {
              _tmpCheckCode_1 = _cursor.getString(_cursorIndexOfCheckCode_1);
            }
            final long _tmpSize;
            _tmpSize = _cursor.getLong(_cursorIndexOfSize);
            final String _tmpLocalPath_1;
            if (_cursor.isNull(_cursorIndexOfLocalPath_1)) {
              _tmpLocalPath_1 = null;
            } else {
              _tmpLocalPath_1 = _cursor.getString(_cursorIndexOfLocalPath_1);
            }
            // The resource is rebuilt as FileInfoWithSize including the size column, then both
            // parts go with the scalar fields into the OnlineWallpaper constructor.
            final FileInfoWithSize _tmpResource = new FileInfoWithSize(_tmpUrls_1,_tmpCheckCode_1,_tmpSize,_tmpLocalPath_1);
            _result = new OnlineWallpaper(_tmpId,_tmpAid,_tmpName,_tmpCategory,_tmpFormat,_tmpPublishedTime,_tmpThumbnail,_tmpResource);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object getWallpaperItem(final String wallpaperId,
      final Continuation<? super OnlineWallpaperItem> $completion) {
    // Reads only eight columns, leaving out name, published_time and both check codes, to fill the
    // lighter OnlineWallpaperItem.
    final String _sql = "SELECT _id, aid, category, format, thumbnail_urls, thumbnail_local_path, resource_size, resource_local_path FROM online_wallpaper WHERE _id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (wallpaperId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, wallpaperId);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<OnlineWallpaperItem>() {
      @Override
      public OnlineWallpaperItem call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final OnlineWallpaperItem _result;
          // Columns are read by position 0 to 7, which must follow the SELECT list; reordering the
          // SQL without changing these indexes would put values in the wrong fields.
          if (_cursor.moveToFirst()) {
            final String _tmpId;
            if (_cursor.isNull(0)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(0);
            }
            final String _tmpAid;
            if (_cursor.isNull(1)) {
              _tmpAid = null;
            } else {
              _tmpAid = _cursor.getString(1);
            }
            final OnlineWallpaperCategory _tmpCategory;
            final Integer _tmp;
            if (_cursor.isNull(2)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(2);
            }
            _tmpCategory = __wallpaperDatabaseConverter.fromIntToCategory(_tmp);
            final WallpaperFormat _tmpFormat;
            final Integer _tmp_1;
            if (_cursor.isNull(3)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(3);
            }
            _tmpFormat = __wallpaperDatabaseConverter.fromIntToFormat(_tmp_1);
            final UrlSet _tmpThumbnail;
            final String _tmp_2;
            if (_cursor.isNull(4)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(4);
            }
            // Only the thumbnail URL set is kept here, not a full FileInfo.
            _tmpThumbnail = __wallpaperDatabaseConverter.fromStrToUrlSet(_tmp_2);
            final String _tmpLocalPath;
            if (_cursor.isNull(5)) {
              _tmpLocalPath = null;
            } else {
              _tmpLocalPath = _cursor.getString(5);
            }
            final long _tmpResourceSize;
            // resource_size is read without a NULL check.
            _tmpResourceSize = _cursor.getLong(6);
            final String _tmpResourceLocalPath;
            if (_cursor.isNull(7)) {
              _tmpResourceLocalPath = null;
            } else {
              _tmpResourceLocalPath = _cursor.getString(7);
            }
            _result = new OnlineWallpaperItem(_tmpId,_tmpAid,_tmpCategory,_tmpFormat,_tmpThumbnail,_tmpLocalPath,_tmpResourceSize,_tmpResourceLocalPath);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object getWallpaperItemsInTimeOrder(final OnlineWallpaperCategory category,
      final Continuation<? super List<OnlineWallpaperItem>> $completion) {
    // Newest published_time first; rows with equal times come back in an order SQLite leaves
    // unspecified.
    final String _sql = "SELECT _id, aid, category, format, thumbnail_urls, thumbnail_local_path, resource_size, resource_local_path FROM online_wallpaper WHERE category=? ORDER BY published_time DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final Integer _tmp;
    _tmp = __wallpaperDatabaseConverter.fromCategoryToInt(category);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<OnlineWallpaperItem>>() {
      @Override
      public List<OnlineWallpaperItem> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // The list is sized from the row count; a category with no rows gives an empty list,
          // never null.
          final List<OnlineWallpaperItem> _result = new ArrayList<OnlineWallpaperItem>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final OnlineWallpaperItem _item;
            final String _tmpId;
            if (_cursor.isNull(0)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(0);
            }
            final String _tmpAid;
            if (_cursor.isNull(1)) {
              _tmpAid = null;
            } else {
              _tmpAid = _cursor.getString(1);
            }
            final OnlineWallpaperCategory _tmpCategory;
            final Integer _tmp;
            if (_cursor.isNull(2)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(2);
            }
            _tmpCategory = __wallpaperDatabaseConverter.fromIntToCategory(_tmp);
            final WallpaperFormat _tmpFormat;
            final Integer _tmp_1;
            if (_cursor.isNull(3)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(3);
            }
            _tmpFormat = __wallpaperDatabaseConverter.fromIntToFormat(_tmp_1);
            final UrlSet _tmpThumbnail;
            final String _tmp_2;
            if (_cursor.isNull(4)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(4);
            }
            _tmpThumbnail = __wallpaperDatabaseConverter.fromStrToUrlSet(_tmp_2);
            final String _tmpLocalPath;
            if (_cursor.isNull(5)) {
              _tmpLocalPath = null;
            } else {
              _tmpLocalPath = _cursor.getString(5);
            }
            final long _tmpResourceSize;
            _tmpResourceSize = _cursor.getLong(6);
            final String _tmpResourceLocalPath;
            if (_cursor.isNull(7)) {
              _tmpResourceLocalPath = null;
            } else {
              _tmpResourceLocalPath = _cursor.getString(7);
            }
            _item = new OnlineWallpaperItem(_tmpId,_tmpAid,_tmpCategory,_tmpFormat,_tmpThumbnail,_tmpLocalPath,_tmpResourceSize,_tmpResourceLocalPath);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Flow<List<OnlineWallpaperItem>> getWallpaperItemsInTimeOrderObservable(
      final OnlineWallpaperCategory category) {
    // Same query as getWallpaperItemsInTimeOrder, but returned as a Flow that runs it again
    // whenever the online_wallpaper table changes.
    final String _sql = "SELECT _id, aid, category, format, thumbnail_urls, thumbnail_local_path, resource_size, resource_local_path FROM online_wallpaper WHERE category=? ORDER BY published_time DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final Integer _tmp;
    _tmp = __wallpaperDatabaseConverter.fromCategoryToInt(category);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp);
    }
    // The table name array drives invalidation: a write to online_wallpaper through this database
    // causes a fresh query and emission.
    return CoroutinesRoom.createFlow(__db, false, new String[]{"online_wallpaper"}, new Callable<List<OnlineWallpaperItem>>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public List<OnlineWallpaperItem> call() throws Exception {
        // Each emission opens and closes its own cursor but keeps the bound statement.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<OnlineWallpaperItem> _result = new ArrayList<OnlineWallpaperItem>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final OnlineWallpaperItem _item;
            final String _tmpId;
            if (_cursor.isNull(0)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(0);
            }
            final String _tmpAid;
            if (_cursor.isNull(1)) {
              _tmpAid = null;
            } else {
              _tmpAid = _cursor.getString(1);
            }
            final OnlineWallpaperCategory _tmpCategory;
            final Integer _tmp_1;
            if (_cursor.isNull(2)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(2);
            }
            _tmpCategory = __wallpaperDatabaseConverter.fromIntToCategory(_tmp_1);
            final WallpaperFormat _tmpFormat;
            final Integer _tmp_2;
            if (_cursor.isNull(3)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getInt(3);
            }
            _tmpFormat = __wallpaperDatabaseConverter.fromIntToFormat(_tmp_2);
            final UrlSet _tmpThumbnail;
            final String _tmp_3;
            if (_cursor.isNull(4)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(4);
            }
            _tmpThumbnail = __wallpaperDatabaseConverter.fromStrToUrlSet(_tmp_3);
            final String _tmpLocalPath;
            if (_cursor.isNull(5)) {
              _tmpLocalPath = null;
            } else {
              _tmpLocalPath = _cursor.getString(5);
            }
            final long _tmpResourceSize;
            _tmpResourceSize = _cursor.getLong(6);
            final String _tmpResourceLocalPath;
            if (_cursor.isNull(7)) {
              _tmpResourceLocalPath = null;
            } else {
              _tmpResourceLocalPath = _cursor.getString(7);
            }
            _item = new OnlineWallpaperItem(_tmpId,_tmpAid,_tmpCategory,_tmpFormat,_tmpThumbnail,_tmpLocalPath,_tmpResourceSize,_tmpResourceLocalPath);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  @Override
  public Object getWallpaperItemsRandom(final OnlineWallpaperCategory category,
      final Continuation<? super List<OnlineWallpaperItem>> $completion) {
    // ORDER BY RANDOM() gives a new ordering of the category's rows on each call, so two calls
    // rarely return the same order.
    final String _sql = "SELECT _id, aid, category, format, thumbnail_urls, thumbnail_local_path, resource_size, resource_local_path FROM online_wallpaper WHERE category=? ORDER BY RANDOM()";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final Integer _tmp;
    _tmp = __wallpaperDatabaseConverter.fromCategoryToInt(category);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<OnlineWallpaperItem>>() {
      @Override
      public List<OnlineWallpaperItem> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<OnlineWallpaperItem> _result = new ArrayList<OnlineWallpaperItem>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final OnlineWallpaperItem _item;
            final String _tmpId;
            if (_cursor.isNull(0)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(0);
            }
            final String _tmpAid;
            if (_cursor.isNull(1)) {
              _tmpAid = null;
            } else {
              _tmpAid = _cursor.getString(1);
            }
            final OnlineWallpaperCategory _tmpCategory;
            final Integer _tmp_1;
            if (_cursor.isNull(2)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(2);
            }
            _tmpCategory = __wallpaperDatabaseConverter.fromIntToCategory(_tmp_1);
            final WallpaperFormat _tmpFormat;
            final Integer _tmp_2;
            if (_cursor.isNull(3)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getInt(3);
            }
            _tmpFormat = __wallpaperDatabaseConverter.fromIntToFormat(_tmp_2);
            final UrlSet _tmpThumbnail;
            final String _tmp_3;
            if (_cursor.isNull(4)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(4);
            }
            _tmpThumbnail = __wallpaperDatabaseConverter.fromStrToUrlSet(_tmp_3);
            final String _tmpLocalPath;
            if (_cursor.isNull(5)) {
              _tmpLocalPath = null;
            } else {
              _tmpLocalPath = _cursor.getString(5);
            }
            final long _tmpResourceSize;
            _tmpResourceSize = _cursor.getLong(6);
            final String _tmpResourceLocalPath;
            if (_cursor.isNull(7)) {
              _tmpResourceLocalPath = null;
            } else {
              _tmpResourceLocalPath = _cursor.getString(7);
            }
            _item = new OnlineWallpaperItem(_tmpId,_tmpAid,_tmpCategory,_tmpFormat,_tmpThumbnail,_tmpLocalPath,_tmpResourceSize,_tmpResourceLocalPath);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object getWallpaperResource(final String wallpaperId,
      final Continuation<? super OnlineWallpaperFile> $completion) {
    // Columns are aliased to wallpaperId, urls, check_code and local_path and then read by
    // position 0 to 3; resource_size is not selected.
    final String _sql = "SELECT _id AS wallpaperId, resource_urls AS urls, resource_check_code AS check_code, resource_local_path AS local_path  FROM online_wallpaper WHERE _id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (wallpaperId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, wallpaperId);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<OnlineWallpaperFile>() {
      @Override
      public OnlineWallpaperFile call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final OnlineWallpaperFile _result;
          // When moveToFirst finds no row for this id, the result is null.
          if (_cursor.moveToFirst()) {
            final String _tmpWallpaperId;
            if (_cursor.isNull(0)) {
              _tmpWallpaperId = null;
            } else {
              _tmpWallpaperId = _cursor.getString(0);
            }
            final UrlSet _tmpUrls;
            final String _tmp;
            if (_cursor.isNull(1)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(1);
            }
            _tmpUrls = __wallpaperDatabaseConverter.fromStrToUrlSet(_tmp);
            final String _tmpCheckCode;
            if (_cursor.isNull(2)) {
              _tmpCheckCode = null;
            } else {
              _tmpCheckCode = _cursor.getString(2);
            }
            final String _tmpLocalPath;
            if (_cursor.isNull(3)) {
              _tmpLocalPath = null;
            } else {
              _tmpLocalPath = _cursor.getString(3);
            }
            // The resource comes back as a plain FileInfo without a size and is paired with the id
            // in OnlineWallpaperFile.
            final FileInfo _tmpResource = new FileInfo(_tmpUrls,_tmpCheckCode,_tmpLocalPath);
            _result = new OnlineWallpaperFile(_tmpWallpaperId,_tmpResource);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object getWallpapers(final Continuation<? super List<OnlineWallpaper>> $completion) {
    // No filter and no ORDER BY, so every row is returned in an order SQLite chooses.
    final String _sql = "SELECT * FROM online_wallpaper";
    // The query has no arguments, so zero bind slots are reserved.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<OnlineWallpaper>>() {
      @Override
      public List<OnlineWallpaper> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfAid = CursorUtil.getColumnIndexOrThrow(_cursor, "aid");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
          final int _cursorIndexOfFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "format");
          final int _cursorIndexOfPublishedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "published_time");
          final int _cursorIndexOfUrls = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail_urls");
          final int _cursorIndexOfCheckCode = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail_check_code");
          final int _cursorIndexOfLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail_local_path");
          final int _cursorIndexOfUrls_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_urls");
          final int _cursorIndexOfCheckCode_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_check_code");
          final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_size");
          final int _cursorIndexOfLocalPath_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_local_path");
          // An empty table yields an empty list.
          final List<OnlineWallpaper> _result = new ArrayList<OnlineWallpaper>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final OnlineWallpaper _item;
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final String _tmpAid;
            if (_cursor.isNull(_cursorIndexOfAid)) {
              _tmpAid = null;
            } else {
              _tmpAid = _cursor.getString(_cursorIndexOfAid);
            }
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final OnlineWallpaperCategory _tmpCategory;
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfCategory)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfCategory);
            }
            _tmpCategory = __wallpaperDatabaseConverter.fromIntToCategory(_tmp);
            final WallpaperFormat _tmpFormat;
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfFormat)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfFormat);
            }
            _tmpFormat = __wallpaperDatabaseConverter.fromIntToFormat(_tmp_1);
            final long _tmpPublishedTime;
            _tmpPublishedTime = _cursor.getLong(_cursorIndexOfPublishedTime);
            final UrlSet _tmpUrls;
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfUrls)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfUrls);
            }
            _tmpUrls = __wallpaperDatabaseConverter.fromStrToUrlSet(_tmp_2);
            final String _tmpCheckCode;
            if (_cursor.isNull(_cursorIndexOfCheckCode)) {
              _tmpCheckCode = null;
            } else {
              _tmpCheckCode = _cursor.getString(_cursorIndexOfCheckCode);
            }
            final String _tmpLocalPath;
            if (_cursor.isNull(_cursorIndexOfLocalPath)) {
              _tmpLocalPath = null;
            } else {
              _tmpLocalPath = _cursor.getString(_cursorIndexOfLocalPath);
            }
            final FileInfo _tmpThumbnail = new FileInfo(_tmpUrls,_tmpCheckCode,_tmpLocalPath);
            final UrlSet _tmpUrls_1;
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfUrls_1)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfUrls_1);
            }
            _tmpUrls_1 = __wallpaperDatabaseConverter.fromStrToUrlSet(_tmp_3);
            final String _tmpCheckCode_1;
            if (_cursor.isNull(_cursorIndexOfCheckCode_1)) {
              _tmpCheckCode_1 = null;
            } else {
              _tmpCheckCode_1 = _cursor.getString(_cursorIndexOfCheckCode_1);
            }
            final long _tmpSize;
            _tmpSize = _cursor.getLong(_cursorIndexOfSize);
            final String _tmpLocalPath_1;
            if (_cursor.isNull(_cursorIndexOfLocalPath_1)) {
              _tmpLocalPath_1 = null;
            } else {
              _tmpLocalPath_1 = _cursor.getString(_cursorIndexOfLocalPath_1);
            }
            final FileInfoWithSize _tmpResource = new FileInfoWithSize(_tmpUrls_1,_tmpCheckCode_1,_tmpSize,_tmpLocalPath_1);
            // Each row is rebuilt the same way as in getWallpaper, with a non-null thumbnail and
            // resource object per row.
            _item = new OnlineWallpaper(_tmpId,_tmpAid,_tmpName,_tmpCategory,_tmpFormat,_tmpPublishedTime,_tmpThumbnail,_tmpResource);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object removeDataVersion(final WallpaperDataCategory category,
      final Continuation<? super Unit> $completion) {
    // The true flag marks a write, so Room runs it on its transaction executor; the explicit begin
    // and end below then wrap the single statement.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Acquired before binding and released in the finally block, so the next call can reuse
        // the same compiled statement.
        final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveDataVersion.acquire();
        int _argIndex = 1;
        final Integer _tmp;
        _tmp = __wallpaperDatabaseConverter.fromDataCategoryToInt(category);
        if (_tmp == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, _tmp);
        }
        // The transaction opens after binding; if executeUpdateDelete throws,
        // setTransactionSuccessful is skipped and endTransaction rolls the delete back.
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfRemoveDataVersion.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object removeWallpapers(final List<OnlineWallpaper> wallpapers,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // Deletes each listed wallpaper by _id inside one transaction, so either all deletes
          // commit or none do; an empty list changes nothing.
          __deletionAdapterOfOnlineWallpaper.handleMultiple(wallpapers);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object saveWallpaperResourcePath(final String wallpaperId, final String localPath,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Placeholder 1 is the path and 2 the id, matching SET resource_local_path=? WHERE _id=?;
        // swapping them would write the id into the path column.
        final SupportSQLiteStatement _stmt = __preparedStmtOfSaveWallpaperResourcePath.acquire();
        int _argIndex = 1;
        if (localPath == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, localPath);
        }
        _argIndex = 2;
        if (wallpaperId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, wallpaperId);
        }
        __db.beginTransaction();
        try {
          // An id that does not exist updates zero rows, and that is not reported to the caller.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfSaveWallpaperResourcePath.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object saveWallpaperThumbnailPath(final String wallpaperId, final String localPath,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Same binding order as saveWallpaperResourcePath, applied to the thumbnail path column.
        final SupportSQLiteStatement _stmt = __preparedStmtOfSaveWallpaperThumbnailPath.acquire();
        int _argIndex = 1;
        if (localPath == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, localPath);
        }
        _argIndex = 2;
        if (wallpaperId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, wallpaperId);
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfSaveWallpaperThumbnailPath.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object saveWallpapers(final List<OnlineWallpaper> wallpapers,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // Inserts the whole list in one transaction; rows skipped by OR IGNORE do not stop the
          // others from being inserted.
          __insertionAdapterOfOnlineWallpaper.insert(wallpapers);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object updateDataVersion(final WallpaperDataVersion version,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // OR REPLACE makes this serve as both insert and update for a version row.
          __insertionAdapterOfWallpaperDataVersion.insert(version);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object updateWallpaperData(final String wallpaperId, final long publishedTime,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateWallpaperData.acquire();
        int _argIndex = 1;
        // publishedTime is always bound as a number in slot 1; the id goes in slot 2.
        _stmt.bindLong(_argIndex, publishedTime);
        _argIndex = 2;
        if (wallpaperId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, wallpaperId);
        }
        __db.beginTransaction();
        try {
          // Updates only published_time of the matching row; an unknown id changes nothing and
          // inserts no row.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfUpdateWallpaperData.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object updateWallpapers(final List<OnlineWallpaper> wallpapers,
      final List<? extends OnlineWallpaperCategory> categories, final String dataVersion,
      final Continuation<? super List<OnlineWallpaper>> $completion) {
    // Runs the inherited updateWallpapers body inside RoomDatabase.withTransaction, so the
    // database calls it makes share one transaction and either commit together or roll back
    // together if it throws.
    return RoomDatabaseKt.withTransaction(__db, (__cont) -> super.updateWallpapers(wallpapers,categories,dataVersion,__cont), $completion);
  }
}
