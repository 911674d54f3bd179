/*
 * Holds two process-wide Room databases that share the single downloads table: one stored in a
 * file and one kept only in memory. Each database is created lazily with double-checked locking.
 * Both accessors lock on the companion object, so building one database blocks callers of the
 * other until it finishes. The volatile fields let a finished instance be read without taking the
 * lock. Both builders allow queries on the main thread, so DAO calls made from the UI thread are
 * not rejected by Room.
 */
package com.oplus.uxsupportlib.uxnetwork.internal

import android.content.Context
import androidx.annotation.RestrictTo
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.oplus.uxsupportlib.uxnetwork.internal.download.DownloadDao
import com.oplus.uxsupportlib.uxnetwork.internal.download.DownloadInfo

/**
 * Room checks the stored schema against version 1. Changing DownloadInfo's columns without raising
 * the version or adding a migration makes opening an existing file database fail.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
@Database(entities = [DownloadInfo::class], exportSchema = false, version = 1)
internal abstract class NetworkDatabase : RoomDatabase() {

    abstract fun getDownloadDao(): DownloadDao

    companion object {

        @Volatile
        private var inMemoryInstance: NetworkDatabase? = null

        @Volatile
        private var fileInstance: NetworkDatabase? = null

        private fun getInMemoryInstance(): NetworkDatabase? {
            return inMemoryInstance;
        }

        private fun getFileInstance(): NetworkDatabase? {
            return fileInstance;
        }

        private fun setInMemoryInstance(networkDatabase: NetworkDatabase) {
            inMemoryInstance = networkDatabase
        }

        private fun setFileInstance(networkDatabase: NetworkDatabase) {
            fileInstance = networkDatabase
        }

        /**
         * Uses a fixed file name, so every caller in the process, and every later launch, opens
         * the same persisted table.
         */
        private fun buildFileDatabase(context: Context): NetworkDatabase {
            return Room.databaseBuilder(
                context, NetworkDatabase::class.java, "com.coloros.uxnetwork.networkdb"
            )
                .allowMainThreadQueries()
                .build()
        }

        private fun buildInMemoryDatabase(context: Context): NetworkDatabase {
            return Room.inMemoryDatabaseBuilder(context, NetworkDatabase::class.java)
                .allowMainThreadQueries()
                .build()
        }

        fun getInMemoryDatabase(context: Context): NetworkDatabase {
            // The second read inside the lock stops a thread that waited on the lock from building
            // a second instance after another thread already stored one.
            return getInMemoryInstance() ?: synchronized(this) {
                getInMemoryInstance() ?: buildInMemoryDatabase(context).also {
                    setInMemoryInstance(it)
                }
            }
        }

        /**
         * Same pattern as the in-memory accessor, but its rows outlive the process, which
         * DownloadRepository's paused-status reset depends on.
         */
        fun getFileDatabase(context: Context): NetworkDatabase {
            return getFileInstance() ?: synchronized(this) {
                getFileInstance() ?: buildFileDatabase(context).also {
                    setFileInstance(it)
                }
            }
        }
    }
}
