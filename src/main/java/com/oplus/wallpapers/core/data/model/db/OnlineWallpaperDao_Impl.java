/*
 * Maps the online_wallpaper and wallpaper_data_version tables to wallpaper beans, with every Room
 * coroutine DAO call running its SQL through CoroutinesRoom. Reads build a RoomSQLiteQuery, wrap
 * it in a firstRow or allRows callable that turns each cursor row into a bean through a RowReader,
 * and hand that callable to read. Single-row updates go through write, which fills one of four
 * reusable SharedSQLiteStatements and runs it in its own transaction. Bulk inserts and deletes use
 * the entity adapters inside explicit transactions. The one WallpaperDatabaseConverter instance is
 * shared by every bind and read, so a value always goes out and comes back through the same
 * mapping.
 */
package com.oplus.wallpapers.core.data.model.db;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.oplus.wallpapers.core.data.model.bean.FileInfo;
import com.oplus.wallpapers.core.data.model.bean.FileInfoWithSize;
import com.oplus.wallpapers.core.data.model.bean.OnlineWallpaper;
import com.oplus.wallpapers.core.data.model.bean.OnlineWallpaperCategory;
import com.oplus.wallpapers.core.data.model.bean.OnlineWallpaperFile;
import com.oplus.wallpapers.core.data.model.bean.OnlineWallpaperItem;
import com.oplus.wallpapers.core.data.model.bean.UrlSet;
import com.oplus.wallpapers.core.data.model.bean.WallpaperCategory;
import com.oplus.wallpapers.core.data.model.bean.WallpaperDataCategory;
import com.oplus.wallpapers.core.data.model.bean.WallpaperDataVersion;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

