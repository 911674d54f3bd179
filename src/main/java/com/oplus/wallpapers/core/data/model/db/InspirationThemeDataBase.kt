/*
 * Defines the Room database that holds InspirationThemeData rows and online_theme rows, together
 * with the chain of numbered upgrade steps that bring an existing database file from any version
 * between 1 and 55 up to version 56. getInstance registers every step and a callback on a builder.
 * It then builds one shared database under a double-checked lock and keeps it in a holder, and
 * destroyInstance closes that database and empties the holder so the next call opens a fresh one.
 * When the stored version is older than 56, Room runs the registered steps in order on first
 * access. Most steps from 15 onward first ask execSQLIfNeeded whether a column is still absent, so
 * they pass over tables that already carry their columns. MIGRATION_1_2 is the only step that
 * empties the table, and it launches a background job that it stores in initJob.
 */
package com.oplus.wallpapers.core.data.model.db

import android.annotation.SuppressLint
import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.oplus.backup.sdk.common.utils.GsonUtil
import com.oplus.wallpapers.core.data.ValueHolder
import com.oplus.wallpapers.core.data.inspiration.bean.OnlineTheme
import com.oplus.wallpapers.core.data.inspiration.db.OnlineThemeDao
import com.oplus.wallpapers.core.data.model.themes.InspirationThemeData
import com.oplus.wallpapers.core.data.utils.SysColorUtil
import com.oplus.wallpapers.rely.AbsWallpapersApp
import com.oplus.wallpapers.rely.ResourceType
import com.oplus.wallpapers.rely.utils.DeviceUtils
import com.oplus.wallpapers.rely.utils.LogUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Room compares this version with the one stored in the file, and an older stored version starts
 * the migration chain that ends at 56. A new schema change therefore needs this number raised and
 * a matching Migration(56, 57) registered in getInstance. Both entity classes listed here get a
 * table in the same file, and later steps alter both of them.
 */
@Database(
    entities = [InspirationThemeData::class, OnlineTheme::class],
    version = 56,
    exportSchema = false
)
/**
 * The converter class is applied to the whole database, so field types it converts can be stored
 * by both entities and used by both DAOs without annotating each field.
 */
