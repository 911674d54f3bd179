/*
 * Opens the app's single Room database (file "wallpapers_db", schema version 9) and exposes DAOs
 * for its entity tables. getInstance builds it lazily under a lock on the shared holder, and
 * destroyInstance closes it and clears the holder, so the next getInstance builds a fresh one.
 * Room runs the registered migrations in sequence from the installed version up to 9, while a
 * downgrade drops and recreates the data. Each build also calls initLocalData, which seeds AI
 * wallpaper rows from assets in the background once, guarded by a preference flag.
 */
package com.oplus.wallpapers.core.data.model.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.oplus.wallpapers.core.data.ValueHolder
import com.oplus.wallpapers.core.data.model.aiwallpaper.AiVideoWallpaperDao
import com.oplus.wallpapers.core.data.model.bean.AiVideoWallpaperData
import com.oplus.wallpapers.core.data.model.bean.OnlineWallpaper
import com.oplus.wallpapers.core.data.model.bean.WallpaperDataVersion
import com.oplus.wallpapers.core.data.model.bean.WallpaperFileSizeLimit
import com.oplus.wallpapers.core.data.model.bean.WallpaperStatus
import com.oplus.wallpapers.core.data.service.IDataService
import com.oplus.wallpapers.core.data.utils.AssetsUtil
import com.oplus.wallpapers.rely.AbsWallpapersApp
import com.oplus.wallpapers.rely.ResourceType
import com.oplus.wallpapers.rely.service.ServiceProvider
import com.oplus.wallpapers.rely.utils.BitmapFileUtils
import com.oplus.wallpapers.rely.utils.WallpaperPrefs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.io.IOException

/**
 * The version must equal the end version of the last migration (8 to 9), or Room finds no upgrade
 * path for existing installs; exportSchema false means no schema JSON is written at build time.
 */
@Database(
    entities = [OnlineWallpaper::class, WallpaperDataVersion::class,
        WallpaperFileSizeLimit::class, AiVideoWallpaperData::class],
    version = 9,
    exportSchema = false
)
/**
 * Room uses the converter methods in this class for entity field types it cannot store as plain
 * columns.
 */
@TypeConverters(WallpaperDatabaseConverter::class)
abstract class WallpaperDatabase : RoomDatabase() {
    /**
     * Room generates these DAO implementations, and callers reach them through the instance from
     * getInstance.
     */
    abstract fun onlineWallpaperDao(): OnlineWallpaperDao
    abstract fun fileSizeLimitDao(): WallpaperFileSizeLimitDao
    abstract fun aiVideoWallpaperDao(): AiVideoWallpaperDao

