/*
 * Reads and writes per-category byte limits in the wallpaper_file_size_limit table through Room
 * coroutine calls. The constructor prepares an insertion adapter that binds a limit's category,
 * turned into an int by WallpaperDatabaseConverter, and its byte limit into an INSERT OR REPLACE.
 * saveWallpaperFileSizeLimit runs that adapter over a whole list in one transaction, and
 * getWallpaperFileSizeLimit looks up one category and turns the stored int back into a category.
 * One converter instance handles both directions, so toInt and fromIntToOnlineWallpaperCategory
 * must round-trip for lookups to find saved rows.
 */
package com.oplus.wallpapers.core.data.model.db;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.oplus.wallpapers.core.data.model.bean.OnlineWallpaperCategory;
import com.oplus.wallpapers.core.data.model.bean.WallpaperFileSizeLimit;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class WallpaperFileSizeLimitDao_Impl implements WallpaperFileSizeLimitDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<WallpaperFileSizeLimit> __insertionAdapterOfWallpaperFileSizeLimit;

  private final WallpaperDatabaseConverter __wallpaperDatabaseConverter = new WallpaperDatabaseConverter();

  public WallpaperFileSizeLimitDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfWallpaperFileSizeLimit = new EntityInsertionAdapter<WallpaperFileSizeLimit>(__db) {
      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final WallpaperFileSizeLimit value) {
        // category is the primary key, so with INSERT OR REPLACE a second limit for the same
        // category overwrites the first row instead of failing.
        statement.bindLong(1, __wallpaperDatabaseConverter.toInt(value.getCategory()));
        statement.bindLong(2, value.getLimitInByte());
      }

      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `wallpaper_file_size_limit` (`category`,`limitInByte`) VALUES (?,?)";
      }
    };
  }

  @Override
  public Object saveWallpaperFileSizeLimit(final List<WallpaperFileSizeLimit> fileSizeLimits,
      final Continuation<? super Unit> $completion) {
    // true asks Room to run the block on its transaction executor; the explicit begin and end
    // inside make the list insert atomic, so if one element fails, none of the list stays stored.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // An empty list inserts nothing, and the transaction still commits.
          __insertionAdapterOfWallpaperFileSizeLimit.insert(fileSizeLimits);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object getWallpaperFileSizeLimit(final OnlineWallpaperCategory category,
      final Continuation<? super WallpaperFileSizeLimit> $completion) {
    final String _sql = "SELECT * FROM wallpaper_file_size_limit WHERE category=?";
    // acquire hands out a pooled query with one argument slot; it is released in finally only
    // after the cursor is closed, and it must not be touched after release.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, __wallpaperDatabaseConverter.toInt(category));
    // The cancellation signal lets a cancelled coroutine abort the running query.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<WallpaperFileSizeLimit>() {
      @Override
      @Nullable
      public WallpaperFileSizeLimit call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
          final int _cursorIndexOfLimitInByte = CursorUtil.getColumnIndexOrThrow(_cursor, "limitInByte");
          final WallpaperFileSizeLimit _result;
          // At most one row can match because category is the primary key. When no row matches,
          // the result is null, so callers must handle a category that has no stored limit.
          if (_cursor.moveToFirst()) {
            final OnlineWallpaperCategory _tmpCategory;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfCategory);
            _tmpCategory = __wallpaperDatabaseConverter.fromIntToOnlineWallpaperCategory(_tmp);
            final long _tmpLimitInByte;
            _tmpLimitInByte = _cursor.getLong(_cursorIndexOfLimitInByte);
            _result = new WallpaperFileSizeLimit(_tmpCategory,_tmpLimitInByte);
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

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