/**
 * Room implementation of {@link OnlineWallpaperDao} for the online_wallpaper schema of
 * {@link WallpaperDatabase} (written by hand in the form Room generates, as no annotation
 * processor runs in this build). Columns are read by name, so the column order of a query does
 * not matter; every value goes through {@link WallpaperDatabaseConverter}.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class OnlineWallpaperDao_Impl extends OnlineWallpaperDao {
  // Only the columns readItem looks up; the check codes, status, parent, section and
  // published_time are left out of item queries.
  private static final String ITEM_COLUMNS = "_id, aid, name, category, format, sub_category, "
      + "thumbnail_urls, thumbnail_local_path, thumbnail_info_urls, thumbnail_info_local_path, "
      + "resource_size, resource_local_path, resource_local_video_path, resourceType, versionCode";

  // Holds the single placeholder that queryByCategory binds; list queries built on it drop rows
  // with that exact name, while the by-id and by-name lookups do not.
  private static final String ITEM_FILTER =
      " FROM online_wallpaper WHERE category=? AND name!='intuitionYellowWallpaper'";

  private final RoomDatabase __db;

  // Compiled once from createQuery and reused for every saveWallpapers call.
  private final EntityInsertionAdapter<OnlineWallpaper> __insertionAdapterOfOnlineWallpaper;

  private final EntityInsertionAdapter<WallpaperDataVersion> __insertionAdapterOfWallpaperDataVersion;

  private final EntityDeletionOrUpdateAdapter<OnlineWallpaper> __deletionAdapterOfOnlineWallpaper;

  // Each shared statement keeps one compiled UPDATE or DELETE that write acquires, binds and
  // releases per call.
  private final SharedSQLiteStatement __preparedStmtOfSaveWallpaperResourcePath;

  private final SharedSQLiteStatement __preparedStmtOfSaveWallpaperThumbnailPath;

  private final SharedSQLiteStatement __preparedStmtOfRemoveDataVersion;

  private final SharedSQLiteStatement __preparedStmtOfUpdateWallpaperData;

  // Used directly rather than looked up through Room, which is why getRequiredConverters has
  // nothing to report.
  private final WallpaperDatabaseConverter __converter = new WallpaperDatabaseConverter();

  // Only builds adapters and statement holders; no SQL runs until a DAO method is called.
  public OnlineWallpaperDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfOnlineWallpaper = new EntityInsertionAdapter<OnlineWallpaper>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // A row that would break a uniqueness constraint is skipped, so saving a wallpaper that is
        // already stored keeps the stored copy and its local paths.
        return "INSERT OR IGNORE INTO `online_wallpaper` (`_id`,`aid`,`versionCode`,`name`,`category`,"
            + "`format`,`status`,`sub_category`,`parent`,`published_time`,`section`,`resourceType`,"
            + "`thumbnail_urls`,`thumbnail_check_code`,`thumbnail_local_path`,`thumbnail_info_urls`,"
            + "`thumbnail_info_check_code`,`thumbnail_info_local_path`,`resource_urls`,"
            + "`resource_check_code`,`resource_size`,`resource_local_path`,`resource_local_video_path`)"
            + " VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt,
          @NonNull final OnlineWallpaper value) {
        // Bind indexes must follow the column order in createQuery exactly; moving a column in the
        // SQL without renumbering here writes values into the wrong columns.
        bindString(stmt, 1, value.getId());
        bindString(stmt, 2, value.getAid());
        bindString(stmt, 3, value.getVersionCode());
        bindString(stmt, 4, value.getName());
        // Category is always bound as a number, so the category=? filters elsewhere compare
        // integers.
        stmt.bindLong(5, __converter.toInt(value.getCategory()));
        // The converter may return null for a format, which is stored as SQL NULL and read back
        // through getInteger as null.
        final Integer format = __converter.fromFormatToInt(value.getFormat());
        if (format == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, format);
        }
        bindString(stmt, 7, __converter.fromWallpaperStatusToString(value.getStatus()));
        bindString(stmt, 8, value.getSubCategory());
        // Parent and section are converted only when present, matching readWallpaper, which
        // converts the stored string back only when it is not null.
        bindString(stmt, 9, value.getParent() == null ? null : __converter.fromCategoryToString(value.getParent()));
        stmt.bindLong(10, value.getPublishedTime());
        bindString(stmt, 11, value.getSection() == null ? null : __converter.fromCategoryToString(value.getSection()));
        stmt.bindLong(12, __converter.fromResourceTypeToInt(value.getResourceType()));
        // Thumbnail and resource are read without a null check, so the entity must carry both.
        final FileInfo thumbnail = value.getThumbnail();
        bindString(stmt, 13, __converter.fromUrlSetToStr(thumbnail.getUrls()));
        bindString(stmt, 14, thumbnail.getCheckCode());
        bindString(stmt, 15, thumbnail.getLocalPath());
        final FileInfo thumbnailInfo = value.getThumbnailInfo();
        // With no thumbnail info, columns 16 to 18 become NULL; readWallpaper then sees null URLs
        // and a null check code and rebuilds thumbnailInfo as null, so the round trip keeps it
        // absent.
        if (thumbnailInfo != null) {
          bindString(stmt, 16, __converter.fromUrlSetToStr(thumbnailInfo.getUrls()));
          bindString(stmt, 17, thumbnailInfo.getCheckCode());
          bindString(stmt, 18, thumbnailInfo.getLocalPath());
        } else {
          stmt.bindNull(16);
          stmt.bindNull(17);
          stmt.bindNull(18);
        }
        final FileInfoWithSize resource = value.getResource();
        bindString(stmt, 19, __converter.fromUrlSetToStr(resource.getUrls()));
        bindString(stmt, 20, resource.getCheckCode());
        stmt.bindLong(21, resource.getSize());
        bindString(stmt, 22, resource.getLocalPath());
        bindString(stmt, 23, resource.getLocalVideoPath());
      }
    };
    this.__insertionAdapterOfWallpaperDataVersion = new EntityInsertionAdapter<WallpaperDataVersion>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // A row that clashes on a unique key is replaced, so saving a newer version for a category
        // overwrites the old one instead of failing.
        return "INSERT OR REPLACE INTO `wallpaper_data_version` (`category`,`version`) VALUES (?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt,
          @NonNull final WallpaperDataVersion value) {
        stmt.bindLong(1, __converter.toInt(value.getCategory()));
        bindString(stmt, 2, value.getVersion());
      }
    };
    this.__deletionAdapterOfOnlineWallpaper = new EntityDeletionOrUpdateAdapter<OnlineWallpaper>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Deletion matches on _id alone; every other field of the passed wallpaper is ignored.
        return "DELETE FROM `online_wallpaper` WHERE `_id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt,
          @NonNull final OnlineWallpaper value) {
        bindString(stmt, 1, value.getId());
      }
    };
    this.__preparedStmtOfSaveWallpaperResourcePath = sharedStatement(__db,
        "UPDATE online_wallpaper SET resource_local_path=?, resource_local_video_path=? WHERE _id=?");
    this.__preparedStmtOfSaveWallpaperThumbnailPath = sharedStatement(__db,
        "UPDATE online_wallpaper SET thumbnail_local_path=? WHERE _id=?");
    this.__preparedStmtOfRemoveDataVersion = sharedStatement(__db,
        "DELETE FROM wallpaper_data_version WHERE category=?");
    this.__preparedStmtOfUpdateWallpaperData = sharedStatement(__db,
        "UPDATE online_wallpaper SET published_time=?, versionCode=? WHERE _id=?");
  }

  // Empty because the converter is created as a field instead of being supplied by the database.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Wraps fixed SQL so Room can cache a single compiled statement per query.
  private static SharedSQLiteStatement sharedStatement(RoomDatabase db, String sql) {
    return new SharedSQLiteStatement(db) {
      @Override
      @NonNull
      protected String createQuery() {
        return sql;
      }
    };
  }

  // SupportSQLiteStatement rejects a null string, so null values are sent through bindNull.
  private static void bindString(SupportSQLiteStatement stmt, int index, String value) {
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindString(index, value);
    }
  }

  // A column absent from the query (index -1) reads as null instead of throwing, which lets
  // readers share helpers across queries that select different columns.
  private static String getString(Cursor cursor, String column) {
    final int index = cursor.getColumnIndex(column);
    return index < 0 || cursor.isNull(index) ? null : cursor.getString(index);
  }

  // Missing or NULL columns read as 0; for example, a row with no resource_size gives a size of 0.
  private static long getLong(Cursor cursor, String column) {
    final int index = cursor.getColumnIndex(column);
    return index < 0 || cursor.isNull(index) ? 0L : cursor.getLong(index);
  }

  // Keeps SQL NULL apart from 0, which getLong cannot do, so format and resourceType can tell
  // "unset" from a stored zero.
  private Integer getInteger(Cursor cursor, String column) {
    final int index = cursor.getColumnIndex(column);
    return index < 0 || cursor.isNull(index) ? null : cursor.getInt(index);
  }

  private UrlSet getUrlSet(Cursor cursor, String column) {
    return __converter.fromStrToUrlSet(getString(cursor, column));
  }

  // Builds a full wallpaper from a SELECT * row; nested file info is rebuilt from its flattened
  // column groups.
  private OnlineWallpaper readWallpaper(Cursor cursor) {
    final String parent = getString(cursor, "parent");
    final String section = getString(cursor, "section");
    final Integer resourceType = getInteger(cursor, "resourceType");
    final FileInfo thumbnail = new FileInfo(getUrlSet(cursor, "thumbnail_urls"),
        getString(cursor, "thumbnail_check_code"), getString(cursor, "thumbnail_local_path"));
    final UrlSet thumbnailInfoUrls = getUrlSet(cursor, "thumbnail_info_urls");
    final String thumbnailInfoCheckCode = getString(cursor, "thumbnail_info_check_code");
    // An embedded object whose columns are all null reads back as null, as Room does it.
    final FileInfo thumbnailInfo = thumbnailInfoUrls == null && thumbnailInfoCheckCode == null
        ? null
        : new FileInfo(thumbnailInfoUrls, thumbnailInfoCheckCode,
            getString(cursor, "thumbnail_info_local_path"));
    // Resource is always built, even when all its columns are NULL, unlike thumbnailInfo.
    final FileInfoWithSize resource = new FileInfoWithSize(getUrlSet(cursor, "resource_urls"),
        getString(cursor, "resource_check_code"), getLong(cursor, "resource_size"),
        getString(cursor, "resource_local_path"), getString(cursor, "resource_local_video_path"));
    // A stored NULL resourceType is read as 1 before conversion, so older rows without that value
    // still produce a resource type.
    return new OnlineWallpaper(getString(cursor, "_id"), getString(cursor, "aid"),
        getString(cursor, "versionCode"), getString(cursor, "name"),
        __converter.fromIntToOnlineWallpaperCategory((int) getLong(cursor, "category")),
        __converter.fromIntToFormat(getInteger(cursor, "format")),
        __converter.fromStringToWallpaperStatus(getString(cursor, "status")),
        getString(cursor, "sub_category"),
        parent == null ? null : __converter.fromStringToCategory(parent),
        getLong(cursor, "published_time"), thumbnail, thumbnailInfo, resource,
        section == null ? null : __converter.fromStringToCategory(section),
        __converter.fromIntToResourceType(resourceType == null ? 1 : resourceType));
  }

  // Reads the ITEM_COLUMNS projection, so its lookups must stay within that column list; a column
  // outside it would silently come back as null or 0.
  private OnlineWallpaperItem readItem(Cursor cursor) {
    final Integer resourceType = getInteger(cursor, "resourceType");
    return new OnlineWallpaperItem(getString(cursor, "_id"), getString(cursor, "aid"),
        getString(cursor, "name"),
        __converter.fromIntToOnlineWallpaperCategory((int) getLong(cursor, "category")),
        __converter.fromIntToFormat(getInteger(cursor, "format")),
        getString(cursor, "sub_category"), getUrlSet(cursor, "thumbnail_urls"),
        getString(cursor, "thumbnail_local_path"), getUrlSet(cursor, "thumbnail_info_urls"),
        getString(cursor, "thumbnail_info_local_path"), getLong(cursor, "resource_size"),
        getString(cursor, "resource_local_path"), getString(cursor, "resource_local_video_path"),
        getString(cursor, "versionCode"), false, null,
        __converter.fromIntToResourceType(resourceType == null ? 1 : resourceType));
  }

  // Turns the cursor's current row into one value; it must not move the cursor, since firstRow and
  // allRows control its position.
  private interface RowReader<T> {
    T read(Cursor cursor);
  }

  // Also used for the name lookup, since it just binds one nullable string to placeholder 1.
  private RoomSQLiteQuery queryById(String sql, String id) {
    final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 1);
    if (id == null) {
      statement.bindNull(1);
    } else {
      statement.bindString(1, id);
    }
    return statement;
  }

  // Binds the category's integer form to the one placeholder of a category query.
  private RoomSQLiteQuery queryByCategory(String sql, long category) {
    final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 1);
    statement.bindLong(1, category);
    return statement;
  }

  /** Reads the first row (or null when nothing matches) and releases the query. */
  private <T> Callable<T> firstRow(RoomSQLiteQuery statement, RowReader<T> reader) {
    return () -> {
      final Cursor cursor = DBUtil.query(__db, statement, false, null);
      try {
        // An empty result gives null, and when several rows match, as with a repeated name, only
        // the first is read.
        return cursor.moveToFirst() ? reader.read(cursor) : null;
      } finally {
        cursor.close();
        statement.release();
      }
    };
  }

  /** Reads every row; the query is released afterwards unless it backs a Flow. */
  private <T> Callable<List<T>> allRows(RoomSQLiteQuery statement, RowReader<T> reader,
      boolean release) {
    return () -> {
      final Cursor cursor = DBUtil.query(__db, statement, false, null);
      try {
        // Sized from the row count up front; an empty result gives an empty list, never null.
        final List<T> result = new ArrayList<>(cursor.getCount());
        while (cursor.moveToNext()) {
          result.add(reader.read(cursor));
        }
        return result;
      } finally {
        cursor.close();
        // A Flow re-runs this callable with the same statement each time online_wallpaper changes,
        // so releasing it after the first run would return the pooled query while the Flow still
        // needs it.
        if (release) {
          statement.release();
        }
      }
    };
  }

  // Runs the query off the caller's thread without a transaction; the cancellation signal lets the
  // query stop when the coroutine is cancelled, and the Object return is either the result or
  // Kotlin's suspension marker.
  private <T> Object read(Callable<T> callable, Continuation<? super T> $completion) {
    final CancellationSignal signal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, signal, callable, $completion);
  }

  // Serves every single-statement update or delete; the bind action fills the acquired statement's
  // placeholders before it runs.
  private Object write(SharedSQLiteStatement shared, BindAction action,
      Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, (Callable<Unit>) () -> {
      final SupportSQLiteStatement stmt = shared.acquire();
      action.bind(stmt);
      try {
        __db.beginTransaction();
        try {
          // The affected-row count is not returned, so an id that matches no row finishes normally
          // with nothing changed.
          stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
        } finally {
          __db.endTransaction();
        }
      } finally {
        // Releasing in finally frees the shared statement for the next caller even when the update
        // throws.
        shared.release(stmt);
      }
      return Unit.INSTANCE;
    }, $completion);
  }

  private interface BindAction {
    void bind(SupportSQLiteStatement stmt);
  }

  // Runs the inherited updateWallpapers inside one withTransaction block, so the DAO calls it
  // makes commit together or roll back together.
  @Override
  public Object updateWallpapers(final List<OnlineWallpaper> wallpapers,
      final List<WallpaperCategory> categories, final String version,
      final Continuation<? super List<OnlineWallpaper>> $completion) {
    return RoomDatabaseKt.withTransaction(__db,
        (__cont) -> OnlineWallpaperDao_Impl.super.updateWallpapers(wallpapers, categories, version, __cont),
        $completion);
  }

  // The row's category is read back as a WallpaperDataCategory, and a category with no stored
  // version gives null.
  @Override
  public Object getDataVersion(final OnlineWallpaperCategory category,
      final Continuation<? super WallpaperDataVersion> $completion) {
    final RoomSQLiteQuery statement = queryByCategory(
        "SELECT * FROM wallpaper_data_version WHERE category=?", __converter.toInt(category));
    return read(firstRow(statement, cursor -> new WallpaperDataVersion(
        __converter.fromIntToWallpaperDataCategory((int) getLong(cursor, "category")),
        getString(cursor, "version"))), $completion);
  }

  // Both paths are written in one statement, so passing null for the video path clears any stored
  // one.
  @Override
  public Object saveWallpaperResourcePath(final String wallpaperId, final String localPath,
      final String localVideoPath, final Continuation<? super Unit> $completion) {
    return write(__preparedStmtOfSaveWallpaperResourcePath, stmt -> {
      bindString(stmt, 1, localPath);
      bindString(stmt, 2, localVideoPath);
      bindString(stmt, 3, wallpaperId);
    }, $completion);
  }

  @Override
  public Object saveWallpaperThumbnailPath(final String wallpaperId, final String localPath,
      final Continuation<? super Unit> $completion) {
    return write(__preparedStmtOfSaveWallpaperThumbnailPath, stmt -> {
      bindString(stmt, 1, localPath);
      bindString(stmt, 2, wallpaperId);
    }, $completion);
  }

  // Reads the full row including check codes, status, parent and section, which item queries leave
  // out.
  @Override
  public Object getWallpaper(final String wallpaperId,
      final Continuation<? super OnlineWallpaper> $completion) {
    return read(firstRow(queryById("SELECT * FROM online_wallpaper WHERE _id=?", wallpaperId),
        this::readWallpaper), $completion);
  }

  @Override
  public Object getWallpaperByName(final String name,
      final Continuation<? super OnlineWallpaper> $completion) {
    return read(firstRow(queryById("SELECT * FROM online_wallpaper WHERE name=?", name),
        this::readWallpaper), $completion);
  }

  // The only full-row list query; it applies the name exclusion but no category filter or
  // ordering, so row order is whatever SQLite returns.
  @Override
  public Object getWallpapers(final Continuation<? super List<OnlineWallpaper>> $completion) {
    final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(
        "SELECT * FROM online_wallpaper WHERE name!='intuitionYellowWallpaper' ", 0);
    return read(allRows(statement, this::readWallpaper, true), $completion);
  }

  // Same lookup as getWallpaper but through the narrower ITEM_COLUMNS projection and readItem.
  @Override
  public Object getWallpaperItem(final String wallpaperId,
      final Continuation<? super OnlineWallpaperItem> $completion) {
    return read(firstRow(queryById("SELECT " + ITEM_COLUMNS + " FROM online_wallpaper WHERE _id=?",
        wallpaperId), this::readItem), $completion);
  }

  @Override
  public Object getWallpaperItemsInTimeOrder(final OnlineWallpaperCategory category,
      final Continuation<? super List<OnlineWallpaperItem>> $completion) {
    // Newest first by published_time, which updateWallpaperData can change and so reorder the
    // list.
    final RoomSQLiteQuery statement = queryByCategory(
        "SELECT " + ITEM_COLUMNS + ITEM_FILTER + " ORDER BY published_time DESC",
        __converter.toInt(category));
    return read(allRows(statement, this::readItem, true), $completion);
  }

  // Returns a cold Flow that re-queries whenever online_wallpaper is written through Room, such as
  // after saveWallpaperThumbnailPath.
  @Override
  public Flow<List<OnlineWallpaperItem>> getWallpaperItemsInTimeOrderObservable(
      final OnlineWallpaperCategory category) {
    final RoomSQLiteQuery statement = queryByCategory(
        "SELECT " + ITEM_COLUMNS + ITEM_FILTER + " ORDER BY published_time DESC",
        __converter.toInt(category));
    return CoroutinesRoom.createFlow(__db, false, new String[] {"online_wallpaper"},
        allRows(statement, this::readItem, false));
  }

  // RANDOM() orders rows afresh on each call, so two calls can return the same items in different
  // order.
  @Override
  public Object getWallpaperItemsRandom(final OnlineWallpaperCategory category,
      final Continuation<? super List<OnlineWallpaperItem>> $completion) {
    final RoomSQLiteQuery statement = queryByCategory(
        "SELECT " + ITEM_COLUMNS + ITEM_FILTER + " ORDER BY RANDOM()", __converter.toInt(category));
    return read(allRows(statement, this::readItem, true), $completion);
  }

  @Override
  public Object getWallpaperResource(final String wallpaperId,
      final Continuation<? super OnlineWallpaperFile> $completion) {
    // Aliases rename the columns to the names the reader looks up; without them getString would
    // find nothing and every field would be null.
    final RoomSQLiteQuery statement = queryById("SELECT _id AS wallpaperId, resource_urls AS urls, "
        + "resource_check_code AS check_code, resource_local_path AS local_path  FROM online_wallpaper"
        + " WHERE _id=?", wallpaperId);
    return read(firstRow(statement, cursor -> new OnlineWallpaperFile(
        getString(cursor, "wallpaperId"),
        new FileInfo(getUrlSet(cursor, "urls"), getString(cursor, "check_code"),
            getString(cursor, "local_path")))), $completion);
  }

  // Deleting the version row for a category means getDataVersion returns null for it until
  // updateDataVersion stores a new one.
  @Override
  public Object removeDataVersion(final WallpaperDataCategory category,
      final Continuation<? super Unit> $completion) {
    return write(__preparedStmtOfRemoveDataVersion,
        stmt -> stmt.bindLong(1, __converter.toInt(category)), $completion);
  }

  @Override
  public Object removeWallpapers(final List<OnlineWallpaper> wallpapers,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, (Callable<Unit>) () -> {
      __db.beginTransaction();
      try {
        // Deletes one row per wallpaper by _id inside a single transaction; an empty list commits
        // with no change.
        __deletionAdapterOfOnlineWallpaper.handleMultiple(wallpapers);
        __db.setTransactionSuccessful();
        return Unit.INSTANCE;
      } finally {
        __db.endTransaction();
      }
    }, $completion);
  }

  @Override
  public Object saveWallpapers(final List<OnlineWallpaper> wallpapers,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, (Callable<Unit>) () -> {
      __db.beginTransaction();
      try {
        // All wallpapers are inserted in one transaction, so a failure part-way leaves none of
        // this batch saved.
        __insertionAdapterOfOnlineWallpaper.insert(wallpapers);
        __db.setTransactionSuccessful();
        return Unit.INSTANCE;
      } finally {
        __db.endTransaction();
      }
    }, $completion);
  }

  @Override
  public Object updateDataVersion(final WallpaperDataVersion version,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, (Callable<Unit>) () -> {
      __db.beginTransaction();
      try {
        // Replaces any stored version whose key clashes, inside its own transaction.
        __insertionAdapterOfWallpaperDataVersion.insert(version);
        __db.setTransactionSuccessful();
        return Unit.INSTANCE;
      } finally {
        __db.endTransaction();
      }
    }, $completion);
  }

  // Changes only published_time and versionCode; file paths and the other columns stay as stored.
  @Override
  public Object updateWallpaperData(final String wallpaperId, final long publishedTime,
      final String versionCode, final Continuation<? super Unit> $completion) {
    return write(__preparedStmtOfUpdateWallpaperData, stmt -> {
      stmt.bindLong(1, publishedTime);
      bindString(stmt, 2, versionCode);
      bindString(stmt, 3, wallpaperId);
    }, $completion);
  }
}