    companion object {
        /**
         * Null until the first build and again after destroyInstance; getInstance and
         * destroyInstance both lock on it, so closing cannot interleave with a build.
         */
        private val mInstance = ValueHolder<WallpaperDatabase>()
        /**
         * Folder name under the app's filesDir that initLocalData creates, giving the path
         * "<filesDir>/aiWallpaper_photo/".
         */
        const val AI_PHOTO_DIR_NAME = "aiWallpaper_photo"

        /**
         * Double-checked locking: the unlocked read serves the common case, and the second read
         * inside the lock stops two racing threads from each building a database; the application
         * context is passed so no Activity is held.
         */
        fun getInstance(context: Context): WallpaperDatabase {
            return mInstance.getValue() ?: synchronized(mInstance) {
                mInstance.getValue() ?: Room
                    .databaseBuilder(
                        context.applicationContext,
                        WallpaperDatabase::class.java,
                        "wallpapers_db"
                    )
                    .fallbackToDestructiveMigrationOnDowngrade()
                    .addMigrations(MIGRATION_1_2)
                    .addMigrations(MIGRATION_2_3)
                    .addMigrations(MIGRATION_3_4)
                    .addMigrations(MIGRATION_4_5)
                    .addMigrations(MIGRATION_5_6)
                    .addMigrations(MIGRATION_6_7)
                    .addMigrations(MIGRATION_7_8)
                    .addMigrations(MIGRATION_8_9)
                    .build().apply {
                        // Runs before the instance is published, but it only launches a coroutine
                        // and does not wait, so getInstance returns before seeding finishes.
                        initLocalData()
                        mInstance.setValue(this)
                    }
            }
        }

        /**
         * The close happens inside the same lock as the build, and the holder is reset to null so
         * a later getInstance builds and seeds-checks again.
         */
        @Throws(IOException::class)
        fun destroyInstance() {
            synchronized(mInstance) {
                mInstance.getValue()?.close()
                mInstance.setValue(null)
            }
        }

        /**
         * Safe to call on every build because the preference flag makes it a no-op once seeding
         * has completed.
         */
        fun initLocalData() {
            val isInit = WallpaperPrefs.getBoolean(
                AbsWallpapersApp.instance,
                "AI_WALLPAPER_FIRST_INIT_2D_3D_LOCAL_DATA",
                false
            )
            // Flag already true: nothing to seed.
            if (isInit) return
            // Launched on the application scope, so it outlives the caller; withContext moves the
            // file and database work onto the IO dispatcher.
            AbsWallpapersApp.instance.scope.launch {
                withContext(Dispatchers.IO) {
                    val wallpaperCachePath = AbsWallpapersApp.instance.filesDir.toString() +
                            File.separator + AI_PHOTO_DIR_NAME + File.separator
                    // Ensures the folder exists before any wallpaper data is added.
                    BitmapFileUtils.ensureDirectory(AbsWallpapersApp.instance, wallpaperCachePath)

                    val wallpapers = AssetsUtil.loadAiDataSourceWallpapers(AbsWallpapersApp.instance)
                    wallpapers.forEach {
                        // The !! throws if IDataService is not registered; the exception ends the
                        // coroutine before the flag is written, so the next call tries again.
                        ServiceProvider.getService(IDataService::class.java)!!.aiVideoWallpaperDaoRepo.addAiVideoWallpaper(it)
                    }
                    // Written only after every asset entry has been passed to the repository, so a
                    // run interrupted partway is started over later.
                    WallpaperPrefs.putBoolean(
                        AbsWallpapersApp.instance,
                        "AI_WALLPAPER_FIRST_INIT_2D_3D_LOCAL_DATA",
                        true
                    )
                }
            }
        }

        /**
         * Adds the table for per-category file size limits, keyed by category.
         */
        private val MIGRATION_1_2 = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL(
                    "CREATE TABLE `wallpaper_file_size_limit` (`category` INTEGER NOT NULL, " +
                            "`limitInByte` INTEGER NOT NULL, PRIMARY KEY(`category`))"
                )
            }
        }

        private val MIGRATION_2_3 = object : Migration(2, 3) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Nullable column, so existing rows get NULL and no default is needed.
                database.execSQL("ALTER TABLE 'online_wallpaper' ADD COLUMN" + " 'sub_category'" + " TEXT")
            }
        }

        private val MIGRATION_3_4 = object : Migration(3, 4) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // The check keeps the step from failing with "table already exists" when the table
                // is already present.
                if (!(database.tableExists("AiVideoWallpaperData"))) {
                    database.execSQL(
                        "CREATE TABLE `AiVideoWallpaperData` " +
                                "(`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `ssoid` TEXT, " +
                                "`aiWallpaperPreViewPath` TEXT NOT NULL, " +
                                "`aiWallpaperVideo` TEXT, `state` INTEGER NOT NULL, " +
                                "`inferencePercentage` INTEGER NOT NULL, " +
                                "`uploadProcess` REAL NOT NULL, `downloadProcess` REAL NOT NULL, " +
                                "`remainedInferenceLatency` INTEGER NOT NULL, " +
                                "`predictedInferenceLatency` INTEGER NOT NULL, " +
                                "`uploadOutTime` INTEGER NOT NULL, `startTaskTime` INTEGER NOT NULL, " +
                                "`jobId` TEXT, `generateType` TEXT, `rank` INTEGER NOT NULL)"
                    )

                    // Index on rank for the AI wallpaper table.
                    database.execSQL(
                        "CREATE INDEX `index_rank`" +
                                " ON `AiVideoWallpaperData` (`rank`);"
                    )

                }
            }
        }

        private val MIGRATION_4_5 = object : Migration(4, 5) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // The six columns below are added only when this call returns true; otherwise the
                // step leaves online_wallpaper unchanged.
                val isCreated = database.execSQLIfNeededByTableName(
                    "online_wallpaper",
                    "versionCode"
                )
                if (isCreated) {
                    database.execSQL(
                        "ALTER TABLE online_wallpaper" +
                                " ADD COLUMN 'versionCode'" + " TEXT"
                    )
                    database.execSQL(
                        "ALTER TABLE online_wallpaper" +
                                " ADD COLUMN 'parent'" + " TEXT"
                    )
                    database.execSQL(
                        "ALTER TABLE online_wallpaper" +
                                " ADD COLUMN 'section'" + " TEXT"
                    )
                    database.execSQL(
                        "ALTER TABLE online_wallpaper" +
                                " ADD COLUMN 'resource_local_video_path'" + " TEXT"
                    )
                    // SQLite requires a non-null default when adding a NOT NULL column, so
                    // existing rows receive WallpaperStatus.NEW's status text; trimIndent strips
                    // the embedded newline and indentation from the concatenated SQL.
                    database.execSQL(
                        ("ALTER TABLE online_wallpaper \n" +
                                "                        ADD COLUMN status TEXT NOT NULL DEFAULT '" +
                                WallpaperStatus.NEW.status + "'").trimIndent()
                    )

                    // Same rule: existing rows get ResourceType.STATIC_WALLPAPER's type number.
                    database.execSQL(
                        ("ALTER TABLE online_wallpaper \n" +
                                "                        ADD COLUMN resourceType INTEGER NOT NULL DEFAULT " +
                                ResourceType.STATIC_WALLPAPER.type).trimIndent()
                    )
                }
            }
        }

        private val MIGRATION_5_6 = object : Migration(5, 6) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // The schema stays the same and the rows of these three tables are emptied;
                // AiVideoWallpaperData is not touched here.
                database.execSQL("DELETE FROM online_wallpaper")
                database.execSQL("DELETE FROM wallpaper_file_size_limit")
                database.execSQL("DELETE FROM wallpaper_data_version")
            }
        }

        private val MIGRATION_6_7 = object : Migration(6, 7) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // DEFAULT 0 fills the new NOT NULL column for rows that already exist.
                database.execSQL(
                    "ALTER TABLE AiVideoWallpaperData" +
                            " ADD COLUMN 'dataSourceType' INTEGER NOT NULL DEFAULT 0 "
                )
            }
        }

        private val MIGRATION_7_8 = object : Migration(7, 8) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Same guard as the 4 to 5 step: the three thumbnail columns are added only when
                // this call returns true.
                val isCreated = database.execSQLIfNeededByTableName(
                    "online_wallpaper",
                    "thumbnail_info_urls"
                )
                if (isCreated) {
                    database.execSQL(
                        "ALTER TABLE online_wallpaper" +
                                " ADD COLUMN 'thumbnail_info_urls'" + " TEXT"
                    )
                    database.execSQL(
                        "ALTER TABLE online_wallpaper" +
                                " ADD COLUMN 'thumbnail_info_check_code'" + " TEXT"
                    )
                    database.execSQL(
                        "ALTER TABLE online_wallpaper" +
                                " ADD COLUMN 'thumbnail_info_local_path'" + " TEXT"
                    )
                }
            }
        }

        private val MIGRATION_8_9 = object : Migration(8, 9) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Empties the AI wallpaper table before adding the 2D and 3D columns, so no older
                // row remains with the new path columns left at their defaults.
                database.execSQL("DELETE FROM AiVideoWallpaperData")

                // The NOT NULL DEFAULT '' is required by SQLite to add a NOT NULL column to an
                // existing table.
                database.execSQL(
                    "ALTER TABLE AiVideoWallpaperData" +
                            " ADD COLUMN 'aiWallpaperPreViewPath2D'" +
                            " TEXT NOT NULL DEFAULT '' "
                )
                database.execSQL(
                    "ALTER TABLE AiVideoWallpaperData" +
                            " ADD COLUMN 'aiWallpaperVideo2D'" + " TEXT"
                )
                database.execSQL(
                    "ALTER TABLE AiVideoWallpaperData" +
                            " ADD COLUMN 'aiWallpaperPreViewPath3D'" +
                            " TEXT NOT NULL DEFAULT '' "
                )
                database.execSQL(
                    "ALTER TABLE AiVideoWallpaperData" +
                            " ADD COLUMN 'aiWallpaperVideo3D'" + " TEXT"
                )
                // Every row added after this step has chooserVideoStyle 0 unless it is set
                // explicitly.
                database.execSQL(
                    "ALTER TABLE AiVideoWallpaperData" +
                            " ADD COLUMN 'chooserVideoStyle'" +
                            " INTEGER NOT NULL DEFAULT 0 "
                )
            }
        }
    }
}
