/*
 * Stores and reads per-category wallpaper file size limits in the wallpaper_file_size_limit table.
 * Both methods take a Continuation and run their work through CoroutinesRoom.execute on the shared
 * database. The category enum is turned into an int key by the WallpaperDatabaseConverter this
 * object owns, for writes and lookups alike, and turned back into a category when a row is read.
 */
package com.oplus.wallpapers.model.db;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;

import com.oplus.wallpapers.model.bean.OnlineWallpaperCategory;
import com.oplus.wallpapers.model.bean.WallpaperFileSizeLimit;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

@SuppressWarnings({"unchecked", "deprecation"})
public final class WallpaperFileSizeLimitDao_Impl implements WallpaperFileSizeLimitDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<WallpaperFileSizeLimit> __insertionAdapterOfWallpaperFileSizeLimit;

  private final WallpaperDatabaseConverter __wallpaperDatabaseConverter = new WallpaperDatabaseConverter();

  public WallpaperFileSizeLimitDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    // Each insert uses INSERT OR REPLACE on the category primary key, so saving a category that
    // already has a limit overwrites its byte count instead of failing.
    this.__insertionAdapterOfWallpaperFileSizeLimit = new EntityInsertionAdapter<WallpaperFileSizeLimit>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `wallpaper_file_size_limit` (`category`,`limitInByte`) VALUES (?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement,
          final WallpaperFileSizeLimit entity) {
        // A null from the converter is bound as SQL NULL; otherwise the category key goes in slot
        // 1, and the limit always goes in slot 2.
        final Integer _tmp = __wallpaperDatabaseConverter.fromCategoryToInt(entity.getCategory());
        if (_tmp == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, _tmp);
        }
        statement.bindLong(2, entity.getLimitInByte());
      }
    };
  }

  @Override
  public Object saveWallpaperFileSizeLimit(final List<WallpaperFileSizeLimit> limits,
      final Continuation<? super Unit> continuation) {
    // The true flag runs this in a transaction context, and the explicit transaction lands the
    // whole list together: if one insert throws, endTransaction without success rolls all of them
    // back.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfWallpaperFileSizeLimit.insert(limits);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object getWallpaperFileSizeLimit(final OnlineWallpaperCategory category,
      final Continuation<? super WallpaperFileSizeLimit> continuation) {
    final String _sql = "SELECT * FROM wallpaper_file_size_limit WHERE category=?";
    // Acquires a pooled query with one argument; it must be released, which the finally block
    // below does after the cursor is read.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    final Integer _tmp = __wallpaperDatabaseConverter.fromCategoryToInt(category);
    if (_tmp == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindLong(1, _tmp);
    }
    // The signal lets a cancelled coroutine abort the running query.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<WallpaperFileSizeLimit>() {
      @Override
      public WallpaperFileSizeLimit call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are looked up by name, so the column order of SELECT * does not matter; a
          // missing column throws.
          final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
          final int _cursorIndexOfLimitInByte = CursorUtil.getColumnIndexOrThrow(_cursor, "limitInByte");
          final WallpaperFileSizeLimit _result;
          // Only the first row is read; with category as the key there is at most one, and a
          // category with no stored limit yields null.
          if (_cursor.moveToFirst()) {
            final Integer _tmpCategory;
            if (_cursor.isNull(_cursorIndexOfCategory)) {
              _tmpCategory = null;
            } else {
              _tmpCategory = _cursor.getInt(_cursorIndexOfCategory);
            }
            final OnlineWallpaperCategory _tmpCategory1 = __wallpaperDatabaseConverter.fromIntToCategory(_tmpCategory);
            final long _tmpLimitInByte;
            _tmpLimitInByte = _cursor.getLong(_cursorIndexOfLimitInByte);
            _result = new WallpaperFileSizeLimit(_tmpCategory1,_tmpLimitInByte);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
