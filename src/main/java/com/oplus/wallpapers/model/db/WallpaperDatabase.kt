/*
 * Room database for online wallpapers, their URLs, data versions and file size limits, shared as
 * one instance per process. getInstance builds it lazily with the migration from version 1 to 2.
 * destroyInstance closes it, so the next call builds a fresh one.
 */
package com.oplus.wallpapers.model.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.oplus.wallpapers.model.bean.OnlineWallpaper
import com.oplus.wallpapers.model.bean.OnlineWallpaperUrl
import com.oplus.wallpapers.model.bean.WallpaperDataVersion
import com.oplus.wallpapers.model.bean.WallpaperFileSizeLimit
import java.io.IOException
import x4.InstanceHolder

private const val DATABASE_NAME = "wallpapers_db"
@Database(
  entities =
    [
		  OnlineWallpaper::class,
      OnlineWallpaperUrl::class,
      WallpaperDataVersion::class,
      WallpaperFileSizeLimit::class,
    ],
  version = 2,
  exportSchema = false)

abstract class WallpaperDatabase: RoomDatabase() {

  abstract fun onlineWallpaperDao(): OnlineWallpaperDao

  abstract fun fileSizeLimitDao(): WallpaperFileSizeLimitDao

  companion object {

     private val mInstance = InstanceHolder<WallpaperDatabase>()

    /**
     * Version 2 only adds the size limit table. Its columns must match WallpaperFileSizeLimit, or
     * Room's schema check fails when the database opens.
     */
    private val MIGRATION_1_2 = object : Migration(1, 2) {
      override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("CREATE TABLE `wallpaper_file_size_limit` (`category` INTEGER NOT NULL, `limitInByte` INTEGER NOT NULL, PRIMARY KEY(`category`))")
      }
    }

    /**
     * Checks the holder once, then again under the lock, so concurrent first calls build only one
     * database. Using the application context avoids holding a shorter-lived context.
     */
    fun getInstance(context: Context): WallpaperDatabase = mInstance.get() ?: synchronized(mInstance) {
      mInstance.get() ?: Room.databaseBuilder(context.applicationContext,
        WallpaperDatabase::class.java, DATABASE_NAME)
        .d()
        .addMigrations(MIGRATION_1_2)
        .build().also { db ->
          mInstance.set(db)
        }
    }

    @Throws(IOException::class)
    fun destroyInstance() = synchronized(mInstance) {
        // Clearing the holder after closing makes later getInstance calls build a new database
        // instead of returning the closed one.
        mInstance.get()?.close()
        mInstance.set(null)
      }
  }
}
