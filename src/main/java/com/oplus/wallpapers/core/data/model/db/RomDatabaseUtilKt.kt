/*
 * SupportSQLiteDatabase helpers that check whether a column is missing from a table and whether a
 * table exists. Each one logs and swallows query errors and returns its default.
 */
@file:JvmName("RomDatabaseUtilKt")

package com.oplus.wallpapers.core.data.model.db

import android.database.Cursor

import androidx.sqlite.db.SupportSQLiteDatabase

import com.oplus.wallpapers.rely.utils.LogUtils

private const val TAG = "RomDatabaseUtil"
fun SupportSQLiteDatabase.execSQLIfNeededByTableName(tableName:String,columnNane: String):Boolean {
    // Stays true when the query fails, so an error reports the column as needed.
    var isNeeded = true
    kotlin.runCatching {
        // PRAGMA 不支持参数绑定，需转义单引号
        val cursor: Cursor = query("PRAGMA table_info('${tableName.replace("'", "''")}')")
        // 如果字段存在，不需要执行SQL
        while (cursor.moveToNext()) {
            val currentName = cursor.getString(cursor.getColumnIndex("name"))
            if (currentName == columnNane) {
                isNeeded = false
                LogUtils.log(TAG, "execSQLIfNeeded already add column $columnNane")
                break
            }
        }
        cursor.close()
    }.onFailure { e ->
        LogUtils.log(TAG, "execSQLIfNeeded error: ${e.message}")
    }

    return isNeeded
}

fun SupportSQLiteDatabase.tableExists(tableName:String): Boolean {
    // Stays false when the query fails.
    var result = false
    kotlin.runCatching {
        // COUNT(*) always returns one row, so moveToFirst succeeds and the count decides the
        // result.
        val cursor: Cursor = query("SELECT COUNT(*) FROM sqlite_master WHERE type=? AND name=?",
            arrayOf("table", tableName))
        if (cursor.moveToFirst() && cursor.getInt(0) > 0) {
            result = true
            LogUtils.log(TAG, "tableExists already add table")
        }
        cursor.close()
    }.onFailure {
        e -> LogUtils.log(TAG, "tableExists error: ${e.message}")
    }
    return result
}
