/*
 * Stores and reads AiVideoWallpaperData rows in a Room database for the AiVideoWallpaperDao
 * interface, and exposes each DAO operation as a Kotlin suspend call in its Java form: a trailing
 * Continuation and an Object return. The constructor builds an insert adapter, an update adapter
 * and two reusable delete statements over one shared RoomDatabase, once. Each write acquires one
 * of these helpers, binds either all 21 entity columns or a single key, and runs inside a database
 * transaction on Room's transaction executor. Each read binds a pooled RoomSQLiteQuery on the
 * caller's thread. On Room's query executor it then opens a cursor, maps rows by column name into
 * AiVideoWallpaperData through its 21-argument constructor, and closes the cursor and releases the
 * query in a finally block. The column order in the insert and update SQL, the bind indices and
 * the constructor argument order must stay in step with one another.
 */
package com.oplus.wallpapers.core.data.model.aiwallpaper;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.oplus.wallpapers.core.data.model.bean.AiVideoWallpaperData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * All state sits in final fields assigned once in the constructor, and every call acquires its own
 * bound statement or pooled query. Calls therefore share no per-call data beyond the database
 * handle and the prepared helpers.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AiVideoWallpaperDao_Impl implements AiVideoWallpaperDao {
  // Database that every adapter, shared statement and query here runs against. It also provides
  // the transactions that the write methods open and close, and the executors that CoroutinesRoom
  // picks from.
  private final RoomDatabase __db;

  // Writes one entity with the INSERT OR REPLACE text below. addAiVideoWallpaper is its only user
  // in this class.
  private final EntityInsertionAdapter<AiVideoWallpaperData> __insertionAdapterOfAiVideoWallpaperData;

  // Rewrites every column of the row whose id equals the entity's id. updateAiVideoWallpaper is
  // its only user.
  private final EntityDeletionOrUpdateAdapter<AiVideoWallpaperData> __updateAdapterOfAiVideoWallpaperData;

  // Reusable compiled statement that deletes rows by jobId. Its single placeholder is rebound on
  // each deleteFailAiVideoWallpaper call.
  private final SharedSQLiteStatement __preparedStmtOfDeleteFailAiVideoWallpaper;

  // Reusable compiled statement that deletes rows by primary id. It is used only by
  // deleteAiVideoWallpaperById.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAiVideoWallpaperById;

  // Builds the four SQL helpers without running any SQL. The adapters and SharedSQLiteStatement
  // compile their createQuery text only when a statement is first acquired, so constructing this
  // object has no effect on the database.
  public AiVideoWallpaperDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // The bind method of this adapter must fill placeholders 1 to 21 in exactly the column order
    // listed in createQuery. A mismatch would store values in the wrong columns without any error
    // for compatible types.
    this.__insertionAdapterOfAiVideoWallpaperData = new EntityInsertionAdapter<AiVideoWallpaperData>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so an entity built with id 0 is inserted
        // without an explicit id and the database supplies one. With OR REPLACE, any existing row
        // that conflicts on a unique or primary key constraint is deleted and replaced by the new
        // one, instead of the insert failing.
        return "INSERT OR REPLACE INTO `AiVideoWallpaperData` (`id`,`ssoid`,`aiWallpaperPreViewPath`,`aiWallpaperVideo`,`aiWallpaperPreViewPath2D`,`aiWallpaperVideo2D`,`aiWallpaperPreViewPath3D`,`aiWallpaperVideo3D`,`chooserVideoStyle`,`state`,`inferencePercentage`,`uploadProcess`,`downloadProcess`,`remainedInferenceLatency`,`predictedInferenceLatency`,`uploadOutTime`,`startTaskTime`,`jobId`,`generateType`,`rank`,`dataSourceType`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          final AiVideoWallpaperData entity) {
        // The raw id is bound here and the SQL's nullif applies the zero check. For example, id 0
        // is stored as NULL and id 7 is stored as 7, replacing any existing row 7.
        statement.bindLong(1, entity.getId());
        // Each nullable String column follows the same pattern. A null getter value is bound as
        // SQL NULL, because bindString rejects null, and any other value is bound as text at that
        // column's index.
        if (entity.getSsoid() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getSsoid());
        }
        if (entity.getAiWallpaperPreViewPath() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getAiWallpaperPreViewPath());
        }
        if (entity.getAiWallpaperVideo() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getAiWallpaperVideo());
        }
        if (entity.getAiWallpaperPreViewPath2D() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getAiWallpaperPreViewPath2D());
        }
        if (entity.getAiWallpaperVideo2D() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getAiWallpaperVideo2D());
        }
        if (entity.getAiWallpaperPreViewPath3D() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getAiWallpaperPreViewPath3D());
        }
        if (entity.getAiWallpaperVideo3D() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getAiWallpaperVideo3D());
        }
        // Integer fields are widened to long for bindLong. SQLite stores them as INTEGER, and the
        // read methods narrow them back with getInt.
        statement.bindLong(9, entity.getChooserVideoStyle());
        statement.bindLong(10, entity.getState());
        statement.bindLong(11, entity.getInferencePercentage());
        // The progress fields are float getters bound through bindDouble. A float widens to double
        // exactly, so 0.5f is stored as 0.5 and 0.1f as 0.10000000149011612.
        statement.bindDouble(12, entity.getUploadProcess());
        statement.bindDouble(13, entity.getDownloadProcess());
        statement.bindLong(14, entity.getRemainedInferenceLatency());
        statement.bindLong(15, entity.getPredictedInferenceLatency());
        // uploadOutTime and startTaskTime both go through bindLong. The read side takes
        // uploadOutTime with getInt and startTaskTime with getLong, to match the entity
        // constructor's parameter types.
        statement.bindLong(16, entity.getUploadOutTime());
        statement.bindLong(17, entity.getStartTaskTime());
        if (entity.getJobId() == null) {
          statement.bindNull(18);
        } else {
          statement.bindString(18, entity.getJobId());
        }
        if (entity.getGenerateType() == null) {
          statement.bindNull(19);
        } else {
          statement.bindString(19, entity.getGenerateType());
        }
        // rank is the value that getAiVideoWallpaperMaxRank aggregates and that the list queries
        // sort on in descending order.
        statement.bindLong(20, entity.getRank());
        statement.bindLong(21, entity.getDataSourceType());
      }
    };
    // Used through handle(), which binds one entity and executes the UPDATE. Placeholders 1 to 21
    // set the columns and placeholder 22 selects the row.
    this.__updateAdapterOfAiVideoWallpaperData = new EntityDeletionOrUpdateAdapter<AiVideoWallpaperData>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // OR ABORT makes a constraint violation throw and undo this statement instead of replacing
        // rows. Because the WHERE clause matches on id, an entity whose id is in no row changes
        // nothing and raises no error.
        return "UPDATE OR ABORT `AiVideoWallpaperData` SET `id` = ?,`ssoid` = ?,`aiWallpaperPreViewPath` = ?,`aiWallpaperVideo` = ?,`aiWallpaperPreViewPath2D` = ?,`aiWallpaperVideo2D` = ?,`aiWallpaperPreViewPath3D` = ?,`aiWallpaperVideo3D` = ?,`chooserVideoStyle` = ?,`state` = ?,`inferencePercentage` = ?,`uploadProcess` = ?,`downloadProcess` = ?,`remainedInferenceLatency` = ?,`predictedInferenceLatency` = ?,`uploadOutTime` = ?,`startTaskTime` = ?,`jobId` = ?,`generateType` = ?,`rank` = ?,`dataSourceType` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          final AiVideoWallpaperData entity) {
        // The same id is bound to the SET clause here and to the WHERE clause at index 22. This
        // call therefore rewrites a row in place and can never move it to a different id.
        statement.bindLong(1, entity.getId());
        if (entity.getSsoid() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getSsoid());
        }
        if (entity.getAiWallpaperPreViewPath() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getAiWallpaperPreViewPath());
        }
        if (entity.getAiWallpaperVideo() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getAiWallpaperVideo());
        }
        if (entity.getAiWallpaperPreViewPath2D() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getAiWallpaperPreViewPath2D());
        }
        if (entity.getAiWallpaperVideo2D() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getAiWallpaperVideo2D());
        }
        if (entity.getAiWallpaperPreViewPath3D() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getAiWallpaperPreViewPath3D());
        }
        if (entity.getAiWallpaperVideo3D() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getAiWallpaperVideo3D());
        }
        statement.bindLong(9, entity.getChooserVideoStyle());
        statement.bindLong(10, entity.getState());
        statement.bindLong(11, entity.getInferencePercentage());
        statement.bindDouble(12, entity.getUploadProcess());
        statement.bindDouble(13, entity.getDownloadProcess());
        statement.bindLong(14, entity.getRemainedInferenceLatency());
        statement.bindLong(15, entity.getPredictedInferenceLatency());
        statement.bindLong(16, entity.getUploadOutTime());
        statement.bindLong(17, entity.getStartTaskTime());
        if (entity.getJobId() == null) {
          statement.bindNull(18);
        } else {
          statement.bindString(18, entity.getJobId());
        }
        if (entity.getGenerateType() == null) {
          statement.bindNull(19);
        } else {
          statement.bindString(19, entity.getGenerateType());
        }
        statement.bindLong(20, entity.getRank());
        statement.bindLong(21, entity.getDataSourceType());
        // Index 22 is the WHERE id placeholder, and it gets the same value as index 1. For an
        // entity with id 5, only the row with id 5 is touched.
        statement.bindLong(22, entity.getId());
      }
    };
    // The text is compiled once and reused on each acquire. Callers must release the statement
    // after use so that a later acquire can take the cached copy again.
    this.__preparedStmtOfDeleteFailAiVideoWallpaper = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // The parentheses around the placeholder only group a single value. Binding NULL gives
        // jobId = NULL, which is never true in SQL, so no row matches.
        final String _query = "DELETE FROM AiVideoWallpaperData WHERE jobId = (?)";
        return _query;
      }
    };
    // Same acquire and release lifecycle as the jobId statement, but keyed on the id column and
    // bound with a long.
    this.__preparedStmtOfDeleteAiVideoWallpaperById = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM AiVideoWallpaperData WHERE id = (?)";
        return _query;
      }
    };
  }

  // Inserts or replaces one row and completes with Unit. The Object return is either the Unit
  // result or Kotlin's suspension marker while the work runs on another thread.
  @Override
  public Object addAiVideoWallpaper(final AiVideoWallpaperData aiWallpaperData,
      final Continuation<? super Unit> $completion) {
    // The true flag runs the Callable on the database's transaction executor instead of its query
    // executor. Writes are serialized on that executor.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // The insert runs between beginTransaction and endTransaction. setTransactionSuccessful
        // must come after the insert and before endTransaction, or endTransaction rolls the work
        // back.
        __db.beginTransaction();
        try {
          // If this throws, setTransactionSuccessful is skipped and the finally block ends the
          // transaction without committing. The exception then reaches the caller's coroutine.
          __insertionAdapterOfAiVideoWallpaperData.insert(aiWallpaperData);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Rewrites an existing row matched by id and completes with Unit. It has the same transaction
  // structure and executor choice as addAiVideoWallpaper.
  @Override
  public Object updateAiVideoWallpaper(final AiVideoWallpaperData aiWallpaperData,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handle() returns the number of rows changed, and that count is discarded here. The
          // caller cannot tell an update of zero rows from an update of one row.
          __updateAdapterOfAiVideoWallpaperData.handle(aiWallpaperData);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Deletes every row whose jobId equals the argument and completes with the number of rows
  // removed. A null jobId binds NULL and removes 0 rows.
  @Override
  public Object deleteFailAiVideoWallpaper(final String jobId,
      final Continuation<? super Integer> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      @NonNull
      public Integer call() throws Exception {
        // The statement is acquired and bound before the transaction opens. The outer try starts
        // only after binding, so the release in its finally block always follows a successful
        // acquire.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteFailAiVideoWallpaper.acquire();
        int _argIndex = 1;
        // SQL NULL is bound for a null argument because bindString does not accept null.
        if (jobId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, jobId);
        }
        // The try blocks are nested so that the transaction always ends before the statement is
        // released, including when executeUpdateDelete throws.
        try {
          __db.beginTransaction();
          try {
            // executeUpdateDelete returns how many rows the DELETE affected. If three rows carry
            // the same jobId, all three go and 3 is returned. If none match, 0 is returned.
            final Integer _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            __db.endTransaction();
          }
        } finally {
          // Releasing hands the compiled statement back to the SharedSQLiteStatement cache.
          // Skipping this would make each later acquire compile a new statement instead of reusing
          // this one.
          __preparedStmtOfDeleteFailAiVideoWallpaper.release(_stmt);
        }
      }
    }, $completion);
  }

  // Removes the row with the given primary id and completes with the count removed, which is 1 if
  // the row existed and 0 if it did not.
  @Override
  public Object deleteAiVideoWallpaperById(final long id,
      final Continuation<? super Integer> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      @NonNull
      public Integer call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAiVideoWallpaperById.acquire();
        int _argIndex = 1;
        // id is a primitive long, so no null branch is needed, unlike the jobId delete.
        _stmt.bindLong(_argIndex, id);
        try {
          __db.beginTransaction();
          try {
            // The count is committed together with the delete, because setTransactionSuccessful
            // runs only after executeUpdateDelete returns normally.
            final Integer _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteAiVideoWallpaperById.release(_stmt);
        }
      }
    }, $completion);
  }

  // Completes with the largest rank in the table, or null when there is nothing to aggregate.
  // Callers must handle the null case.
  @Override
  public Object getAiVideoWallpaperMaxRank(final Continuation<? super Integer> $completion) {
    // MAX over an empty table still returns one row, whose value is NULL. This is why a null
    // result comes back on an empty table, not an error.
    final String _sql = "SELECT MAX(rank) AS max_rank FROM AiVideoWallpaperData";
    // acquire(_sql, 0) takes a query object from Room's shared pool sized for zero arguments. It
    // goes back to the pool through release() after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The signal is handed to CoroutinesRoom.execute, which cancels it if the waiting coroutine is
    // cancelled.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // The false flag sends this read to the query executor, outside any transaction opened by this
    // class.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      @Nullable
      public Integer call() throws Exception {
        // The false maybeCopy argument returns the live cursor without copying its rows into
        // memory first. This is why the cursor must stay open until every row has been read.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          // moveToFirst is false only when no row came back. Both that case and a NULL value in
          // column 0 produce a null result.
          if (_cursor.moveToFirst()) {
            // For example, ranks 2, 9 and 4 give 9, and an empty table gives a single NULL row,
            // which becomes null here.
            if (_cursor.isNull(0)) {
              _result = null;
            } else {
              _result = _cursor.getInt(0);
            }
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // The cursor is closed before the pooled query is released, and both happen in finally
          // so that a mapping failure still frees them.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Counts rows that match both the state and the dataSourceType arguments, and completes with
  // that count.
  @Override
  public Object getAiVideoWallpaperCountByState(final int state, final int dataSourceType,
      final Continuation<? super Integer> $completion) {
    // Both filters must match. For example, state 1 with dataSourceType 0 ignores rows with state
    // 1 and dataSourceType 2.
    final String _sql = "SELECT COUNT(*) FROM AiVideoWallpaperData  WHERE state = (?) AND dataSourceType = (?)";
    // Two argument slots are reserved. The binds below fill slots 1 and 2 in the order of the
    // placeholders in the SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, state);
    // Slot 2 is the dataSourceType placeholder, the second ? in the WHERE clause.
    _argIndex = 2;
    _statement.bindLong(_argIndex, dataSourceType);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      @NonNull
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          // COUNT(*) always yields exactly one non-NULL row. With no matching rows it returns 0,
          // so this branch returns an Integer rather than null.
          if (_cursor.moveToFirst()) {
            if (_cursor.isNull(0)) {
              _result = null;
            } else {
              _result = _cursor.getInt(0);
            }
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

  // Completes with every stored row as a new list, highest rank first. The list is empty when the
  // table holds no rows.
  @Override
  public Object getAiVideoWallpapers(final Continuation<? super List<AiVideoWallpaperData>> $completion) {
    // Rows with equal rank have no defined order relative to each other, because rank is the only
    // sort key.
    final String _sql = "SELECT * FROM AiVideoWallpaperData ORDER BY rank DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<AiVideoWallpaperData>>() {
      @Override
      @NonNull
      public List<AiVideoWallpaperData> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once per query, before the row loop, so SELECT
          // * column order does not matter. getColumnIndexOrThrow throws if a named column is
          // absent.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfSsoid = CursorUtil.getColumnIndexOrThrow(_cursor, "ssoid");
          final int _cursorIndexOfAiWallpaperPreViewPath = CursorUtil.getColumnIndexOrThrow(_cursor, "aiWallpaperPreViewPath");
          final int _cursorIndexOfAiWallpaperVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "aiWallpaperVideo");
          final int _cursorIndexOfAiWallpaperPreViewPath2D = CursorUtil.getColumnIndexOrThrow(_cursor, "aiWallpaperPreViewPath2D");
          final int _cursorIndexOfAiWallpaperVideo2D = CursorUtil.getColumnIndexOrThrow(_cursor, "aiWallpaperVideo2D");
          final int _cursorIndexOfAiWallpaperPreViewPath3D = CursorUtil.getColumnIndexOrThrow(_cursor, "aiWallpaperPreViewPath3D");
          final int _cursorIndexOfAiWallpaperVideo3D = CursorUtil.getColumnIndexOrThrow(_cursor, "aiWallpaperVideo3D");
          final int _cursorIndexOfChooserVideoStyle = CursorUtil.getColumnIndexOrThrow(_cursor, "chooserVideoStyle");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfInferencePercentage = CursorUtil.getColumnIndexOrThrow(_cursor, "inferencePercentage");
          final int _cursorIndexOfUploadProcess = CursorUtil.getColumnIndexOrThrow(_cursor, "uploadProcess");
          final int _cursorIndexOfDownloadProcess = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadProcess");
          final int _cursorIndexOfRemainedInferenceLatency = CursorUtil.getColumnIndexOrThrow(_cursor, "remainedInferenceLatency");
          final int _cursorIndexOfPredictedInferenceLatency = CursorUtil.getColumnIndexOrThrow(_cursor, "predictedInferenceLatency");
          final int _cursorIndexOfUploadOutTime = CursorUtil.getColumnIndexOrThrow(_cursor, "uploadOutTime");
          final int _cursorIndexOfStartTaskTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTaskTime");
          final int _cursorIndexOfJobId = CursorUtil.getColumnIndexOrThrow(_cursor, "jobId");
          final int _cursorIndexOfGenerateType = CursorUtil.getColumnIndexOrThrow(_cursor, "generateType");
          final int _cursorIndexOfRank = CursorUtil.getColumnIndexOrThrow(_cursor, "rank");
          final int _cursorIndexOfDataSourceType = CursorUtil.getColumnIndexOrThrow(_cursor, "dataSourceType");
          // The list is presized to the cursor's row count so that adding one item per row never
          // has to grow it.
          final List<AiVideoWallpaperData> _result = new ArrayList<AiVideoWallpaperData>(_cursor.getCount());
          // The cursor starts before the first row, so moveToNext visits each row once and stops
          // after the last one.
          while (_cursor.moveToNext()) {
            final AiVideoWallpaperData _item;
            final long _tmpId;
            // id is read with no null check, because the entity constructor takes a primitive
            // long.
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpSsoid;
            // String columns are checked with isNull first, so SQL NULL becomes a Java null
            // instead of relying on getString for NULL cells.
            if (_cursor.isNull(_cursorIndexOfSsoid)) {
              _tmpSsoid = null;
            } else {
              _tmpSsoid = _cursor.getString(_cursorIndexOfSsoid);
            }
            final String _tmpAiWallpaperPreViewPath;
            if (_cursor.isNull(_cursorIndexOfAiWallpaperPreViewPath)) {
              _tmpAiWallpaperPreViewPath = null;
            } else {
              _tmpAiWallpaperPreViewPath = _cursor.getString(_cursorIndexOfAiWallpaperPreViewPath);
            }
            final String _tmpAiWallpaperVideo;
            if (_cursor.isNull(_cursorIndexOfAiWallpaperVideo)) {
              _tmpAiWallpaperVideo = null;
            } else {
              _tmpAiWallpaperVideo = _cursor.getString(_cursorIndexOfAiWallpaperVideo);
            }
            final String _tmpAiWallpaperPreViewPath2D;
            if (_cursor.isNull(_cursorIndexOfAiWallpaperPreViewPath2D)) {
              _tmpAiWallpaperPreViewPath2D = null;
            } else {
              _tmpAiWallpaperPreViewPath2D = _cursor.getString(_cursorIndexOfAiWallpaperPreViewPath2D);
            }
            final String _tmpAiWallpaperVideo2D;
            if (_cursor.isNull(_cursorIndexOfAiWallpaperVideo2D)) {
              _tmpAiWallpaperVideo2D = null;
            } else {
              _tmpAiWallpaperVideo2D = _cursor.getString(_cursorIndexOfAiWallpaperVideo2D);
            }
            final String _tmpAiWallpaperPreViewPath3D;
            if (_cursor.isNull(_cursorIndexOfAiWallpaperPreViewPath3D)) {
              _tmpAiWallpaperPreViewPath3D = null;
            } else {
              _tmpAiWallpaperPreViewPath3D = _cursor.getString(_cursorIndexOfAiWallpaperPreViewPath3D);
            }
            final String _tmpAiWallpaperVideo3D;
            if (_cursor.isNull(_cursorIndexOfAiWallpaperVideo3D)) {
              _tmpAiWallpaperVideo3D = null;
            } else {
              _tmpAiWallpaperVideo3D = _cursor.getString(_cursorIndexOfAiWallpaperVideo3D);
            }
            final int _tmpChooserVideoStyle;
            // Numeric columns are read directly without an isNull check. On Android's SQLite
            // cursor a NULL in these columns reads as 0.
            _tmpChooserVideoStyle = _cursor.getInt(_cursorIndexOfChooserVideoStyle);
            final int _tmpState;
            _tmpState = _cursor.getInt(_cursorIndexOfState);
            final int _tmpInferencePercentage;
            _tmpInferencePercentage = _cursor.getInt(_cursorIndexOfInferencePercentage);
            final float _tmpUploadProcess;
            // The progress columns come back through getFloat, narrowing the stored double. The
            // 0.10000000149011612 written from 0.1f narrows back to exactly 0.1f.
            _tmpUploadProcess = _cursor.getFloat(_cursorIndexOfUploadProcess);
            final float _tmpDownloadProcess;
            _tmpDownloadProcess = _cursor.getFloat(_cursorIndexOfDownloadProcess);
            final long _tmpRemainedInferenceLatency;
            _tmpRemainedInferenceLatency = _cursor.getLong(_cursorIndexOfRemainedInferenceLatency);
            final long _tmpPredictedInferenceLatency;
            _tmpPredictedInferenceLatency = _cursor.getLong(_cursorIndexOfPredictedInferenceLatency);
            final int _tmpUploadOutTime;
            // uploadOutTime is read as an int to match the constructor parameter, while
            // startTaskTime on the next lines is read as a long.
            _tmpUploadOutTime = _cursor.getInt(_cursorIndexOfUploadOutTime);
            final long _tmpStartTaskTime;
            _tmpStartTaskTime = _cursor.getLong(_cursorIndexOfStartTaskTime);
            final String _tmpJobId;
            if (_cursor.isNull(_cursorIndexOfJobId)) {
              _tmpJobId = null;
            } else {
              _tmpJobId = _cursor.getString(_cursorIndexOfJobId);
            }
            final String _tmpGenerateType;
            if (_cursor.isNull(_cursorIndexOfGenerateType)) {
              _tmpGenerateType = null;
            } else {
              _tmpGenerateType = _cursor.getString(_cursorIndexOfGenerateType);
            }
            final int _tmpRank;
            // rank is read back as an int. It is the same value that ORDER BY rank DESC sorted on.
            _tmpRank = _cursor.getInt(_cursorIndexOfRank);
            final int _tmpDataSourceType;
            _tmpDataSourceType = _cursor.getInt(_cursorIndexOfDataSourceType);
            // The arguments follow the order of the entity constructor, which is also the order of
            // the insert column list. Reordering either one without the other would swap fields of
            // the same type without any error.
            _item = new AiVideoWallpaperData(_tmpId,_tmpSsoid,_tmpAiWallpaperPreViewPath,_tmpAiWallpaperVideo,_tmpAiWallpaperPreViewPath2D,_tmpAiWallpaperVideo2D,_tmpAiWallpaperPreViewPath3D,_tmpAiWallpaperVideo3D,_tmpChooserVideoStyle,_tmpState,_tmpInferencePercentage,_tmpUploadProcess,_tmpDownloadProcess,_tmpRemainedInferenceLatency,_tmpPredictedInferenceLatency,_tmpUploadOutTime,_tmpStartTaskTime,_tmpJobId,_tmpGenerateType,_tmpRank,_tmpDataSourceType);
            _result.add(_item);
          }
          // A fresh list is returned on each call, and it has zero elements rather than null when
          // no row matched.
          return _result;
        } finally {
          // Runs whether the loop completes or a column lookup throws. The cursor is closed first,
          // and then the pooled query is returned.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Looks up a row by jobId and completes with that entity, or with null when none matches.
  @Override
  public Object getAiVideoWallpapersByJobID(final String jobId,
      final Continuation<? super AiVideoWallpaperData> $completion) {
    // The query has no ORDER BY, so if several rows share the jobId, which one comes first is left
    // to SQLite.
    final String _sql = "SELECT * FROM AiVideoWallpaperData  WHERE jobId = (?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null jobId binds NULL, and jobId = NULL matches no row, so the method then completes with
    // null.
    if (jobId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, jobId);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<AiVideoWallpaperData>() {
      @Override
      @NonNull
      public AiVideoWallpaperData call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfSsoid = CursorUtil.getColumnIndexOrThrow(_cursor, "ssoid");
          final int _cursorIndexOfAiWallpaperPreViewPath = CursorUtil.getColumnIndexOrThrow(_cursor, "aiWallpaperPreViewPath");
          final int _cursorIndexOfAiWallpaperVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "aiWallpaperVideo");
          final int _cursorIndexOfAiWallpaperPreViewPath2D = CursorUtil.getColumnIndexOrThrow(_cursor, "aiWallpaperPreViewPath2D");
          final int _cursorIndexOfAiWallpaperVideo2D = CursorUtil.getColumnIndexOrThrow(_cursor, "aiWallpaperVideo2D");
          final int _cursorIndexOfAiWallpaperPreViewPath3D = CursorUtil.getColumnIndexOrThrow(_cursor, "aiWallpaperPreViewPath3D");
          final int _cursorIndexOfAiWallpaperVideo3D = CursorUtil.getColumnIndexOrThrow(_cursor, "aiWallpaperVideo3D");
          final int _cursorIndexOfChooserVideoStyle = CursorUtil.getColumnIndexOrThrow(_cursor, "chooserVideoStyle");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfInferencePercentage = CursorUtil.getColumnIndexOrThrow(_cursor, "inferencePercentage");
          final int _cursorIndexOfUploadProcess = CursorUtil.getColumnIndexOrThrow(_cursor, "uploadProcess");
          final int _cursorIndexOfDownloadProcess = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadProcess");
          final int _cursorIndexOfRemainedInferenceLatency = CursorUtil.getColumnIndexOrThrow(_cursor, "remainedInferenceLatency");
          final int _cursorIndexOfPredictedInferenceLatency = CursorUtil.getColumnIndexOrThrow(_cursor, "predictedInferenceLatency");
          final int _cursorIndexOfUploadOutTime = CursorUtil.getColumnIndexOrThrow(_cursor, "uploadOutTime");
          final int _cursorIndexOfStartTaskTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTaskTime");
          final int _cursorIndexOfJobId = CursorUtil.getColumnIndexOrThrow(_cursor, "jobId");
          final int _cursorIndexOfGenerateType = CursorUtil.getColumnIndexOrThrow(_cursor, "generateType");
          final int _cursorIndexOfRank = CursorUtil.getColumnIndexOrThrow(_cursor, "rank");
          final int _cursorIndexOfDataSourceType = CursorUtil.getColumnIndexOrThrow(_cursor, "dataSourceType");
          final AiVideoWallpaperData _result;
          // Only the first row is mapped, and any further rows with the same jobId are ignored.
          if (_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpSsoid;
            if (_cursor.isNull(_cursorIndexOfSsoid)) {
              _tmpSsoid = null;
            } else {
              _tmpSsoid = _cursor.getString(_cursorIndexOfSsoid);
            }
            final String _tmpAiWallpaperPreViewPath;
            if (_cursor.isNull(_cursorIndexOfAiWallpaperPreViewPath)) {
              _tmpAiWallpaperPreViewPath = null;
            } else {
              _tmpAiWallpaperPreViewPath = _cursor.getString(_cursorIndexOfAiWallpaperPreViewPath);
            }
            final String _tmpAiWallpaperVideo;
            if (_cursor.isNull(_cursorIndexOfAiWallpaperVideo)) {
              _tmpAiWallpaperVideo = null;
            } else {
              _tmpAiWallpaperVideo = _cursor.getString(_cursorIndexOfAiWallpaperVideo);
            }
            final String _tmpAiWallpaperPreViewPath2D;
            if (_cursor.isNull(_cursorIndexOfAiWallpaperPreViewPath2D)) {
              _tmpAiWallpaperPreViewPath2D = null;
            } else {
              _tmpAiWallpaperPreViewPath2D = _cursor.getString(_cursorIndexOfAiWallpaperPreViewPath2D);
            }
            final String _tmpAiWallpaperVideo2D;
            if (_cursor.isNull(_cursorIndexOfAiWallpaperVideo2D)) {
              _tmpAiWallpaperVideo2D = null;
            } else {
              _tmpAiWallpaperVideo2D = _cursor.getString(_cursorIndexOfAiWallpaperVideo2D);
            }
            final String _tmpAiWallpaperPreViewPath3D;
            if (_cursor.isNull(_cursorIndexOfAiWallpaperPreViewPath3D)) {
              _tmpAiWallpaperPreViewPath3D = null;
            } else {
              _tmpAiWallpaperPreViewPath3D = _cursor.getString(_cursorIndexOfAiWallpaperPreViewPath3D);
            }
            final String _tmpAiWallpaperVideo3D;
            if (_cursor.isNull(_cursorIndexOfAiWallpaperVideo3D)) {
              _tmpAiWallpaperVideo3D = null;
            } else {
              _tmpAiWallpaperVideo3D = _cursor.getString(_cursorIndexOfAiWallpaperVideo3D);
            }
            final int _tmpChooserVideoStyle;
            _tmpChooserVideoStyle = _cursor.getInt(_cursorIndexOfChooserVideoStyle);
            final int _tmpState;
            _tmpState = _cursor.getInt(_cursorIndexOfState);
            final int _tmpInferencePercentage;
            _tmpInferencePercentage = _cursor.getInt(_cursorIndexOfInferencePercentage);
            final float _tmpUploadProcess;
            _tmpUploadProcess = _cursor.getFloat(_cursorIndexOfUploadProcess);
            final float _tmpDownloadProcess;
            _tmpDownloadProcess = _cursor.getFloat(_cursorIndexOfDownloadProcess);
            final long _tmpRemainedInferenceLatency;
            _tmpRemainedInferenceLatency = _cursor.getLong(_cursorIndexOfRemainedInferenceLatency);
            final long _tmpPredictedInferenceLatency;
            _tmpPredictedInferenceLatency = _cursor.getLong(_cursorIndexOfPredictedInferenceLatency);
            final int _tmpUploadOutTime;
            _tmpUploadOutTime = _cursor.getInt(_cursorIndexOfUploadOutTime);
            final long _tmpStartTaskTime;
            _tmpStartTaskTime = _cursor.getLong(_cursorIndexOfStartTaskTime);
            final String _tmpJobId;
            if (_cursor.isNull(_cursorIndexOfJobId)) {
              _tmpJobId = null;
            } else {
              _tmpJobId = _cursor.getString(_cursorIndexOfJobId);
            }
            final String _tmpGenerateType;
            if (_cursor.isNull(_cursorIndexOfGenerateType)) {
              _tmpGenerateType = null;
            } else {
              _tmpGenerateType = _cursor.getString(_cursorIndexOfGenerateType);
            }
            final int _tmpRank;
            _tmpRank = _cursor.getInt(_cursorIndexOfRank);
            final int _tmpDataSourceType;
            _tmpDataSourceType = _cursor.getInt(_cursorIndexOfDataSourceType);
            _result = new AiVideoWallpaperData(_tmpId,_tmpSsoid,_tmpAiWallpaperPreViewPath,_tmpAiWallpaperVideo,_tmpAiWallpaperPreViewPath2D,_tmpAiWallpaperVideo2D,_tmpAiWallpaperPreViewPath3D,_tmpAiWallpaperVideo3D,_tmpChooserVideoStyle,_tmpState,_tmpInferencePercentage,_tmpUploadProcess,_tmpDownloadProcess,_tmpRemainedInferenceLatency,_tmpPredictedInferenceLatency,_tmpUploadOutTime,_tmpStartTaskTime,_tmpJobId,_tmpGenerateType,_tmpRank,_tmpDataSourceType);
          } else {
            // Reached when the cursor is empty. The caller receives null, not an exception.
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

  // Completes with the rows whose state and dataSourceType both match, highest rank first. The
  // list is empty when none match.
  @Override
  public Object getAiVideoWallpapersByStateAndType(final int state, final int dataSourceType,
      final Continuation<? super List<AiVideoWallpaperData>> $completion) {
    // It uses the same filter as getAiVideoWallpaperCountByState, so the size of this list equals
    // that count for the same arguments, as long as no write happens between the two calls.
    final String _sql = "SELECT * FROM AiVideoWallpaperData  WHERE state = (?) AND dataSourceType = (?) ORDER BY rank DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, state);
    _argIndex = 2;
    _statement.bindLong(_argIndex, dataSourceType);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<AiVideoWallpaperData>>() {
      @Override
      @NonNull
      public List<AiVideoWallpaperData> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfSsoid = CursorUtil.getColumnIndexOrThrow(_cursor, "ssoid");
          final int _cursorIndexOfAiWallpaperPreViewPath = CursorUtil.getColumnIndexOrThrow(_cursor, "aiWallpaperPreViewPath");
          final int _cursorIndexOfAiWallpaperVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "aiWallpaperVideo");
          final int _cursorIndexOfAiWallpaperPreViewPath2D = CursorUtil.getColumnIndexOrThrow(_cursor, "aiWallpaperPreViewPath2D");
          final int _cursorIndexOfAiWallpaperVideo2D = CursorUtil.getColumnIndexOrThrow(_cursor, "aiWallpaperVideo2D");
          final int _cursorIndexOfAiWallpaperPreViewPath3D = CursorUtil.getColumnIndexOrThrow(_cursor, "aiWallpaperPreViewPath3D");
          final int _cursorIndexOfAiWallpaperVideo3D = CursorUtil.getColumnIndexOrThrow(_cursor, "aiWallpaperVideo3D");
          final int _cursorIndexOfChooserVideoStyle = CursorUtil.getColumnIndexOrThrow(_cursor, "chooserVideoStyle");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfInferencePercentage = CursorUtil.getColumnIndexOrThrow(_cursor, "inferencePercentage");
          final int _cursorIndexOfUploadProcess = CursorUtil.getColumnIndexOrThrow(_cursor, "uploadProcess");
          final int _cursorIndexOfDownloadProcess = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadProcess");
          final int _cursorIndexOfRemainedInferenceLatency = CursorUtil.getColumnIndexOrThrow(_cursor, "remainedInferenceLatency");
          final int _cursorIndexOfPredictedInferenceLatency = CursorUtil.getColumnIndexOrThrow(_cursor, "predictedInferenceLatency");
          final int _cursorIndexOfUploadOutTime = CursorUtil.getColumnIndexOrThrow(_cursor, "uploadOutTime");
          final int _cursorIndexOfStartTaskTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTaskTime");
          final int _cursorIndexOfJobId = CursorUtil.getColumnIndexOrThrow(_cursor, "jobId");
          final int _cursorIndexOfGenerateType = CursorUtil.getColumnIndexOrThrow(_cursor, "generateType");
          final int _cursorIndexOfRank = CursorUtil.getColumnIndexOrThrow(_cursor, "rank");
          final int _cursorIndexOfDataSourceType = CursorUtil.getColumnIndexOrThrow(_cursor, "dataSourceType");
          // Presized from the filtered cursor, so the capacity equals the number of matching rows,
          // not the table size.
          final List<AiVideoWallpaperData> _result = new ArrayList<AiVideoWallpaperData>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final AiVideoWallpaperData _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpSsoid;
            if (_cursor.isNull(_cursorIndexOfSsoid)) {
              _tmpSsoid = null;
            } else {
              _tmpSsoid = _cursor.getString(_cursorIndexOfSsoid);
            }
            final String _tmpAiWallpaperPreViewPath;
            if (_cursor.isNull(_cursorIndexOfAiWallpaperPreViewPath)) {
              _tmpAiWallpaperPreViewPath = null;
            } else {
              _tmpAiWallpaperPreViewPath = _cursor.getString(_cursorIndexOfAiWallpaperPreViewPath);
            }
            final String _tmpAiWallpaperVideo;
            if (_cursor.isNull(_cursorIndexOfAiWallpaperVideo)) {
              _tmpAiWallpaperVideo = null;
            } else {
              _tmpAiWallpaperVideo = _cursor.getString(_cursorIndexOfAiWallpaperVideo);
            }
            final String _tmpAiWallpaperPreViewPath2D;
            if (_cursor.isNull(_cursorIndexOfAiWallpaperPreViewPath2D)) {
              _tmpAiWallpaperPreViewPath2D = null;
            } else {
              _tmpAiWallpaperPreViewPath2D = _cursor.getString(_cursorIndexOfAiWallpaperPreViewPath2D);
            }
            final String _tmpAiWallpaperVideo2D;
            if (_cursor.isNull(_cursorIndexOfAiWallpaperVideo2D)) {
              _tmpAiWallpaperVideo2D = null;
            } else {
              _tmpAiWallpaperVideo2D = _cursor.getString(_cursorIndexOfAiWallpaperVideo2D);
            }
            final String _tmpAiWallpaperPreViewPath3D;
            if (_cursor.isNull(_cursorIndexOfAiWallpaperPreViewPath3D)) {
              _tmpAiWallpaperPreViewPath3D = null;
            } else {
              _tmpAiWallpaperPreViewPath3D = _cursor.getString(_cursorIndexOfAiWallpaperPreViewPath3D);
            }
            final String _tmpAiWallpaperVideo3D;
            if (_cursor.isNull(_cursorIndexOfAiWallpaperVideo3D)) {
              _tmpAiWallpaperVideo3D = null;
            } else {
              _tmpAiWallpaperVideo3D = _cursor.getString(_cursorIndexOfAiWallpaperVideo3D);
            }
            final int _tmpChooserVideoStyle;
            _tmpChooserVideoStyle = _cursor.getInt(_cursorIndexOfChooserVideoStyle);
            final int _tmpState;
            _tmpState = _cursor.getInt(_cursorIndexOfState);
            final int _tmpInferencePercentage;
            _tmpInferencePercentage = _cursor.getInt(_cursorIndexOfInferencePercentage);
            final float _tmpUploadProcess;
            _tmpUploadProcess = _cursor.getFloat(_cursorIndexOfUploadProcess);
            final float _tmpDownloadProcess;
            _tmpDownloadProcess = _cursor.getFloat(_cursorIndexOfDownloadProcess);
            final long _tmpRemainedInferenceLatency;
            _tmpRemainedInferenceLatency = _cursor.getLong(_cursorIndexOfRemainedInferenceLatency);
            final long _tmpPredictedInferenceLatency;
            _tmpPredictedInferenceLatency = _cursor.getLong(_cursorIndexOfPredictedInferenceLatency);
            final int _tmpUploadOutTime;
            _tmpUploadOutTime = _cursor.getInt(_cursorIndexOfUploadOutTime);
            final long _tmpStartTaskTime;
            _tmpStartTaskTime = _cursor.getLong(_cursorIndexOfStartTaskTime);
            final String _tmpJobId;
            if (_cursor.isNull(_cursorIndexOfJobId)) {
              _tmpJobId = null;
            } else {
              _tmpJobId = _cursor.getString(_cursorIndexOfJobId);
            }
            final String _tmpGenerateType;
            if (_cursor.isNull(_cursorIndexOfGenerateType)) {
              _tmpGenerateType = null;
            } else {
              _tmpGenerateType = _cursor.getString(_cursorIndexOfGenerateType);
            }
            final int _tmpRank;
            _tmpRank = _cursor.getInt(_cursorIndexOfRank);
            final int _tmpDataSourceType;
            _tmpDataSourceType = _cursor.getInt(_cursorIndexOfDataSourceType);
            _item = new AiVideoWallpaperData(_tmpId,_tmpSsoid,_tmpAiWallpaperPreViewPath,_tmpAiWallpaperVideo,_tmpAiWallpaperPreViewPath2D,_tmpAiWallpaperVideo2D,_tmpAiWallpaperPreViewPath3D,_tmpAiWallpaperVideo3D,_tmpChooserVideoStyle,_tmpState,_tmpInferencePercentage,_tmpUploadProcess,_tmpDownloadProcess,_tmpRemainedInferenceLatency,_tmpPredictedInferenceLatency,_tmpUploadOutTime,_tmpStartTaskTime,_tmpJobId,_tmpGenerateType,_tmpRank,_tmpDataSourceType);
            _result.add(_item);
          }
          // Each call returns a new, separately built list. Changing it does not affect the
          // database or later results.
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Completes with the rows in one state across all dataSourceType values, highest rank first.
  @Override
  public Object getAiVideoWallpapersByState(final int state,
      final Continuation<? super List<AiVideoWallpaperData>> $completion) {
    // Unlike getAiVideoWallpapersByStateAndType, this query has no dataSourceType filter. State 2,
    // for example, returns the state-2 rows of every source type.
    final String _sql = "SELECT * FROM AiVideoWallpaperData  WHERE state = (?) ORDER BY rank DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Only one slot was reserved in acquire, so binding slot 1 fills the single state placeholder.
    _statement.bindLong(_argIndex, state);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<AiVideoWallpaperData>>() {
      @Override
      @NonNull
      public List<AiVideoWallpaperData> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfSsoid = CursorUtil.getColumnIndexOrThrow(_cursor, "ssoid");
          final int _cursorIndexOfAiWallpaperPreViewPath = CursorUtil.getColumnIndexOrThrow(_cursor, "aiWallpaperPreViewPath");
          final int _cursorIndexOfAiWallpaperVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "aiWallpaperVideo");
          final int _cursorIndexOfAiWallpaperPreViewPath2D = CursorUtil.getColumnIndexOrThrow(_cursor, "aiWallpaperPreViewPath2D");
          final int _cursorIndexOfAiWallpaperVideo2D = CursorUtil.getColumnIndexOrThrow(_cursor, "aiWallpaperVideo2D");
          final int _cursorIndexOfAiWallpaperPreViewPath3D = CursorUtil.getColumnIndexOrThrow(_cursor, "aiWallpaperPreViewPath3D");
          final int _cursorIndexOfAiWallpaperVideo3D = CursorUtil.getColumnIndexOrThrow(_cursor, "aiWallpaperVideo3D");
          final int _cursorIndexOfChooserVideoStyle = CursorUtil.getColumnIndexOrThrow(_cursor, "chooserVideoStyle");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfInferencePercentage = CursorUtil.getColumnIndexOrThrow(_cursor, "inferencePercentage");
          final int _cursorIndexOfUploadProcess = CursorUtil.getColumnIndexOrThrow(_cursor, "uploadProcess");
          final int _cursorIndexOfDownloadProcess = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadProcess");
          final int _cursorIndexOfRemainedInferenceLatency = CursorUtil.getColumnIndexOrThrow(_cursor, "remainedInferenceLatency");
          final int _cursorIndexOfPredictedInferenceLatency = CursorUtil.getColumnIndexOrThrow(_cursor, "predictedInferenceLatency");
          final int _cursorIndexOfUploadOutTime = CursorUtil.getColumnIndexOrThrow(_cursor, "uploadOutTime");
          final int _cursorIndexOfStartTaskTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTaskTime");
          final int _cursorIndexOfJobId = CursorUtil.getColumnIndexOrThrow(_cursor, "jobId");
          final int _cursorIndexOfGenerateType = CursorUtil.getColumnIndexOrThrow(_cursor, "generateType");
          final int _cursorIndexOfRank = CursorUtil.getColumnIndexOrThrow(_cursor, "rank");
          final int _cursorIndexOfDataSourceType = CursorUtil.getColumnIndexOrThrow(_cursor, "dataSourceType");
          final List<AiVideoWallpaperData> _result = new ArrayList<AiVideoWallpaperData>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final AiVideoWallpaperData _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpSsoid;
            if (_cursor.isNull(_cursorIndexOfSsoid)) {
              _tmpSsoid = null;
            } else {
              _tmpSsoid = _cursor.getString(_cursorIndexOfSsoid);
            }
            final String _tmpAiWallpaperPreViewPath;
            if (_cursor.isNull(_cursorIndexOfAiWallpaperPreViewPath)) {
              _tmpAiWallpaperPreViewPath = null;
            } else {
              _tmpAiWallpaperPreViewPath = _cursor.getString(_cursorIndexOfAiWallpaperPreViewPath);
            }
            final String _tmpAiWallpaperVideo;
            if (_cursor.isNull(_cursorIndexOfAiWallpaperVideo)) {
              _tmpAiWallpaperVideo = null;
            } else {
              _tmpAiWallpaperVideo = _cursor.getString(_cursorIndexOfAiWallpaperVideo);
            }
            final String _tmpAiWallpaperPreViewPath2D;
            if (_cursor.isNull(_cursorIndexOfAiWallpaperPreViewPath2D)) {
              _tmpAiWallpaperPreViewPath2D = null;
            } else {
              _tmpAiWallpaperPreViewPath2D = _cursor.getString(_cursorIndexOfAiWallpaperPreViewPath2D);
            }
            final String _tmpAiWallpaperVideo2D;
            if (_cursor.isNull(_cursorIndexOfAiWallpaperVideo2D)) {
              _tmpAiWallpaperVideo2D = null;
            } else {
              _tmpAiWallpaperVideo2D = _cursor.getString(_cursorIndexOfAiWallpaperVideo2D);
            }
            final String _tmpAiWallpaperPreViewPath3D;
            if (_cursor.isNull(_cursorIndexOfAiWallpaperPreViewPath3D)) {
              _tmpAiWallpaperPreViewPath3D = null;
            } else {
              _tmpAiWallpaperPreViewPath3D = _cursor.getString(_cursorIndexOfAiWallpaperPreViewPath3D);
            }
            final String _tmpAiWallpaperVideo3D;
            if (_cursor.isNull(_cursorIndexOfAiWallpaperVideo3D)) {
              _tmpAiWallpaperVideo3D = null;
            } else {
              _tmpAiWallpaperVideo3D = _cursor.getString(_cursorIndexOfAiWallpaperVideo3D);
            }
            final int _tmpChooserVideoStyle;
            _tmpChooserVideoStyle = _cursor.getInt(_cursorIndexOfChooserVideoStyle);
            final int _tmpState;
            _tmpState = _cursor.getInt(_cursorIndexOfState);
            final int _tmpInferencePercentage;
            _tmpInferencePercentage = _cursor.getInt(_cursorIndexOfInferencePercentage);
            final float _tmpUploadProcess;
            _tmpUploadProcess = _cursor.getFloat(_cursorIndexOfUploadProcess);
            final float _tmpDownloadProcess;
            _tmpDownloadProcess = _cursor.getFloat(_cursorIndexOfDownloadProcess);
            final long _tmpRemainedInferenceLatency;
            _tmpRemainedInferenceLatency = _cursor.getLong(_cursorIndexOfRemainedInferenceLatency);
            final long _tmpPredictedInferenceLatency;
            _tmpPredictedInferenceLatency = _cursor.getLong(_cursorIndexOfPredictedInferenceLatency);
            final int _tmpUploadOutTime;
            _tmpUploadOutTime = _cursor.getInt(_cursorIndexOfUploadOutTime);
            final long _tmpStartTaskTime;
            _tmpStartTaskTime = _cursor.getLong(_cursorIndexOfStartTaskTime);
            final String _tmpJobId;
            if (_cursor.isNull(_cursorIndexOfJobId)) {
              _tmpJobId = null;
            } else {
              _tmpJobId = _cursor.getString(_cursorIndexOfJobId);
            }
            final String _tmpGenerateType;
            if (_cursor.isNull(_cursorIndexOfGenerateType)) {
              _tmpGenerateType = null;
            } else {
              _tmpGenerateType = _cursor.getString(_cursorIndexOfGenerateType);
            }
            final int _tmpRank;
            _tmpRank = _cursor.getInt(_cursorIndexOfRank);
            final int _tmpDataSourceType;
            _tmpDataSourceType = _cursor.getInt(_cursorIndexOfDataSourceType);
            _item = new AiVideoWallpaperData(_tmpId,_tmpSsoid,_tmpAiWallpaperPreViewPath,_tmpAiWallpaperVideo,_tmpAiWallpaperPreViewPath2D,_tmpAiWallpaperVideo2D,_tmpAiWallpaperPreViewPath3D,_tmpAiWallpaperVideo3D,_tmpChooserVideoStyle,_tmpState,_tmpInferencePercentage,_tmpUploadProcess,_tmpDownloadProcess,_tmpRemainedInferenceLatency,_tmpPredictedInferenceLatency,_tmpUploadOutTime,_tmpStartTaskTime,_tmpJobId,_tmpGenerateType,_tmpRank,_tmpDataSourceType);
            _result.add(_item);
          }
          // An empty list comes back when no row has the requested state.
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Lists the type converter classes this DAO depends on.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // The list is empty because every mapped column is a primitive, a float or a String, all of
    // which bind and read directly without conversion.
    return Collections.emptyList();
  }
}
