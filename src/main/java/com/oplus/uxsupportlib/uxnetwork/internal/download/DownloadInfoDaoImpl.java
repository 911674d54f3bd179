/*
 * Persists download records in the DownloadInfo table through Room. A reusable insert adapter and
 * a shared update statement are built once in the constructor, while the other writes compile
 * their SQL on each call so the number of placeholders matches the id or status arrays. Each
 * synchronous write asserts it is not inside a suspending transaction, runs in its own transaction
 * and returns the new row id or the count of changed rows. Reads map each cursor row to a
 * DownloadInfo by column name, and observeDownloadInfo reruns the same single-row query whenever
 * the table is invalidated.
 */
package com.oplus.uxsupportlib.uxnetwork.internal.download;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class DownloadInfoDaoImpl implements DownloadDao {
    private final RoomDatabase database;
    /**
     * Built once and reused for every insert; it binds the nine columns in the order of the INSERT
     * column list.
     */
    private final EntityInsertionAdapter insertAdapter;
    /**
     * Cached five-parameter UPDATE, acquired and released on each call to updateDownloadInfo.
     */
    private final SharedSQLiteStatement updateStatement;

    public DownloadInfoDaoImpl(RoomDatabase roomDatabase) {
        this.database = roomDatabase;
        this.insertAdapter = new EntityInsertionAdapter(roomDatabase) {
            // Parameter indexes follow the column list in createQuery. Nullable strings are bound
            // as NULL rather than passed as null, and the boolean is stored as 1 or 0.
            protected void bindValues(SupportSQLiteStatement statement, DownloadInfo value) {
                statement.bindLong(1, value.getId());
                statement.bindLong(2, value.getStatus());
                if (value.getUrl() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getUrl());
                }
                if (value.getLocalPath() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.getLocalPath());
                }
                if (value.getFileName() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.getFileName());
                }
                statement.bindLong(6, value.getDownloadedBytes());
                statement.bindLong(7, value.getTotalBytes());
                statement.bindLong(8, value.getLastModifyTime());
                statement.bindLong(9, value.getEnablePartialDownload() ? 1 : 0);
            }

            @Override
            protected String createQuery() {
                // nullif turns an id of 0 into NULL, so SQLite assigns a new row id. OR ABORT
                // makes a clash with an existing _id fail the insert with an exception instead of
                // replacing the row.
                return "INSERT OR ABORT INTO `DownloadInfo` (`_id`,`status`,`url`,`localPath`,`fileName`,`downloadedByte`,`totalByte`,`lastModifyTime`,`enablePartialDownload`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, Object obj) {
                // This is the untyped entry point, so passing anything other than a DownloadInfo
                // throws ClassCastException.
                bindValues(statement, (DownloadInfo) obj);
            }
        };
        this.updateStatement = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                return "UPDATE DownloadInfo SET status = ?, downloadedByte = ?, totalByte = ?, lastModifyTime = ? WHERE _id = ?";
            }
        };
    }

    /**
     * No type converters are needed because every bound column is a long, an int, a String or a
     * boolean.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public long insert(DownloadInfo downloadInfo) {
        // Throws if called inside a suspending transaction; the other synchronous methods make the
        // same check before touching the database.
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // Returns the row id, which is the generated one when the id was 0. If the insert
            // throws, setTransactionSuccessful is skipped and endTransaction rolls back.
            long insertAndReturnId = this.insertAdapter.insertAndReturnId(downloadInfo);
            this.database.setTransactionSuccessful();
            return insertAndReturnId;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public int updateDownloadInfo(long id, int status, long downloadBytes, long totalBytes, long modifyTime) {
        this.database.assertNotSuspendingTransaction();
        // The shared statement is bound before the transaction and released in the outer finally,
        // after endTransaction, so it goes back for reuse even when the update throws.
        SupportSQLiteStatement acquire = this.updateStatement.acquire();
        acquire.bindLong(1, status);
        acquire.bindLong(2, downloadBytes);
        acquire.bindLong(3, totalBytes);
        acquire.bindLong(4, modifyTime);
        acquire.bindLong(5, id);
        try {
            this.database.beginTransaction();
            try {
                // Count of changed rows, which is 0 when no row has this id.
                int executeUpdateDelete = acquire.executeUpdateDelete();
                this.database.setTransactionSuccessful();
                return executeUpdateDelete;
            } finally {
                this.database.endTransaction();
            }
        } finally {
            this.updateStatement.release(acquire);
        }
    }

    @Override
    public int deleteDownloadInfos(List<Long> list) {
        this.database.assertNotSuspendingTransaction();
        StringBuilder newStringBuilder = StringUtil.newStringBuilder();
        newStringBuilder.append("DELETE FROM DownloadInfo WHERE _id IN (");
        // One placeholder per list entry: three ids give IN (?,?,?), bound at indexes 1 to 3.
        StringUtil.appendPlaceholders(newStringBuilder, list.size());
        newStringBuilder.append(")");
        SupportSQLiteStatement compileStatement = this.database.compileStatement(newStringBuilder.toString());
        int i = 1;
        for (Long next : list) {
            // A null id is bound as NULL, and because _id IN (NULL) is never true it matches no
            // row.
            if (next == null) {
                compileStatement.bindNull(i);
            } else {
                compileStatement.bindLong(i, next.longValue());
            }
            i++;
        }
        this.database.beginTransaction();
        try {
            // Returns how many rows were deleted.
            int executeUpdateDelete = compileStatement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return executeUpdateDelete;
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * A conditional update that writes progress only when the row's current status is one of
     * expectedStatuses. Otherwise it changes nothing and returns 0, so the result shows whether
     * the status had already moved on.
     */
    @Override
    public int updateDownloadProgress(long id, int status, long downloadedBytes, long totalBytes, long lastModifyTime, int[] expectedStatuses) {
        this.database.assertNotSuspendingTransaction();
        StringBuilder newStringBuilder = StringUtil.newStringBuilder();
        newStringBuilder.append("UPDATE DownloadInfo SET status = ");
        newStringBuilder.append("?");
        newStringBuilder.append(", downloadedByte = ");
        newStringBuilder.append("?");
        newStringBuilder.append(", totalByte = ");
        newStringBuilder.append("?");
        newStringBuilder.append(", lastModifyTime = ");
        newStringBuilder.append("?");
        newStringBuilder.append(" WHERE _id = ");
        newStringBuilder.append("?");
        newStringBuilder.append(" AND status IN (");
        // The fixed values take indexes 1 to 5, so the status list starts at 6. For two expected
        // statuses the SQL ends IN (?,?), bound at indexes 6 and 7.
        StringUtil.appendPlaceholders(newStringBuilder, expectedStatuses.length);
        newStringBuilder.append(")");
        SupportSQLiteStatement compileStatement = this.database.compileStatement(newStringBuilder.toString());
        compileStatement.bindLong(1, status);
        compileStatement.bindLong(2, downloadedBytes);
        compileStatement.bindLong(3, totalBytes);
        compileStatement.bindLong(4, lastModifyTime);
        compileStatement.bindLong(5, id);
        int i = 6;
        for (int expectedStatus : expectedStatuses) {
            compileStatement.bindLong(i, expectedStatus);
            i++;
        }
        this.database.beginTransaction();
        try {
            int executeUpdateDelete = compileStatement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return executeUpdateDelete;
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * The same guarded update as updateDownloadProgress, but only status and lastModifyTime
     * change, on the single row with the given id.
     */
    @Override
    public int updateStatusAndTimeByIds(long id, int status, long lastModifyTime, int[] expectedStatuses) {
        this.database.assertNotSuspendingTransaction();
        StringBuilder newStringBuilder = StringUtil.newStringBuilder();
        newStringBuilder.append("UPDATE DownloadInfo SET status = ");
        newStringBuilder.append("?");
        newStringBuilder.append(", lastModifyTime = ");
        newStringBuilder.append("?");
        newStringBuilder.append(" WHERE _id = ");
        newStringBuilder.append("?");
        newStringBuilder.append(" AND status IN (");
        StringUtil.appendPlaceholders(newStringBuilder, expectedStatuses.length);
        newStringBuilder.append(")");
        SupportSQLiteStatement compileStatement = this.database.compileStatement(newStringBuilder.toString());
        compileStatement.bindLong(1, status);
        compileStatement.bindLong(2, lastModifyTime);
        compileStatement.bindLong(3, id);
        // Expected statuses follow the three fixed values, so a list of length 2 binds at indexes
        // 4 and 5.
        int i = 4;
        for (int expectedStatus : expectedStatuses) {
            compileStatement.bindLong(i, expectedStatus);
            i++;
        }
        this.database.beginTransaction();
        try {
            int executeUpdateDelete = compileStatement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return executeUpdateDelete;
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Like updateStatusAndTimeByIds, except a row also qualifies when its current status lies
     * between 100 and 600 inclusive, whatever expectedStatuses holds.
     */
    @Override
    public int updateStatusByIds(long id, int status, long lastModifyTime, int[] expectedStatuses) {
        this.database.assertNotSuspendingTransaction();
        StringBuilder newStringBuilder = StringUtil.newStringBuilder();
        newStringBuilder.append("UPDATE DownloadInfo SET status = ");
        newStringBuilder.append("?");
        newStringBuilder.append(", lastModifyTime = ");
        newStringBuilder.append("?");
        newStringBuilder.append(" WHERE _id = ");
        newStringBuilder.append("?");
        // The OR is parenthesised so it stays inside the AND with _id. A row with status 250 is
        // updated for any expectedStatuses, while a row with status 50 is updated only if 50 is
        // listed.
        newStringBuilder.append(" AND ((status >= 100 AND status <= 600) OR status IN (");
        StringUtil.appendPlaceholders(newStringBuilder, expectedStatuses.length);
        newStringBuilder.append("))");
        SupportSQLiteStatement compileStatement = this.database.compileStatement(newStringBuilder.toString());
        compileStatement.bindLong(1, status);
        compileStatement.bindLong(2, lastModifyTime);
        compileStatement.bindLong(3, id);
        int i = 4;
        for (int expectedStatus : expectedStatuses) {
            compileStatement.bindLong(i, expectedStatus);
            i++;
        }
        this.database.beginTransaction();
        try {
            int executeUpdateDelete = compileStatement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return executeUpdateDelete;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public List<DownloadInfo> getAllDownloadInfos() {
        // Takes no arguments; the query is drawn from Room's pool and returned to it in the
        // finally block.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM DownloadInfo", 0);
        this.database.assertNotSuspendingTransaction();
        RoomDatabase roomDatabase = this.database;
        Cursor query = DBUtil.query(roomDatabase, acquire, false, null);
        try {
            // Columns are looked up by name, so the column order of SELECT * does not matter, and
            // a missing column throws.
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "_id");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "status");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "url");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "localPath");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "fileName");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "downloadedByte");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "totalByte");
            int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "lastModifyTime");
            int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(query, "enablePartialDownload");
            // Presized to the row count; an empty table yields an empty list, never null.
            ArrayList arrayList = new ArrayList(query.getCount());
            while (query.moveToNext()) {
                // NULL strings stay null, and enablePartialDownload reads as true for any nonzero
                // value.
                arrayList.add(new DownloadInfo(query.getLong(columnIndexOrThrow), query.getInt(columnIndexOrThrow2), query.isNull(columnIndexOrThrow3) ? null : query.getString(columnIndexOrThrow3), query.isNull(columnIndexOrThrow4) ? null : query.getString(columnIndexOrThrow4), query.isNull(columnIndexOrThrow5) ? null : query.getString(columnIndexOrThrow5), query.getLong(columnIndexOrThrow6), query.getLong(columnIndexOrThrow7), query.getLong(columnIndexOrThrow8), query.getInt(columnIndexOrThrow9) != 0));
            }
            return arrayList;
        } finally {
            // The cursor is closed before the pooled query is returned to the pool.
            query.close();
            acquire.release();
        }
    }

    @Override
    public DownloadInfo getDownloadInfo(long id) {
        DownloadInfo downloadInfo2;
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM DownloadInfo WHERE _id = ?", 1);
        acquire.bindLong(1, id);
        this.database.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(this.database, acquire, false, null);
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "_id");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "status");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "url");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "localPath");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "fileName");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "downloadedByte");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "totalByte");
            int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "lastModifyTime");
            int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(query, "enablePartialDownload");
            // Only the first row is read, and null is returned when no row has this id.
            if (query.moveToFirst()) {
                downloadInfo2 = new DownloadInfo(query.getLong(columnIndexOrThrow), query.getInt(columnIndexOrThrow2), query.isNull(columnIndexOrThrow3) ? null : query.getString(columnIndexOrThrow3), query.isNull(columnIndexOrThrow4) ? null : query.getString(columnIndexOrThrow4), query.isNull(columnIndexOrThrow5) ? null : query.getString(columnIndexOrThrow5), query.getLong(columnIndexOrThrow6), query.getLong(columnIndexOrThrow7), query.getLong(columnIndexOrThrow8), query.getInt(columnIndexOrThrow9) != 0);
            } else {
                downloadInfo2 = null;
            }
            return downloadInfo2;
        } finally {
            query.close();
            acquire.release();
        }
    }

    @Override
    public LiveData<DownloadInfo> observeDownloadInfo(long j) {
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM DownloadInfo WHERE _id = ?", 1);
        acquire.bindLong(1, j);
        // Room reruns the callable whenever the DownloadInfo table is invalidated (inTransaction
        // is false) and posts the result. The bound query is kept and reused across runs.
        return this.database.getInvalidationTracker().createLiveData(new String[]{"DownloadInfo"}, false, new Callable<DownloadInfo>() {
            @Override
            public DownloadInfo call() {
                // Stays null when the row does not exist, so observers receive null once the row
                // is deleted.
                DownloadInfo downloadInfo2 = null;
                Cursor query = DBUtil.query(DownloadInfoDaoImpl.this.database, acquire, false, null);
                try {
                    int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "_id");
                    int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "status");
                    int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "url");
                    int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "localPath");
                    int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "fileName");
                    int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "downloadedByte");
                    int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "totalByte");
                    int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "lastModifyTime");
                    int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(query, "enablePartialDownload");
                    if (query.moveToFirst()) {
                        downloadInfo2 = new DownloadInfo(query.getLong(columnIndexOrThrow), query.getInt(columnIndexOrThrow2), query.isNull(columnIndexOrThrow3) ? null : query.getString(columnIndexOrThrow3), query.isNull(columnIndexOrThrow4) ? null : query.getString(columnIndexOrThrow4), query.isNull(columnIndexOrThrow5) ? null : query.getString(columnIndexOrThrow5), query.getLong(columnIndexOrThrow6), query.getLong(columnIndexOrThrow7), query.getLong(columnIndexOrThrow8), query.getInt(columnIndexOrThrow9) != 0);
                    }
                    return downloadInfo2;
                } finally {
                    // Only the cursor is closed here, because the query must outlive this call.
                    query.close();
                }
            }

            // The query is reused on every invalidation, so it is only released once the callable is collected.
            @Override
            protected void finalize() {
                acquire.release();
            }
        });
    }
}