@TypeConverters(InspirationThemeDataBaseConverter::class)
abstract class InspirationThemeDataBase : RoomDatabase() {
    companion object {
        private const val TAG = "InspirationThemeDataBase"
        /**
         * This is the file name Room opens. Changing it would make Room create a new, empty
         * database and leave the existing file and its rows unread.
         */
        private const val DATABASE_NAME = "InspirationTheme-db"
        /**
         * This constant is public so other code can name the table. Every step below that touches
         * the themes table builds its SQL from it, while the online_theme steps spell their table
         * name out.
         */
        const val TABLE_NAME_INSPIRATION_THEME = "InspirationThemeData"
        /**
         * The holder keeps the single built database that all getInstance callers share. The
         * holder is also the monitor used both for creation and by destroyInstance, so those two
         * never run at the same time.
         */
        private val instance = ValueHolder<RoomDatabase>()
        /**
         * Within this class only MIGRATION_1_2 assigns this field, giving it the job that step
         * launches. It stays null in a process where that step did not run, so code that waits on
         * it has to handle null.
         */
        var initJob: Job? = null
        /**
         * Delegates to the database extension for table dbName, which defaults to the themes
         * table. Every caller treats true as meaning the column is absent: the true branches add
         * that column, and the rename branches and MIGRATION_26_27 read false as meaning the
         * column is present. When a branch adds several columns after checking only one of them,
         * it relies on those columns having always been added together.
         */
        private fun execSQLIfNeeded(
            database: SupportSQLiteDatabase,
            columnName: String,
            dbName: String = TABLE_NAME_INSPIRATION_THEME
        ): Boolean {
            return database.execSQLIfNeededByTableName(dbName, columnName)
        }

        /**
         * Moves a version-1 table to version 2 in three stages: it adds the new columns, drops the
         * columns no longer mapped, and then deletes every row. After this step the themes table
         * is empty whatever it held before. Each DROP COLUMN names a column that must exist in the
         * version-1 table, because SQLite rejects dropping a missing column and that failure would
         * abort the upgrade.
         */
        private val MIGRATION_1_2: Migration = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                LogUtils.info(TAG, "MIGRATION_1_2 migrate")
                // 新加字段
                database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' ADD COLUMN 'from' INTEGER NOT NULL DEFAULT undefined")
                database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' ADD COLUMN 'styleData' TEXT NOT NULL DEFAULT undefined")
                database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' ADD COLUMN 'lock2AodVideo' TEXT")
                database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' ADD COLUMN 'aod2LockVideo' TEXT")
                database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' ADD COLUMN 'stickyAnimConfig' TEXT")
                database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' ADD COLUMN 'aiUnitCoreWallpaper' TEXT")
                database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' ADD COLUMN 'aiUnitOriginWallpaper' TEXT")
                database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' ADD COLUMN 'lockWallpaperCrop' TEXT NOT NULL DEFAULT undefined")
                database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' ADD COLUMN 'lockWallpaperType' INTEGER NOT NULL DEFAULT undefined")
                database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' ADD COLUMN 'lockWallpaperImageMatrix' TEXT NOT NULL DEFAULT undefined")
                database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' ADD COLUMN 'isDepthRangeSwitchOn' INTEGER NOT NULL DEFAULT undefined")
                database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' ADD COLUMN 'homeWallpaperCrop' TEXT NOT NULL DEFAULT undefined")
                database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' ADD COLUMN 'homeWallpaperImageMatrix' TEXT NOT NULL DEFAULT undefined")
                database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' ADD COLUMN 'homeCheckBoxInitIndex' INTEGER NOT NULL DEFAULT undefined")
                database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' ADD COLUMN 'aodId' INTEGER NOT NULL DEFAULT undefined")
                database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' ADD COLUMN 'aodThumbnail' TEXT NOT NULL DEFAULT undefined")
                database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' ADD COLUMN 'cropWidth' INTEGER NOT NULL DEFAULT undefined")
                database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' ADD COLUMN 'cropHeight' INTEGER NOT NULL DEFAULT undefined")
                database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' ADD COLUMN 'cropMarginTop' INTEGER NOT NULL DEFAULT undefined")
                // 删除字段
                database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' DROP COLUMN 'fontStyle'")
                database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' DROP COLUMN 'fontSize'")
                database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' DROP COLUMN 'clockLayout'")
                database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' DROP COLUMN 'clockColor'")
                database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' DROP COLUMN 'clockStyle'")
                database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' DROP COLUMN 'message'")
                database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' DROP COLUMN 'textColor'")
                database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' DROP COLUMN 'alignment'")
                database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' DROP COLUMN 'widgets'")
                database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' DROP COLUMN 'liveComponentName'")
                database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' DROP COLUMN 'wallpaperColor'")
                database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' DROP COLUMN 'wallpaperBrightness'")
                database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' DROP COLUMN 'filter'")
                database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' DROP COLUMN 'decorativeStyle'")
                database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' DROP COLUMN 'depthRangeSwitch'")
                database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' DROP COLUMN 'aodWallpaperImageMatrix'")
                // 清空数据
                database.execSQL("DELETE FROM '" + TABLE_NAME_INSPIRATION_THEME + "'")
                // The coroutine runs on the IO dispatcher in GlobalScope, so it is not tied to any
                // lifecycle and its work is separate from this migration's statements. Its Job is
                // kept in initJob so other code can join or check it.
                initJob = GlobalScope.launch(Dispatchers.IO) {
                    migrateOnCreate()
                }
                initJob?.start()
            }
        }

        /**
         * SQLite allows ADD COLUMN with NOT NULL only when a non-null default is given. The ''
         * default is therefore the value every existing row receives.
         */
        private val MIGRATION_2_3: Migration = object : Migration(2, 3) {
            override fun migrate(database: SupportSQLiteDatabase) {
                LogUtils.info(TAG, "MIGRATION_2_3 migrate")
                // 新加字段
                database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' ADD COLUMN 'withoutClockWallpaper' TEXT NOT NULL DEFAULT ''")
            }
        }

        /**
         * Adds two supplement columns and then rewrites NULL to '' in eleven existing text
         * columns. After this step those columns hold empty strings instead of NULL in every
         * existing row.
         */
        private val MIGRATION_3_4: Migration = object : Migration(3, 4) {
            override fun migrate(database: SupportSQLiteDatabase) {
                LogUtils.info(TAG, "MIGRATION_3_4 migrate")
                // 新加字段
                database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' ADD COLUMN 'aiUnitCoreWallpaperWithSupplement' TEXT default ''")
                // Unlike the nullable column added just above, this one is NOT NULL, which is why
                // it needs the '' default for the rows already present.
                database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' ADD COLUMN 'lockWallpaperCropWithSupplement' TEXT NOT NULL DEFAULT ''")
                // Only rows whose value is NULL are rewritten. For example, a row with a NULL
                // backgroundColor ends with '', while a row that already holds any text keeps that
                // text unchanged.
                database.execSQL("UPDATE " + TABLE_NAME_INSPIRATION_THEME + " SET backgroundColor = '' WHERE backgroundColor is NULL")
                database.execSQL("UPDATE " + TABLE_NAME_INSPIRATION_THEME + " SET photoFrame = '' WHERE photoFrame is NULL")
                database.execSQL("UPDATE " + TABLE_NAME_INSPIRATION_THEME + " SET photoFrameStartColor = '' WHERE photoFrameStartColor is NULL")
                database.execSQL("UPDATE " + TABLE_NAME_INSPIRATION_THEME + " SET photoFrameEndColor = '' WHERE photoFrameEndColor is NULL")
                database.execSQL("UPDATE " + TABLE_NAME_INSPIRATION_THEME + " SET photoFrameFrontMask = '' WHERE photoFrameFrontMask is NULL")
                database.execSQL("UPDATE " + TABLE_NAME_INSPIRATION_THEME + " SET photoFrameBackMask = '' WHERE photoFrameBackMask is NULL")
                database.execSQL("UPDATE " + TABLE_NAME_INSPIRATION_THEME + " SET lock2AodVideo = '' WHERE lock2AodVideo is NULL")
                database.execSQL("UPDATE " + TABLE_NAME_INSPIRATION_THEME + " SET aod2LockVideo = '' WHERE aod2LockVideo is NULL")
                database.execSQL("UPDATE " + TABLE_NAME_INSPIRATION_THEME + " SET stickyAnimConfig = '' WHERE stickyAnimConfig is NULL")
                database.execSQL("UPDATE " + TABLE_NAME_INSPIRATION_THEME + " SET aiUnitCoreWallpaper = '' WHERE aiUnitCoreWallpaper is NULL")
                database.execSQL("UPDATE " + TABLE_NAME_INSPIRATION_THEME + " SET aiUnitOriginWallpaper = '' WHERE aiUnitOriginWallpaper is NULL")
            }
        }

        /**
         * Adds the lock-side tilt-shift flag as a non-null integer column. MIGRATION_11_12 later
         * adds the home-side counterpart, homeTiltShiftBlurEnable, declared the same way.
         */
        private val MIGRATION_4_5: Migration = object : Migration(4, 5) {
            override fun migrate(database: SupportSQLiteDatabase) {
                LogUtils.info(TAG, "MIGRATION_4_5 migrate")
                // 新加字段
                database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' ADD COLUMN 'tiltShiftBlurEnable' INTEGER NOT NULL DEFAULT false")
            }
        }

        /**
         * Both gradient columns default to 0, so every existing row reads 0 for startColor and
         * endColor until it is written again.
         */
        private val MIGRATION_5_6: Migration = object : Migration(5, 6) {
            override fun migrate(database: SupportSQLiteDatabase) {
                LogUtils.info(TAG, "MIGRATION_5_6 migrate")
                database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' ADD COLUMN 'startColor' INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' ADD COLUMN 'endColor' INTEGER NOT NULL DEFAULT 0")
            }
        }

        /**
         * Adds the lock and home thumbnail columns. Existing rows get '' in both.
         */
        private val MIGRATION_6_7: Migration = object : Migration(6, 7) {
            override fun migrate(database: SupportSQLiteDatabase) {
                LogUtils.info(TAG, "MIGRATION_6_7 migrate")
                database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' ADD COLUMN 'wallpaperThumbnail' TEXT NOT NULL DEFAULT ''")
                database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' ADD COLUMN 'homeWallpaperThumbnail' TEXT NOT NULL DEFAULT ''")
            }
        }

        /**
         * fillHeight starts at 0, and both H text columns start at '' for rows that already exist.
         */
        private val MIGRATION_7_8: Migration = object : Migration(7, 8) {
            override fun migrate(database: SupportSQLiteDatabase) {
                LogUtils.info(TAG, "MIGRATION_7_8 migrate")
                database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' ADD COLUMN 'fillHeight' INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' ADD COLUMN 'defaultH' TEXT NOT NULL DEFAULT ''")
                database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' ADD COLUMN 'lockDefaultH' TEXT NOT NULL DEFAULT ''")
            }
        }

        /**
         * Adds the lock and home extension columns as non-null text. Existing rows get ''.
         */
        private val MIGRATION_8_9: Migration = object : Migration(8, 9) {
            override fun migrate(database: SupportSQLiteDatabase) {
                LogUtils.info(TAG, "MIGRATION_8_9 migrate")
                database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' ADD COLUMN 'lockExtension' TEXT NOT NULL DEFAULT ''")
                database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' ADD COLUMN 'homeExtension' TEXT NOT NULL DEFAULT ''")
            }
        }

        /**
         * Adds the theme-store columns without any existence check, so the step expects none of
         * them to be present yet. Existing rows are tagged with themeTypeByFrom
         * 'InspirationTheme', get 2 in both origin wallpaper type columns, and get 0 or '' in
         * every other added column.
         */
        private val MIGRATION_9_10: Migration = object : Migration(9, 10) {
            @SuppressLint("Range")
            override fun migrate(database: SupportSQLiteDatabase) {
                LogUtils.info(TAG, "MIGRATION_9_10 migrate")
                // 新加字段
                database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' ADD COLUMN 'themeStoreMasterId' TEXT NOT NULL DEFAULT ''")
                database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' ADD COLUMN 'themeStoreUuid' TEXT NOT NULL DEFAULT ''")
                database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' ADD COLUMN 'themeStoreIsTrial' INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' ADD COLUMN 'themeStoreJumpAction' TEXT NOT NULL DEFAULT ''")
                database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' ADD COLUMN 'themeTypeByFrom' TEXT NOT NULL DEFAULT 'InspirationTheme'")
                database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' ADD COLUMN 'applyType' INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' ADD COLUMN 'aodFromThemeStore' INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' ADD COLUMN 'lockFromThemeStore' INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' ADD COLUMN 'themeStoreOriginLockImageUri' TEXT NOT NULL DEFAULT ''")
                database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' ADD COLUMN 'themeStoreOriginLockImageMatrix' TEXT NOT NULL DEFAULT ''")
                database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' ADD COLUMN 'themeStoreOriginWallpaperThumbnail' TEXT NOT NULL DEFAULT ''")
                database.execSQL(
                    "ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' ADD COLUMN 'themeStoreOriginLockWallpaperType'"
                            + " INTEGER NOT NULL DEFAULT 2"
                )
                database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' ADD COLUMN 'homeFromThemeStore' INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' ADD COLUMN 'themeStoreOriginHomeImageUri' TEXT NOT NULL DEFAULT ''")
                database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' ADD COLUMN 'themeStoreOriginHomeImageMatrix' TEXT NOT NULL DEFAULT ''")
                database.execSQL(
                    "ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' ADD COLUMN 'themeStoreOriginHomeWallpaperType'"
                            + " INTEGER NOT NULL DEFAULT 2"
                )
            }
        }

        /**
         * Adds originThumbnail as non-null text. Rows already present get ''.
         */
        private val MIGRATION_10_11: Migration = object : Migration(10, 11) {
            override fun migrate(database: SupportSQLiteDatabase) {
                LogUtils.info(TAG, "MIGRATION_10_11 migrate")
                database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' ADD COLUMN 'originThumbnail' TEXT NOT NULL DEFAULT ''")
            }
        }

        /**
         * Existing rows get 1 in both backup-support columns, 0 in the home fill height, and
         * 'None' in home_type. The home tilt-shift flag mirrors the lock-side column added by
         * MIGRATION_4_5.
         */
        private val MIGRATION_11_12: Migration = object : Migration(11, 12) {
            override fun migrate(database: SupportSQLiteDatabase) {
                LogUtils.info(TAG, "MIGRATION_11_12 migrate")
                database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' ADD COLUMN 'supportBackupHomeWallpaper' INTEGER NOT NULL DEFAULT 1")
                database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' ADD COLUMN 'supportBackupLockWallpaper' INTEGER NOT NULL DEFAULT 1")
                database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' ADD COLUMN 'homeTiltShiftBlurEnable' INTEGER NOT NULL DEFAULT false")
                database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' ADD COLUMN 'homeFillHeight' INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' ADD COLUMN 'home_isBlurEnabled' INTEGER NOT NULL DEFAULT undefined")
                database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' ADD COLUMN 'home_isCustomBlurEnabled' INTEGER NOT NULL DEFAULT undefined")
                database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' ADD COLUMN 'home_blurStep' INTEGER NOT NULL DEFAULT undefined")
                database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' ADD COLUMN 'home_blurRadius' INTEGER NOT NULL DEFAULT undefined")
                database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' ADD COLUMN 'home_position' INTEGER NOT NULL DEFAULT undefined")
                database.execSQL(
                    "ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' ADD COLUMN 'home_type'"
                            + " TEXT NOT NULL DEFAULT 'None'"
                )
            }
        }

        /**
         * Adds the home counterpart of the lock-side supplement column from MIGRATION_3_4. Unlike
         * that lock-side column, this one is declared NOT NULL with default ''.
         */
        private val MIGRATION_12_13: Migration = object : Migration(12, 13) {
            override fun migrate(database: SupportSQLiteDatabase) {
                LogUtils.info(TAG, "MIGRATION_12_13 migrate")
                database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' ADD COLUMN 'homeAiUnitCoreWallpaperWithSupplement' TEXT NOT NULL DEFAULT ''")
            }
        }

        /**
         * Existing rows get -1 here, not 0, so code reading this column can tell rows created
         * before this step apart from rows that store an explicit 0 option.
         */
        private val MIGRATION_13_14: Migration = object : Migration(13, 14) {
            override fun migrate(database: SupportSQLiteDatabase) {
                LogUtils.info(TAG, "MIGRATION_13_14 migrate")
                database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' ADD COLUMN 'themeStoreOriginHomeDeskWallpaperOptions' INTEGER NOT NULL DEFAULT -1")
            }
        }

        /**
         * Existing rows get parentThemeId -1, 0 in the together flag and both scale centres, and
         * '' in outThumbnail. MIGRATION_17_18 repeats these same five columns behind a check.
         */
        private val MIGRATION_14_15: Migration = object : Migration(14, 15) {
            override fun migrate(database: SupportSQLiteDatabase) {
                LogUtils.info(TAG, "MIGRATION_14_15 migrate")
                database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' ADD COLUMN 'parentThemeId' INTEGER NOT NULL DEFAULT -1")
                database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' ADD COLUMN 'setOtherScreenTogether' INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' ADD COLUMN 'scaleCenterW' INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' ADD COLUMN 'scaleCenterH' INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' ADD COLUMN 'outThumbnail' TEXT NOT NULL DEFAULT ''")
            }
        }

        /**
         * This is the first step guarded by execSQLIfNeeded. The column is added only when the
         * check reports it absent, so a table that already has it passes through without a
         * duplicate-column error.
         */
        private val MIGRATION_15_16: Migration = object : Migration(15, 16) {
            override fun migrate(database: SupportSQLiteDatabase) {
                LogUtils.info(TAG, "MIGRATION_15_16 migrate")
                if (execSQLIfNeeded(database, "lockWallpaperCropWithSupplementNoEffect")) {
                    database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' ADD COLUMN 'lockWallpaperCropWithSupplementNoEffect' TEXT NOT NULL DEFAULT ''")
                }
            }
        }

        /**
         * Only the lock-side origin fill height is checked, but both fill-height columns are added
         * under that one check. isDepthRuleCheckPass is added outside the check, on every run of
         * this step, with default 1.
         */
        private val MIGRATION_16_17: Migration = object : Migration(16, 17) {
            override fun migrate(database: SupportSQLiteDatabase) {
                LogUtils.info(TAG, "MIGRATION_16_17 migrate")
                if (execSQLIfNeeded(database, "themeStoreOriginLockFillHeight")) {
                    database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' ADD COLUMN 'themeStoreOriginLockFillHeight' INTEGER NOT NULL DEFAULT 0")
                    database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' ADD COLUMN 'themeStoreOriginHomeFillHeight' INTEGER NOT NULL DEFAULT 0")
                }
                database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' ADD COLUMN 'isDepthRuleCheckPass' INTEGER NOT NULL DEFAULT 1")
            }
        }

        /**
         * Re-adds the five columns of MIGRATION_14_15 when parentThemeId is missing. A table at
         * version 17 that lacks them leaves this step with the same columns as one that passed
         * through 14 to 15, and a table that has them is left unchanged.
         */
        private val MIGRATION_17_18: Migration = object : Migration(17, 18) {
            override fun migrate(database: SupportSQLiteDatabase) {
                LogUtils.info(TAG, "MIGRATION_17_18 migrate")
                if (execSQLIfNeeded(database, "parentThemeId")) {
                    database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' ADD COLUMN 'parentThemeId' INTEGER NOT NULL DEFAULT -1")
                    database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' ADD COLUMN 'setOtherScreenTogether' INTEGER NOT NULL DEFAULT 0")
                    database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' ADD COLUMN 'scaleCenterW' INTEGER NOT NULL DEFAULT 0")
                    database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' ADD COLUMN 'scaleCenterH' INTEGER NOT NULL DEFAULT 0")
                    database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' ADD COLUMN 'outThumbnail' TEXT NOT NULL DEFAULT ''")
                }
            }
        }

        /**
         * One check on isLockFollowOtherScreen guards all five columns. The four flags default to
         * 1 for existing rows, and the pad thumbnail defaults to ''.
         */
        private val MIGRATION_18_19: Migration = object : Migration(18, 19) {
            override fun migrate(database: SupportSQLiteDatabase) {
                LogUtils.info(TAG, "MIGRATION_18_19 migrate")
                if (execSQLIfNeeded(database, "isLockFollowOtherScreen")) {
                    database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' ADD COLUMN 'isLockFollowOtherScreen' INTEGER NOT NULL DEFAULT 1")
                    database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' ADD COLUMN 'isHomeFollowOtherScreen' INTEGER NOT NULL DEFAULT 1")
                    database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' ADD COLUMN 'isVerticalShowDepth' INTEGER NOT NULL DEFAULT 1")
                    database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' ADD COLUMN 'isHorizontalShowDepth' INTEGER NOT NULL DEFAULT 1")
                    database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' ADD COLUMN 'padLockWallpaperOtherThumbnail' TEXT NOT NULL DEFAULT ''")
                }
            }
        }
        /**
         * Adds otherClockChange with default 0 when the check reports it absent.
         */
        private val MIGRATION_19_20: Migration = object : Migration(19, 20) {
            override fun migrate(database: SupportSQLiteDatabase) {
                LogUtils.info(TAG, "MIGRATION_19_20 migrate")
                if (execSQLIfNeeded(database,
                        "otherClockChange")) {
                    database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' ADD COLUMN 'otherClockChange' INTEGER NOT NULL DEFAULT 0")
                }
            }
        }
        /**
         * homeUseSuperWallpaper is added only inside the otherTextureColorFollow branch. If a
         * table already had otherTextureColorFollow, both columns are skipped here, and
         * MIGRATION_21_22 then handles the home column by itself.
         */
        private val MIGRATION_20_21: Migration = object : Migration(20, 21) {
            override fun migrate(database: SupportSQLiteDatabase) {
                LogUtils.info(TAG, "MIGRATION_20_21 migrate")
                if (execSQLIfNeeded(database,
                        "otherTextureColorFollow")) {
                    database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' ADD COLUMN 'otherTextureColorFollow' INTEGER NOT NULL DEFAULT 1")
                    database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' ADD COLUMN 'homeUseSuperWallpaper' INTEGER NOT NULL DEFAULT 0")
                }
            }
        }
        /**
         * To trace this, take a table at version 20 with otherTextureColorFollow but no
         * homeUseSuperWallpaper: MIGRATION_20_21 skipped both columns, so this step adds just
         * homeUseSuperWallpaper. A table that went through the add branch of MIGRATION_20_21
         * already has the column and is left alone.
         */
        private val MIGRATION_21_22: Migration = object : Migration(21, 22) {
            override fun migrate(database: SupportSQLiteDatabase) {
                LogUtils.info(TAG, "MIGRATION_21_22 migrate")
                if (execSQLIfNeeded(database,
                        "homeUseSuperWallpaper")) {
                    database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' ADD COLUMN 'homeUseSuperWallpaper' INTEGER NOT NULL DEFAULT 0")
                }
            }
        }
        /**
         * Adds the lock and home live-photo columns, five for each side, under one check on
         * lockLivePhotoUri. MIGRATION_26_27 and MIGRATION_33_34 later rename all ten to the
         * playableMedia names.
         */
        private val MIGRATION_22_23: Migration = object : Migration(22, 23) {
            override fun migrate(database: SupportSQLiteDatabase) {
                LogUtils.info(TAG, "MIGRATION_22_23 migrate")
                if (execSQLIfNeeded(database, "lockLivePhotoUri")) {
                    // 新加字段
                    database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' ADD COLUMN 'lockLivePhotoUri' TEXT NOT NULL DEFAULT ''")
                    database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' ADD COLUMN 'isLockOLivePhoto' INTEGER NOT NULL DEFAULT 0")
                    database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' ADD COLUMN 'lockOliveIsOpen' INTEGER NOT NULL DEFAULT 0")
                    database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' ADD COLUMN 'lockLivePhotoImageUri' TEXT NOT NULL DEFAULT ''")
                    database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' ADD COLUMN 'lockLivePhotoMatrix' TEXT NOT NULL DEFAULT ''")
                    database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' ADD COLUMN 'homeLivePhotoUri' TEXT NOT NULL DEFAULT ''")
                    database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' ADD COLUMN 'isHomeOLivePhoto' INTEGER NOT NULL DEFAULT 0")
                    database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' ADD COLUMN 'homeOliveIsOpen' INTEGER NOT NULL DEFAULT 0")
                    database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' ADD COLUMN 'homeLivePhotoImageUri' TEXT NOT NULL DEFAULT ''")
                    database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' ADD COLUMN 'homeLivePhotoMatrix' TEXT NOT NULL DEFAULT ''")
                }
            }
        }

        /**
         * Adds five colour-style columns. category, selectIndex and customColor default to -1,
         * twoTone defaults to 0, and selfColor has no default, so it starts as NULL. The rest of
         * the branch then tries to fill those columns with a style parsed from the device
         * configuration.
         */
        private val MIGRATION_23_24: Migration = object : Migration(23, 24) {
            override fun migrate(database: SupportSQLiteDatabase) {
                LogUtils.info(TAG, "MIGRATION_23_24 migrate")
                if (execSQLIfNeeded(database,
                        "category")) {
                    // 新加字段
                    database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' ADD COLUMN 'category' INTEGER NOT NULL DEFAULT -1")
                    database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' ADD COLUMN 'selectIndex' INTEGER NOT NULL DEFAULT -1")
                    database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' ADD COLUMN 'twoTone' INTEGER NOT NULL DEFAULT 0")
                    database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' ADD COLUMN 'customColor' INTEGER NOT NULL DEFAULT -1")
                    database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' ADD COLUMN 'selfColor' TEXT")
                    // The whole back-fill sits inside this try, so a failure only loses the
                    // back-fill. The five columns are already added before this point and stay in
                    // the table either way.
                    try {
                        // When this check is true, the return leaves migrate itself. Every row
                        // then keeps the defaults -1, -1, 0, -1 and NULL in the new columns.
                        if (DeviceUtils.isEnabledByDefault()) {
                            LogUtils.info(TAG, "systemIsDomestic not set default Value")
                            return
                        }
                        // The style is parsed once from the application instance and reused for
                        // every row, so all updated rows receive identical values.
                        val styleByDefault = SysColorUtil.parseMaterialConfig(AbsWallpapersApp.getInstance())
                        // The query selects six columns, but the loop reads only id and
                        // selectIndex; the other four are fetched and not used.
                        val sql = "select id, category, selectIndex, twoTone, customColor, selfColor from ${TABLE_NAME_INSPIRATION_THEME}"
                        // The use block closes the cursor when the loop ends or throws, including
                        // when an exception escapes to the catch below.
                        database.query(sql).use { cursor ->
                            while (cursor.moveToNext()) {
                                val selectIndex = cursor.getInt(cursor.getColumnIndexOrThrow("selectIndex"))
                                // The columns were absent before this branch ran, so every
                                // pre-existing row holds the default -1 here. As a result, every
                                // row in the table is updated with the parsed style.
                                if (selectIndex == -1) {
                                    val id = cursor.getInt(cursor.getColumnIndexOrThrow("id"))
                                    val values = ContentValues()
                                    values.put("category", styleByDefault.category)
                                    values.put("selectIndex", styleByDefault.selectIndex)
                                    values.put("twoTone", styleByDefault.twoTone)
                                    values.put("customColor", styleByDefault.customColor)
                                    // A null selfColor is stored as '' rather than NULL. Any other
                                    // value is stored as its Gson JSON text, so readers of this
                                    // column have to accept both forms.
                                    values.put(
                                        "selfColor",
                                        if (styleByDefault.selfColor == null) "" else GsonUtil.toJson(styleByDefault.selfColor)
                                    )
                                    // Each row is matched by its id as a bound argument. REPLACE
                                    // conflict handling makes a constraint clash during the update
                                    // remove the clashing row instead of aborting the statement.
                                    database.update(
                                        TABLE_NAME_INSPIRATION_THEME, SQLiteDatabase.CONFLICT_REPLACE,
                                        values, "id = ?", arrayOf(id.toString())
                                    )
                                }
                            }
                        }
                    } catch (e: Exception) {
                        // Only the exception message is logged. Rows updated before the failure
                        // keep their new values, the rest keep the defaults, and Room goes on to
                        // the next step.
                        LogUtils.error(TAG, "MIGRATION_23_24 migrate error ${e.message}")
                    }
                }
            }
        }

        /**
         * Adds the lock and home online id columns together, checking only the lock-side name.
         * Existing rows get '' in both.
         */
        private val MIGRATION_24_25: Migration = object : Migration(24, 25) {
            override fun migrate(database: SupportSQLiteDatabase) {
                LogUtils.info(TAG, "MIGRATION_24_25 migrate")
                if (execSQLIfNeeded(database, "lockWallpaperOnlineId")) {
                    // 新加字段
                    database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' ADD COLUMN 'lockWallpaperOnlineId' TEXT NOT NULL DEFAULT ''")
                    database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' ADD COLUMN 'homeWallpaperOnlineId' TEXT NOT NULL DEFAULT ''")
                }
            }
        }

        /**
         * Existing rows get 1 in isLockWallpaperSameAsHome, so they are recorded as having the
         * same lock and home wallpaper until written again.
         */
        private val MIGRATION_25_26: Migration = object : Migration(25, 26) {
            override fun migrate(database: SupportSQLiteDatabase) {
                LogUtils.info(TAG, "MIGRATION_25_26 migrate")
                if (execSQLIfNeeded(database,
                        "isLockWallpaperSameAsHome")) {
                    // 新加字段
                    database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' ADD COLUMN 'isLockWallpaperSameAsHome' INTEGER NOT NULL DEFAULT 1")
                }
            }
        }

        /**
         * The step returns early when lockLivePhotoUri is absent or playableMediaUri is already
         * present. The renames therefore run only when the old names exist and the new ones do
         * not, which keeps a second rename from failing on a missing column.
         */
        private val MIGRATION_26_27: Migration = object : Migration(26, 27) {
            override fun migrate(database: SupportSQLiteDatabase) {
                LogUtils.info(TAG, "MIGRATION_26_27 migrate")
                if (execSQLIfNeeded(database, "lockLivePhotoUri")
                    || !execSQLIfNeeded(database, "playableMediaUri")
                ) return
                // 重命名字段
                database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' RENAME 'lockLivePhotoUri' TO 'playableMediaUri'")
                // Every lock-side live-photo column takes a plain playableMedia name. The type
                // flag becomes playableMediaType, and the open flag becomes playableMediaIsOpen.
                database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' RENAME 'isLockOLivePhoto' TO 'playableMediaType'")
                database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' RENAME 'lockOliveIsOpen' TO 'playableMediaIsOpen'")
                database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' RENAME 'lockLivePhotoImageUri' TO 'playableMediaImageUri'")
                database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' RENAME 'lockLivePhotoMatrix' TO 'playableMediaMatrix'")

                // On the home side, the new names keep the lock-side names and add a home_ prefix.
                // For example, homeLivePhotoUri becomes home_playableMediaUri.
                database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' RENAME 'homeLivePhotoUri' TO 'home_playableMediaUri'")
                database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' RENAME 'isHomeOLivePhoto' TO 'home_playableMediaType'")
                database.execSQL(
                    "ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME
                            + "' RENAME 'homeOliveIsOpen' TO 'home_playableMediaIsOpen'"
                )
                database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' RENAME 'homeLivePhotoImageUri' TO 'home_playableMediaImageUri'")
                database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' RENAME 'homeLivePhotoMatrix' TO 'home_playableMediaMatrix'")
            }
        }

        /**
         * Adds four depth-media columns, two for lock and two for home, all checking only
         * videoDepthMediaUri. MIGRATION_33_34 repeats the same four behind the same check.
         */
        private val MIGRATION_27_28: Migration = object : Migration(27, 28) {
            override fun migrate(database: SupportSQLiteDatabase) {
                LogUtils.info(TAG, "MIGRATION_27_28 migrate")
                if (execSQLIfNeeded(database, "videoDepthMediaUri")) {
                    // 新加字段
                    database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' ADD COLUMN 'videoDepthMediaUri' TEXT NOT NULL DEFAULT ''")
                    database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' ADD COLUMN 'depthFieldImagePath' TEXT NOT NULL DEFAULT ''")
                    database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' ADD COLUMN 'home_videoDepthMediaUri' TEXT NOT NULL DEFAULT ''")
                    database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' ADD COLUMN 'home_depthFieldImagePath' TEXT NOT NULL DEFAULT ''")
                }
            }
        }

        /**
         * Only hasComponent is declared NOT NULL here. styleType, the two crop masks and
         * styleVersion are nullable with defaults, so existing rows read 0, '', '' and 1.
         */
        private val MIGRATION_28_29: Migration = object : Migration(28, 29) {
            override fun migrate(database: SupportSQLiteDatabase) {
                LogUtils.info(TAG, "MIGRATION_28_29 migrate")
                if (execSQLIfNeeded(database, "hasComponent")) {
                    database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' ADD COLUMN 'hasComponent' INTEGER NOT NULL DEFAULT 0")
                    database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' ADD COLUMN 'styleType' INTEGER DEFAULT 0")
                    database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' ADD COLUMN 'photoFrameCropFrontMask' TEXT DEFAULT ''")
                    database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' ADD COLUMN 'photoFrameCropBackMask' TEXT DEFAULT ''")
                    database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' ADD COLUMN 'styleVersion' INTEGER DEFAULT 1")
                }
            }
        }

        /**
         * textSize is added as an integer here. MIGRATION_36_37 later converts it to a REAL
         * column, and MIGRATION_43_44 adds it as REAL directly for tables that still lack it.
         */
        private val MIGRATION_29_30: Migration = object : Migration(29, 30) {
            override fun migrate(database: SupportSQLiteDatabase) {
                LogUtils.info(TAG, "MIGRATION_29_30 migrate")
                if (execSQLIfNeeded(database, "segmentSelectIndex")) {
                    database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' ADD COLUMN 'segmentSelectIndex' INTEGER NOT NULL DEFAULT 1")
                    database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' ADD COLUMN 'textContent' TEXT NOT NULL DEFAULT ''")
                    database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' ADD COLUMN 'textStyle' INTEGER NOT NULL DEFAULT 0")
                    database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' ADD COLUMN 'textSize' INTEGER NOT NULL DEFAULT 0")
                    database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' ADD COLUMN 'textColor' INTEGER NOT NULL DEFAULT -1")
                    database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' ADD COLUMN 'textAlignment' INTEGER NOT NULL DEFAULT 1")
                    database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' ADD COLUMN 'colorItemType' INTEGER DEFAULT 3")
                    database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' ADD COLUMN 'fashionStickyUri' TEXT DEFAULT ''")
                }
            }
        }

        /**
         * Adds the full-square preview thumbnail as non-null text with default ''.
         */
        private val MIGRATION_30_31: Migration = object : Migration(30, 31) {
            override fun migrate(database: SupportSQLiteDatabase) {
                LogUtils.info(TAG, "MIGRATION_30_31 migrate")
                if (execSQLIfNeeded(database, "aodFullSquarePreviewThumbnail")) {
                    // 新加字段
                    database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' ADD COLUMN 'aodFullSquarePreviewThumbnail' TEXT NOT NULL DEFAULT ''")
                }
            }
        }

        /**
         * uxIconConfig defaults to the text '-1', not the number -1, because the column is TEXT.
         * iconTitleSize defaults to the integer -1.
         */
        private val MIGRATION_31_32: Migration = object : Migration(31, 32) {
            override fun migrate(database: SupportSQLiteDatabase) {
                LogUtils.info(TAG, "MIGRATION_31_32 migrate")
                if (execSQLIfNeeded(database, "isShowIconTitle")) {
                    database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' ADD COLUMN 'isShowIconTitle' INTEGER NOT NULL DEFAULT 1")
                    database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' ADD COLUMN 'iconTitleSize' INTEGER NOT NULL DEFAULT -1")
                    database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' ADD COLUMN 'iconSingleColor' TEXT NOT NULL DEFAULT ''")
                    database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' ADD COLUMN 'uxIconConfig' TEXT NOT NULL DEFAULT '-1'")
                    database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' ADD COLUMN 'isIconThemedEnable' INTEGER NOT NULL DEFAULT 0")
                    database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' ADD COLUMN 'otherLockWallpaperImageMatrix' TEXT NOT NULL DEFAULT ''")
                    database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' ADD COLUMN 'otherDesktopWallpaperMatrix' TEXT NOT NULL DEFAULT ''")
                }
            }
        }

        /**
         * Adds applyFlipSubDisplay with default 0 when absent.
         */
        private val MIGRATION_32_33: Migration = object : Migration(32, 33) {
            override fun migrate(database: SupportSQLiteDatabase) {
                LogUtils.info(TAG, "MIGRATION_32_33 migrate")
                if (execSQLIfNeeded(database,
                        "applyFlipSubDisplay")) {
                    // 新加字段
                    database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' ADD COLUMN 'applyFlipSubDisplay' INTEGER NOT NULL DEFAULT 0")
                }
            }
        }

        /**
         * Reconciles three states of the live-photo columns in order: both old and new names
         * absent, only the old names present, or the new names already there. It then adds the
         * depth-media columns when they are missing.
         */
        private val MIGRATION_33_34: Migration = object : Migration(33, 34) {
            override fun migrate(database: SupportSQLiteDatabase) {
                LogUtils.info(TAG, "MIGRATION_33_34 migrate")
                //LIVE_PHOTO_URI | IS_LOCK_O_LIVE_PHOTO | LOCK_OLIVE_IS_OPEN | LOCK_LIVE_PHOTO_IMAGE_URI | LOCK_LIVE_PHOTO_MATRIX
                //PLAYABLE_MEDIA_URI | PLAYABLE_MEDIA_TYPE | PLAYABLE_MEDIA_IS_OPEN | PLAYABLE_MEDIA_IMAGE_URI | PLAYABLE_MEDIA_MATRIX
                if (execSQLIfNeeded(database, "lockLivePhotoUri") && execSQLIfNeeded(
                        database,
                        "playableMediaUri"
                    )
                ) {
                    // This branch runs when neither lockLivePhotoUri nor playableMediaUri exists.
                    // It adds the ten columns under their old live-photo names, which the next
                    // branch then renames.
                    LogUtils.info(TAG, "MIGRATION_33_34 migrate enter 1")
                    database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' ADD COLUMN 'lockLivePhotoUri' TEXT NOT NULL DEFAULT ''")
                    database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' ADD COLUMN 'isLockOLivePhoto' INTEGER NOT NULL DEFAULT 0")
                    database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' ADD COLUMN 'lockOliveIsOpen' INTEGER NOT NULL DEFAULT 0")
                    database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' ADD COLUMN 'lockLivePhotoImageUri' TEXT NOT NULL DEFAULT ''")
                    database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' ADD COLUMN 'lockLivePhotoMatrix' TEXT NOT NULL DEFAULT ''")
                    database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' ADD COLUMN 'homeLivePhotoUri' TEXT NOT NULL DEFAULT ''")
                    database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' ADD COLUMN 'isHomeOLivePhoto' INTEGER NOT NULL DEFAULT 0")
                    database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' ADD COLUMN 'homeOliveIsOpen' INTEGER NOT NULL DEFAULT 0")
                    database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' ADD COLUMN 'homeLivePhotoImageUri' TEXT NOT NULL DEFAULT ''")
                    database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' ADD COLUMN 'homeLivePhotoMatrix' TEXT NOT NULL DEFAULT ''")
                }
                // The check is made again after the first branch. A table that just received the
                // old columns now reports lockLivePhotoUri present and playableMediaUri absent, so
                // it falls into the rename as well and ends with the playableMedia names.
                if (!execSQLIfNeeded(database, "lockLivePhotoUri") && execSQLIfNeeded(
                        database,
                        "playableMediaUri"
                    )
                ) {
                    // The same ten renames as MIGRATION_26_27 are applied here. A table that
                    // already carries playableMediaUri skips both branches and keeps its columns.
                    LogUtils.info(TAG, "MIGRATION_33_34 migrate enter 2")
                    database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' RENAME 'lockLivePhotoUri' TO 'playableMediaUri'")
                    database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' RENAME 'isLockOLivePhoto' TO 'playableMediaType'")
                    database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' RENAME 'lockOliveIsOpen' TO 'playableMediaIsOpen'")
                    database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' RENAME 'lockLivePhotoImageUri' TO 'playableMediaImageUri'")
                    database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' RENAME 'lockLivePhotoMatrix' TO 'playableMediaMatrix'")
                    database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' RENAME 'homeLivePhotoUri' TO 'home_playableMediaUri'")
                    database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' RENAME 'isHomeOLivePhoto' TO 'home_playableMediaType'")
                    database.execSQL(
                        "ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME
                                + "' RENAME 'homeOliveIsOpen' TO 'home_playableMediaIsOpen'"
                    )
                    database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' RENAME 'homeLivePhotoImageUri' TO 'home_playableMediaImageUri'")
                    database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' RENAME 'homeLivePhotoMatrix' TO 'home_playableMediaMatrix'")
                }

                // Repeats the four depth-media columns of MIGRATION_27_28 for tables that still
                // lack videoDepthMediaUri.
                if (execSQLIfNeeded(database, "videoDepthMediaUri")) {
                    LogUtils.info(TAG, "MIGRATION_33_34 migrate enter 3")
                    database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' ADD COLUMN 'videoDepthMediaUri' TEXT NOT NULL DEFAULT ''")
                    database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' ADD COLUMN 'depthFieldImagePath' TEXT NOT NULL DEFAULT ''")
                    database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' ADD COLUMN 'home_videoDepthMediaUri' TEXT NOT NULL DEFAULT ''")
                    database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' ADD COLUMN 'home_depthFieldImagePath' TEXT NOT NULL DEFAULT ''")
                }
            }
        }

        /**
         * Adds the fullscreen time thumbnail as non-null text with default ''.
         */
        private val MIGRATION_34_35: Migration = object : Migration(34, 35) {
            override fun migrate(database: SupportSQLiteDatabase) {
                LogUtils.info(TAG, "MIGRATION_34_35 MIGRATION_34_35")
                if (execSQLIfNeeded(database, "aodFullscreenInspirationTimeThumbnail")) {
                    // 新加字段
                    database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' ADD COLUMN 'aodFullscreenInspirationTimeThumbnail' TEXT NOT NULL DEFAULT ''")
                }
            }
        }

        /**
         * The landscape sticky uri is nullable with default '', matching fashionStickyUri from
         * MIGRATION_29_30.
         */
        private val MIGRATION_35_36: Migration = object : Migration(35, 36) {
            override fun migrate(database: SupportSQLiteDatabase) {
                LogUtils.info(TAG, "MIGRATION_35_36 MIGRATION_35_36")
                if (execSQLIfNeeded(database,
                        "landFashionStickyUri") ) {
                    // 新加字段
                    database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' ADD COLUMN 'landFashionStickyUri' TEXT DEFAULT ''")
                }
            }
        }
        private val MIGRATION_36_37: Migration = object : Migration(36, 37) {
            override fun migrate(database: SupportSQLiteDatabase) {
                LogUtils.info(TAG, "MIGRATION_36_37 MIGRATION_36_37")
                // Runs only when textSize_new is absent and textSize is present, which is exactly
                // the state before the swap. Once the swap completes, textSize_new no longer
                // exists.
                if (execSQLIfNeeded(database, "textSize_new") && !execSQLIfNeeded(
                        database,
                        "textSize"
                    )
                ) {
                    // 新加字段
                    database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' ADD COLUMN 'textSize_new' REAL NOT NULL DEFAULT 0")
                    // Values are copied only where segmentSelectIndex is 0. For example, a row
                    // with segmentSelectIndex 0 and textSize 24 ends with 24.0, while a row with
                    // segmentSelectIndex 1 ends with the default 0 whatever its old size was.
                    database.execSQL("UPDATE '" + TABLE_NAME_INSPIRATION_THEME + "' SET textSize_new = textSize WHERE segmentSelectIndex = 0")
                    // The drop has to come after the copy, because the UPDATE above reads
                    // textSize. The rename then gives the REAL column the original name that the
                    // entity maps.
                    database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' DROP COLUMN textSize")
                    database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' RENAME COLUMN textSize_new TO textSize")
                }
            }
        }

        /**
         * Applies the same add-or-rename pattern twice, once for the video uri pair and once for
         * the content-info pair. It then adds the theme-store origin live-photo columns and the AI
         * interpolation flags when they are absent.
         */
        private val MIGRATION_37_38: Migration = object : Migration(37, 38) {
            override fun migrate(database: SupportSQLiteDatabase) {
                LogUtils.info(TAG, "MIGRATION_37_38 migrate")
                // PLAYABLE_MEDIA_VIDEO_URI HOME_PLAYABLE_MEDIA_VIDEO_URI
                if (execSQLIfNeeded(database, "playableMediaVideoUri") && execSQLIfNeeded(
                        database,
                        "lockLivePhotoVideoUri"
                    )
                ) {
                    database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' ADD COLUMN 'playableMediaVideoUri' TEXT NOT NULL DEFAULT ''")
                    database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' ADD COLUMN 'home_playableMediaVideoUri' TEXT NOT NULL DEFAULT ''")
                }
                // If the branch above just added playableMediaVideoUri, this check now reports it
                // present and the rename is skipped. The rename only runs on tables that still
                // carry the lockLivePhotoVideoUri name.
                if (execSQLIfNeeded(database, "playableMediaVideoUri")
                    && !execSQLIfNeeded(database, "lockLivePhotoVideoUri")
                ) {
                    database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' RENAME 'lockLivePhotoVideoUri' TO 'playableMediaVideoUri'")
                    database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' RENAME 'homeLivePhotoVideoUri' TO 'home_playableMediaVideoUri'")
                }
                // PLAYABLE_MEDIA_CONTENT_INFO HOME_PLAYABLE_MEDIA_CONTENT_INFO
                if (execSQLIfNeeded(database,
                        "playableMediaContentInfo")
                    && execSQLIfNeeded(database, "lockLivePhotoContentInfo")
                ) {
                    database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' ADD COLUMN 'playableMediaContentInfo' TEXT NOT NULL DEFAULT ''")
                    database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' ADD COLUMN 'home_playableMediaContentInfo' TEXT NOT NULL DEFAULT ''")
                }
                // Works like the video-uri pair above. Tables lacking both content-info names get
                // the new columns, while tables carrying the lockLivePhoto and homeLivePhoto names
                // have them renamed.
                if (execSQLIfNeeded(database,
                        "playableMediaContentInfo")
                    && !execSQLIfNeeded(database, "lockLivePhotoContentInfo")
                ) {
                    database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' RENAME 'lockLivePhotoContentInfo' TO 'playableMediaContentInfo'")
                    database.execSQL(
                        "ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME
                                + "' RENAME 'homeLivePhotoContentInfo' TO 'home_playableMediaContentInfo'"
                    )
                }

                // themes中相关原始壁纸数据
                if (execSQLIfNeeded(database,
                        "themeStoreOriginHomeLivePhotoUri")
                ) {
                    // 不存在，则增加(旧版不需要处理字段名称)
                    database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' ADD COLUMN 'themeStoreOriginHomeLivePhotoUri' TEXT NOT NULL DEFAULT ''")
                    // These origin columns keep their live-photo names and are not renamed to
                    // playableMedia names. Every column in this branch is non-null, with '' or 0
                    // for existing rows.
                    database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' ADD COLUMN 'themeStoreOriginHomeLivePhotoImageUri' TEXT NOT NULL DEFAULT ''")
                    database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' ADD COLUMN 'themeStoreOriginHomeLivePhotoMatrix' TEXT NOT NULL DEFAULT ''")
                    database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' ADD COLUMN 'themeStoreOriginIsHomeOLivePhoto' INTEGER NOT NULL DEFAULT 0")
                    database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' ADD COLUMN 'themeStoreOriginHomeOliveIsOpen' INTEGER NOT NULL DEFAULT 0")
                    database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' ADD COLUMN 'themeStoreOriginLockLivePhotoUri' TEXT NOT NULL DEFAULT ''")
                    database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' ADD COLUMN 'themeStoreOriginLockLivePhotoImageUri' TEXT NOT NULL DEFAULT ''")
                    database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' ADD COLUMN 'themeStoreOriginLockLivePhotoMatrix' TEXT NOT NULL DEFAULT ''")
                    database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' ADD COLUMN 'themeStoreOriginIsLockOLivePhoto' INTEGER NOT NULL DEFAULT 0")
                    database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' ADD COLUMN 'themeStoreOriginLockOliveIsOpen' INTEGER NOT NULL DEFAULT 0")
                }

                // livePhotoAiInterpolation
                if (execSQLIfNeeded(database, "livePhotoAiInterpolation")) {
                    // Only the lock-side name livePhotoAiInterpolation is checked, but the home
                    // column is added under the same check.
                    database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' ADD COLUMN 'home_livePhotoAiInterpolation' INTEGER NOT NULL DEFAULT 0")
                    database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' ADD COLUMN 'livePhotoAiInterpolation' INTEGER NOT NULL DEFAULT 0")
                }
            }
        }

        /**
         * Each sku column is checked and added on its own, so a table holding only one of them
         * gets just the other one.
         */
        private val MIGRATION_38_39: Migration = object : Migration(38, 39) {
            override fun migrate(database: SupportSQLiteDatabase) {
                LogUtils.info(TAG, "MIGRATION_38_39 MIGRATION_38_39")
                // THEME_STORE_LOCK_SKU_INFO THEME_STORE_HOME_SKU_INFO
                if (execSQLIfNeeded(database,
                        "themeStoreLockSkuInfo")
                ) {
                    // 不存在，则增加
                    database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' ADD COLUMN 'themeStoreLockSkuInfo' TEXT NOT NULL DEFAULT ''")
                }
                // This is checked separately from the lock sku column above, so a table holding
                // either sku column still receives the missing one.
                if (execSQLIfNeeded(database,
                        "themeStoreHomeSkuInfo")
                ) {
                    database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' ADD COLUMN 'themeStoreHomeSkuInfo' TEXT NOT NULL DEFAULT ''")
                }
            }
        }

        /**
         * Existing rows get 1 in the video depth check flag, the same default as
         * isDepthRuleCheckPass from MIGRATION_16_17.
         */
        private val MIGRATION_39_40: Migration = object : Migration(39, 40) {
            override fun migrate(database: SupportSQLiteDatabase) {
                LogUtils.info(TAG, "MIGRATION_39_40 MIGRATION_39_40")
                // IS_VIDEO_DEPTH_RULE_CHECK_PASS
                if (execSQLIfNeeded(database,
                        "isVideoDepthRuleCheckPass")
                ) {
                    database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' ADD COLUMN 'isVideoDepthRuleCheckPass' INTEGER NOT NULL DEFAULT 1")
                }
            }
        }

        /**
         * Adds the font resource id as non-null text with default ''.
         */
        private val MIGRATION_40_41: Migration = object : Migration(40, 41) {
            override fun migrate(database: SupportSQLiteDatabase) {
                LogUtils.info(TAG, "MIGRATION_40_41 migrate")
                // 新加字段
                if (execSQLIfNeeded(database, "themeStoreFontResId")) {
                    database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' ADD COLUMN 'themeStoreFontResId' TEXT NOT NULL DEFAULT ''")
                }
            }
        }

        /**
         * The two score columns are REAL with default 0.0, and the two label columns are text with
         * default ''. All four are added after checking only lockWallpaperLabel.
         */
        private val MIGRATION_41_42: Migration = object : Migration(41, 42) {
            override fun migrate(database: SupportSQLiteDatabase) {
                LogUtils.info(TAG, "MIGRATION_41_42")
                // 新加字段
                if (execSQLIfNeeded(database, "lockWallpaperLabel")) {
                    database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' ADD COLUMN 'lockWallpaperLabel' TEXT NOT NULL DEFAULT ''")
                    database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' ADD COLUMN 'lockWallpaperScore' REAL NOT NULL DEFAULT 0.0")
                    database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' ADD COLUMN 'homeWallpaperLabel' TEXT NOT NULL DEFAULT ''")
                    database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' ADD COLUMN 'homeWallpaperScore' REAL NOT NULL DEFAULT 0.0")
                }
            }
        }

        /**
         * Creates the online_theme table. IF NOT EXISTS leaves an existing table untouched, and no
         * existing-column check is made. After migrations, Room compares this table with the
         * OnlineTheme entity, so column names, types, nullability and the primary key here must
         * match that entity.
         */
        private val MIGRATION_42_43 = object : Migration(42, 43) {
            override fun migrate(db: SupportSQLiteDatabase) {
                LogUtils.info(TAG, "MIGRATION_42_43")
                // The resourceType default is written into the SQL from
                // ResourceType.STATIC_WALLPAPER.type when this string is built, so it is a fixed
                // number in the stored schema. A later change to that enum value would not update
                // existing tables.
                db.execSQL(
                    "CREATE TABLE IF NOT EXISTS 'online_theme' (" +
                            "'_id' TEXT PRIMARY KEY NOT NULL, " +
                            "'aid' TEXT NOT NULL, " +
                            "'name' TEXT NOT NULL, " +
                            "'format' TEXT NOT NULL, " +
                            "'status' TEXT NOT NULL DEFAULT 'new', " +
                            "'sub_category' TEXT, " +
                            "'parent' TEXT, " +
                            "'section' TEXT, " +
                            "'published_time' INTEGER NOT NULL, " +
                            "'category' TEXT NOT NULL, " +
                            "'thumbnail_check_code' TEXT NOT NULL, " +
                            "'resource_check_code' TEXT NOT NULL, " +
                            "'thumbnail_urls' TEXT NOT NULL, " +
                            "'thumbnail_local_path' TEXT, " +
                            "'resource_size' INTEGER NOT NULL, " +
                            "'resource_local_path' TEXT, " +
                            "'resource_local_video_path' TEXT ," +
                            " 'resource_config_path' TEXT, " +
                            "'versionCode' TEXT, " +
                            "'resource_urls' TEXT NOT NULL, " +
                            "'resourceType' INTEGER NOT NULL DEFAULT ${ResourceType.STATIC_WALLPAPER.type}, " +
                            "'resource_ai_image_path' TEXT, " +
                            "'resource_clock_info' TEXT, " +
                            "'resource_difference' TEXT, " +
                            "'resource_inspiration_themeName' TEXT, " +
                            "'resource_playable_media_uri' TEXT, " +
                            "'resource_playable_media_type' INTEGER, " +
                            "'resource_video_depth_media_uri' TEXT, " +
                            "'resource_preview_simplified_path' TEXT, " +
                            "'resource_preview_traditional_path' TEXT, " +
                            "'resource_preview_eng_path' TEXT, " +
                            "'resource_preview_simplifiedLand_path' TEXT, " +
                            "'resource_preview_traditionalLand_path' TEXT, " +
                            "'resource_preview_engLand_path' TEXT " +
                            ")"
                )
            }
        }

        /**
         * Re-applies the guarded column sets of MIGRATION_28_29, 29_30 and 30_31 for tables that
         * reach version 43 without them. It then drops the older live-photo interpolation pair if
         * it is present.
         */
        private val MIGRATION_43_44 = object : Migration(43, 44) {
            override fun migrate(database: SupportSQLiteDatabase) {
                LogUtils.info(TAG, "MIGRATION_43_44 migrate")
                if (execSQLIfNeeded(database, "hasComponent")) {
                    LogUtils.info(TAG, "MIGRATION_43_44 migrate enter 1")
                    database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' ADD COLUMN 'hasComponent' INTEGER NOT NULL DEFAULT 0")
                    database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' ADD COLUMN 'styleType' INTEGER DEFAULT 0")
                    database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' ADD COLUMN 'photoFrameCropFrontMask' TEXT DEFAULT ''")
                    database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' ADD COLUMN 'photoFrameCropBackMask' TEXT DEFAULT ''")
                    database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' ADD COLUMN 'styleVersion' INTEGER DEFAULT 1")
                }
                // This repeats the MIGRATION_29_30 set, except that textSize is added as REAL 0.0.
                // A table entering here ends with the same REAL column type that MIGRATION_36_37
                // produces for the others.
                if (execSQLIfNeeded(database, "segmentSelectIndex")) {
                    LogUtils.info(TAG, "MIGRATION_43_44 migrate enter 2")
                    LogUtils.info(TAG, "MIGRATION_43_44 MIGRATION_29_30")
                    database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' ADD COLUMN 'segmentSelectIndex' INTEGER NOT NULL DEFAULT 1")
                    database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' ADD COLUMN 'textContent' TEXT NOT NULL DEFAULT ''")
                    database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' ADD COLUMN 'textStyle' INTEGER NOT NULL DEFAULT 0")
                    database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' ADD COLUMN 'textSize' REAL NOT NULL DEFAULT 0.0")
                    database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' ADD COLUMN 'textColor' INTEGER NOT NULL DEFAULT -1")
                    database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' ADD COLUMN 'textAlignment' INTEGER NOT NULL DEFAULT 1")
                    database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' ADD COLUMN 'colorItemType' INTEGER DEFAULT 3")
                    database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' ADD COLUMN 'fashionStickyUri' TEXT DEFAULT ''")
                }
                if (execSQLIfNeeded(database, "aodFullSquarePreviewThumbnail")) {
                    LogUtils.info(TAG, "MIGRATION_43_44 migrate enter 3")
                    LogUtils.info(TAG, "MIGRATION_43_44 MIGRATION_30_31")
                    database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' ADD COLUMN 'aodFullSquarePreviewThumbnail' TEXT NOT NULL DEFAULT ''")
                }

                // This runs when lockLivePhotoAiInterpolation is present. Only the lock-side
                // column is checked before both it and homeLivePhotoAiInterpolation are dropped,
                // and the livePhotoAiInterpolation names added by MIGRATION_37_38 are not touched.
                if (!execSQLIfNeeded(
                        database,
                        "lockLivePhotoAiInterpolation"
                    )
                ) {
                    LogUtils.info(TAG, "MIGRATION_46_47 migrate enter 0")
                    database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' DROP COLUMN 'lockLivePhotoAiInterpolation'")
                    database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' DROP COLUMN 'homeLivePhotoAiInterpolation'")
                }
            }
        }

        /**
         * The third argument points the check at online_theme instead of the themes table. The two
         * land text columns are non-null with default '', and the land local path is nullable.
         */
        private val MIGRATION_44_45 = object : Migration(44, 45) {
            override fun migrate(db: SupportSQLiteDatabase) {
                LogUtils.info(TAG, "MIGRATION_44_45")
                if (execSQLIfNeeded(db, "thumbnail_land_urls", "online_theme")) {
                    // 不存在，则增加
                    db.execSQL("ALTER TABLE 'online_theme' ADD COLUMN 'thumbnail_land_urls' TEXT NOT NULL DEFAULT ''")
                    db.execSQL("ALTER TABLE 'online_theme' ADD COLUMN 'thumbnail_land_check_code' TEXT NOT NULL DEFAULT ''")
                    db.execSQL("ALTER TABLE 'online_theme' ADD COLUMN 'thumbnail_land_local_path' TEXT")
                }
            }
        }

        /**
         * Existing rows get 1 in enlargeStaticWallpaperOn.
         */
        private val MIGRATION_45_46: Migration = object : Migration(45, 46) {
            override fun migrate(database: SupportSQLiteDatabase) {
                LogUtils.info(TAG, "MIGRATION_45_46 migrate")
                if (execSQLIfNeeded(database,
                        "enlargeStaticWallpaperOn")) {
                    // 新加字段
                    database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' ADD COLUMN 'enlargeStaticWallpaperOn' INTEGER NOT NULL DEFAULT 1")
                }
            }
        }

        /**
         * Adds needWidgetScale with default 0 when absent.
         */
        private val MIGRATION_46_47 = object : Migration(46, 47) {
            override fun migrate(db: SupportSQLiteDatabase) {
                LogUtils.info(TAG, "MIGRATION_46_47")
                if (execSQLIfNeeded(db, "needWidgetScale")) {
                    db.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' ADD COLUMN 'needWidgetScale' INTEGER NOT NULL DEFAULT 0")
                }
            }
        }

        /**
         * Both live-photo type columns must be absent before either is added. A table holding only
         * one of them is left with that one alone.
         */
        private val MIGRATION_47_48: Migration = object : Migration(47, 48) {
            override fun migrate(database: SupportSQLiteDatabase) {
                LogUtils.info(TAG, "MIGRATION_47_48 migrate")
                if (execSQLIfNeeded(database, "livePhotoType")
                    && execSQLIfNeeded(database, "home_livePhotoType")
                ) {
                    database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' ADD COLUMN 'livePhotoType' INTEGER NOT NULL DEFAULT 0")
                    database.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' ADD COLUMN 'home_livePhotoType' INTEGER NOT NULL DEFAULT 0")
                }
            }
        }

        /**
         * The light, dark and seed colour columns default to 0 for existing rows, and all four
         * columns are added after checking only wallpaperColorLight.
         */
        private val MIGRATION_48_49 = object : Migration(48, 49) {
            override fun migrate(db: SupportSQLiteDatabase) {
                LogUtils.info(TAG, "MIGRATION_48_49")
                if (execSQLIfNeeded(db, "wallpaperColorLight")) {
                    // 壁纸浅色背景色
                    db.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' ADD COLUMN 'wallpaperColorLight' INTEGER NOT NULL DEFAULT 0")
                    // 壁纸深色背景色
                    db.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' ADD COLUMN 'wallpaperColorDark' INTEGER NOT NULL DEFAULT 0")
                    // 背景种子色
                    db.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' ADD COLUMN 'wallpaperColorSeed' INTEGER NOT NULL DEFAULT 0")
                    // 是否是深色壁纸
                    db.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' ADD COLUMN 'isWallpaperDark' INTEGER NOT NULL DEFAULT undefined")
                }
            }
        }
        /**
         * colorChangeWay is declared without NOT NULL, unlike most columns added in these steps.
         */
        private val MIGRATION_49_50 = object : Migration(49, 50) {
            override fun migrate(db: SupportSQLiteDatabase) {
                LogUtils.info(TAG, "MIGRATION_49_50")
                if (execSQLIfNeeded(db, "colorChangeWay")) {
                    db.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' ADD COLUMN 'colorChangeWay' INTEGER DEFAULT undefined")
                }
            }
        }

        /**
         * Both mix-wallpaper paths must be absent before either is added. Existing rows then get
         * '' in both.
         */
        private val MIGRATION_50_51 = object : Migration(50, 51) {
            override fun migrate(db: SupportSQLiteDatabase) {
                LogUtils.info(TAG, "MIGRATION_50_51")
                if (execSQLIfNeeded(db, "lockImagePathForMixWallpaper") && execSQLIfNeeded(db, "homeImagePathForMixWallpaper")) {
                    //锁屏图片
                    db.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' ADD COLUMN 'lockImagePathForMixWallpaper' TEXT NOT NULL DEFAULT ''")
                    //桌面图片
                    db.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' ADD COLUMN 'homeImagePathForMixWallpaper' TEXT NOT NULL DEFAULT ''")
                }
            }
        }

        //imagePathForVideoTheme
        private val MIGRATION_51_52 = object : Migration(51, 52) {
            // Follows the same rule as the step before: both video-theme image paths must be
            // absent, and existing rows then get '' in each.
            override fun migrate(db: SupportSQLiteDatabase) {
                LogUtils.info(TAG, "MIGRATION_51_52")
                if (execSQLIfNeeded(db, "lockImagePathForVideoTheme") && execSQLIfNeeded(db, "homeImagePathForVideoTheme")) {
                    //锁屏图片
                    db.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' ADD COLUMN 'lockImagePathForVideoTheme' TEXT NOT NULL DEFAULT ''")
                    //桌面图片
                    db.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' ADD COLUMN 'homeImagePathForVideoTheme' TEXT NOT NULL DEFAULT ''")
                }
            }
        }

        /**
         * Targets online_theme through the third argument. The three info columns are nullable
         * text with no default, so existing rows read NULL.
         */
        private val MIGRATION_52_53 = object : Migration(52, 53) {
            override fun migrate(db: SupportSQLiteDatabase) {
                 if (execSQLIfNeeded(db, "thumbnail_info_urls", "online_theme")) {
                     // The statements name the table without quotes and are run in list order. All
                     // three are added after checking only thumbnail_info_urls.
                     val alterStatements = listOf(
                         "ALTER TABLE online_theme ADD COLUMN 'thumbnail_info_urls' TEXT",
                         "ALTER TABLE online_theme ADD COLUMN 'thumbnail_info_check_code' TEXT",
                         "ALTER TABLE online_theme ADD COLUMN 'thumbnail_info_local_path' TEXT"
                     )
                    alterStatements.forEach { statement ->
                        db.execSQL(statement)
                    }
                }
            }
        }

        /**
         * Both restore flags must be absent before either is added. The doubled space in the
         * statements does not change the column definitions.
         */
        private val MIGRATION_53_54 = object : Migration(53, 54) {
            override fun migrate(db: SupportSQLiteDatabase) {
                if(execSQLIfNeeded(db, "isLivePhotoRestore") && execSQLIfNeeded(db, "home_isLivePhotoRestore")){
                    //添加两个字段，用于标记是否是通过恢复时生成的相关数据
                    db.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' ADD COLUMN 'isLivePhotoRestore'  INTEGER NOT NULL DEFAULT 0")
                    db.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' ADD COLUMN 'home_isLivePhotoRestore'  INTEGER NOT NULL DEFAULT 0")
                }
            }
        }

        /**
         * Adds padApplyOrientation with default 0 when absent.
         */
        private val MIGRATION_54_55: Migration = object : Migration(54, 55) {
            override fun migrate(db: SupportSQLiteDatabase) {
                LogUtils.info(TAG, "MIGRATION_54_55")
                if (execSQLIfNeeded(db, "padApplyOrientation")){
                    db.execSQL("ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' ADD COLUMN 'padApplyOrientation' INTEGER NOT NULL DEFAULT 0")
                }
            }
        }

        /**
         * Both small cover columns must be absent before either is added. They are run from a list
         * in order, with '' for existing rows.
         */
        private val MIGRATION_55_56: Migration = object : Migration(55, 56) {
            override fun migrate(db: SupportSQLiteDatabase) {
                LogUtils.info(TAG, "MIGRATION_55_56")
                if (execSQLIfNeeded(db, "smallOliveCoverUri") && execSQLIfNeeded(db, "home_smallOliveCoverUri")) {
                    val alterStatements = listOf(
                        "ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' ADD COLUMN 'smallOliveCoverUri' TEXT NOT NULL DEFAULT ''",
                        "ALTER TABLE '" + TABLE_NAME_INSPIRATION_THEME + "' ADD COLUMN 'home_smallOliveCoverUri' TEXT NOT NULL DEFAULT ''"
                    )
                    alterStatements.forEach { statement ->
                        db.execSQL(statement)
                    }
                }
            }
        }



        /**
         * Builds the database only on the first call, or after destroyInstance, and returns the
         * shared instance. Room runs the registered migrations when the database is first opened,
         * not at build(), so they run on whichever thread first reads or writes through the
         * returned object.
         */
        @JvmStatic
        fun getInstance(context: Context): InspirationThemeDataBase {
            // The application context is used so the database never holds on to an Activity or
            // other short-lived context passed in. A new builder is set up on each call but is
            // built only when the holder is empty.
            val builder = Room.databaseBuilder(
                context.applicationContext, InspirationThemeDataBase::class.java,
                DATABASE_NAME
            )
            // If the stored version is higher than 56, Room drops and recreates every table
            // instead of failing. Any stored rows are lost in that case.
            builder.fallbackToDestructiveMigrationOnDowngrade()
            // Invalidation of observed queries is shared with other instances opened on the same
            // file name, including those in other processes of the app.
            builder.enableMultiInstanceInvalidation()
            // Room chains these steps from the stored version to 56. With destructive fallback set
            // only for downgrades, a missing step in the chain makes opening an older file throw
            // instead of wiping it.
            builder.addMigrations(MIGRATION_1_2)
            builder.addMigrations(MIGRATION_2_3)
            builder.addMigrations(MIGRATION_3_4)
            builder.addMigrations(MIGRATION_4_5)
            builder.addMigrations(MIGRATION_5_6)
            builder.addMigrations(MIGRATION_6_7)
            builder.addMigrations(MIGRATION_7_8)
            builder.addMigrations(MIGRATION_8_9)
            builder.addMigrations(MIGRATION_9_10)
            builder.addMigrations(MIGRATION_10_11)
            builder.addMigrations(MIGRATION_11_12)
            builder.addMigrations(MIGRATION_12_13)
            builder.addMigrations(MIGRATION_13_14)
            builder.addMigrations(MIGRATION_14_15)
            builder.addMigrations(MIGRATION_15_16)
            builder.addMigrations(MIGRATION_16_17)
            builder.addMigrations(MIGRATION_17_18)
            builder.addMigrations(MIGRATION_18_19)
            builder.addMigrations(MIGRATION_19_20)
            builder.addMigrations(MIGRATION_20_21)
            builder.addMigrations(MIGRATION_21_22)
            builder.addMigrations(MIGRATION_22_23)
            builder.addMigrations(MIGRATION_23_24)
            builder.addMigrations(MIGRATION_24_25)
            builder.addMigrations(MIGRATION_25_26)
            builder.addMigrations(MIGRATION_26_27)
            builder.addMigrations(MIGRATION_27_28)
            builder.addMigrations(MIGRATION_28_29)
            builder.addMigrations(MIGRATION_29_30)
            builder.addMigrations(MIGRATION_30_31)
            builder.addMigrations(MIGRATION_31_32)
            builder.addMigrations(MIGRATION_32_33)
            builder.addMigrations(MIGRATION_33_34)
            builder.addMigrations(MIGRATION_34_35)
            builder.addMigrations(MIGRATION_35_36)
            builder.addMigrations(MIGRATION_36_37)
            builder.addMigrations(MIGRATION_37_38)
            builder.addMigrations(MIGRATION_38_39)
            builder.addMigrations(MIGRATION_39_40)
            builder.addMigrations(MIGRATION_40_41)
            builder.addMigrations(MIGRATION_41_42)
            builder.addMigrations(MIGRATION_42_43)
            builder.addMigrations(MIGRATION_43_44)
            builder.addMigrations(MIGRATION_44_45)
            builder.addMigrations(MIGRATION_45_46)
            builder.addMigrations(MIGRATION_46_47)
            builder.addMigrations(MIGRATION_47_48)
            builder.addMigrations(MIGRATION_48_49)
            builder.addMigrations(MIGRATION_49_50)
            builder.addMigrations(MIGRATION_50_51)
            builder.addMigrations(MIGRATION_51_52)
            builder.addMigrations(MIGRATION_52_53)
            builder.addMigrations(MIGRATION_53_54)
            builder.addMigrations(MIGRATION_54_55)
            builder.addMigrations(MIGRATION_55_56)
            // The callback is added before build, so it applies to the database created below and
            // to no instance built earlier.
            builder.addCallback(InstanceCallback())
            // Double-checked creation of the shared database instance
            var database = instance.getValue()
            // A first unlocked read lets later calls return without taking the lock.
            if (database == null) {
                // Two threads can both see null above. Only the first to enter the lock builds a
                // database, and the second finds the stored value on the re-check, so both return
                // the same object.
                synchronized(instance) {
                    database = instance.getValue()
                    if (database == null) {
                        // build() creates the object without opening the file, so no migration
                        // runs inside this lock.
                        val created = builder.build()
                        instance.setValue(created)
                        database = created
                    }
                }
            }
            // The holder is typed as RoomDatabase, so the result is cast here. Within this class
            // the holder is set only to a database built above or to null.
            return database as InspirationThemeDataBase
        }
    }

    /**
     * Room generates the implementation; every call on one database object returns a DAO over the
     * themes table of that same file.
     */
    abstract fun inspirationThemeDao(): InspirationThemeDao

    /**
     * Gives access to the online_theme table created by MIGRATION_42_43 and by Room for new
     * installs.
     */
    abstract fun onlineThemeDao(): OnlineThemeDao

    /**
     * Takes the same lock as creation, so it cannot interleave with a build. It closes whatever
     * database the shared holder keeps, whichever instance it is called on, and the next
     * getInstance call builds a new one.
     */
    fun destroyInstance() {
        synchronized(instance) {
            instance.getValue()?.close()
            instance.setValue(null)
        }
    }
}
