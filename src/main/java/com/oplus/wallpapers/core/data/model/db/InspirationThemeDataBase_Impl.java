/*
 * Defines the SQLite schema behind a two-table Room database, InspirationThemeData and
 * online_theme, and manages the database's lifecycle around it. Opening a database goes through a
 * RoomOpenHelper whose delegate creates, drops or validates both tables and fans each event out to
 * the registered callbacks. Validation builds the expected column, foreign-key and index sets for
 * each table by hand and compares them with what SQLite reports, so the DDL strings and the
 * expected sets must change together. Both DAOs are created lazily, once per database instance,
 * with double-checked locking. clearAllTables empties both tables in one transaction and then
 * compacts the file.
 */
package com.oplus.wallpapers.core.data.model.db;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.oplus.wallpapers.core.data.inspiration.db.OnlineThemeDao;
import com.oplus.wallpapers.core.data.inspiration.db.OnlineThemeDaoImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Only silences compiler warnings for unchecked generic use and deprecated calls in this class; it
 * has no effect at run time.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class InspirationThemeDataBase_Impl extends InspirationThemeDataBase {
  // Cached DAO instance, null until the first inspirationThemeDao() call; volatile so that a
  // thread taking the unlocked fast path sees a fully constructed object published by another
  // thread.
  private volatile InspirationThemeDao _inspirationThemeDao;

  // Same lazily filled, volatile cache as the field above, read and written only by
  // onlineThemeDao().
  private volatile OnlineThemeDao _onlineThemeDao;

  // Builds the SupportSQLiteOpenHelper that owns the real connection, with a RoomOpenHelper
  // callback that decides between creating, migrating, validating and opening. Nothing touches the
  // file here; the callback runs the first time the helper hands out a database.
  @Override
  protected @NonNull SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // The integer passed to the delegate is the schema version RoomOpenHelper reports to SQLite;
    // raising it with an altered schema makes the helper run an upgrade (migrations or a
    // destructive rebuild) on the next open, after which onValidateSchema must accept the result.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(56) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Column list for InspirationThemeData. id is declared without NOT NULL, so SQLite assigns
        // rowids on insert. AUTOINCREMENT keeps those ids from being reused after a delete.
        // Keywords such as `from`, `rank`, `position` and `type` are only legal as column names
        // because of the backtick quoting. Columns with no NOT NULL accept SQL NULL. Any change
        // here must be mirrored in onValidateSchema or every open will fail validation.
        db.execSQL("CREATE TABLE IF NOT EXISTS `InspirationThemeData` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `rank` INTEGER NOT NULL, `parentThemeId` INTEGER NOT NULL, `inUse` INTEGER NOT NULL, `thumbnail` TEXT NOT NULL, `supportBackup` INTEGER NOT NULL, `jsonPath` TEXT NOT NULL, `themeType` INTEGER NOT NULL, `createTime` INTEGER NOT NULL, `updateTime` INTEGER NOT NULL, `from` INTEGER NOT NULL, `themeStoreMasterId` TEXT NOT NULL, `themeStoreUuid` TEXT NOT NULL, `themeStoreIsTrial` INTEGER NOT NULL, `themeStoreJumpAction` TEXT NOT NULL, `themeTypeByFrom` TEXT NOT NULL, `applyType` INTEGER NOT NULL, `originThumbnail` TEXT NOT NULL, `setOtherScreenTogether` INTEGER NOT NULL, `scaleCenterW` INTEGER NOT NULL, `scaleCenterH` INTEGER NOT NULL, `outThumbnail` TEXT NOT NULL, `homeUseSuperWallpaper` INTEGER NOT NULL, `applyFlipSubDisplay` INTEGER NOT NULL, `padApplyOrientation` INTEGER NOT NULL, `styleData` TEXT NOT NULL, `wallpaperColorLight` INTEGER NOT NULL, `wallpaperColorDark` INTEGER NOT NULL, `wallpaperColorSeed` INTEGER NOT NULL, `isWallpaperDark` INTEGER NOT NULL, `lockWallpaper` TEXT NOT NULL, `lockWallpaperCrop` TEXT NOT NULL, `lockDefaultH` TEXT NOT NULL, `lockWallpaperCropWithSupplement` TEXT NOT NULL, `lockWallpaperType` INTEGER NOT NULL, `lockWallpaperImageMatrix` TEXT NOT NULL, `lockWallpaperComponentName` TEXT NOT NULL, `isDepthRangeSwitchOn` INTEGER NOT NULL, `isDepthRuleCheckPass` INTEGER NOT NULL, `isVideoDepthRuleCheckPass` INTEGER NOT NULL, `withoutClockWallpaper` TEXT NOT NULL, `tiltShiftBlurEnable` INTEGER NOT NULL, `wallpaperThumbnail` TEXT NOT NULL, `fillHeight` INTEGER NOT NULL, `lockExtension` TEXT NOT NULL, `lockFromThemeStore` INTEGER NOT NULL, `themeStoreOriginLockImageUri` TEXT NOT NULL, `themeStoreOriginLockImageMatrix` TEXT NOT NULL, `themeStoreOriginWallpaperThumbnail` TEXT NOT NULL, `themeStoreOriginLockWallpaperType` INTEGER NOT NULL, `themeStoreOriginLockFillHeight` INTEGER NOT NULL, `supportBackupLockWallpaper` INTEGER NOT NULL, `lockWallpaperCropWithSupplementNoEffect` TEXT NOT NULL, `isLockFollowOtherScreen` INTEGER NOT NULL, `isVerticalShowDepth` INTEGER NOT NULL, `isHorizontalShowDepth` INTEGER NOT NULL, `padLockWallpaperOtherThumbnail` TEXT NOT NULL, `otherClockChange` INTEGER NOT NULL, `otherTextureColorFollow` INTEGER NOT NULL, `lockWallpaperOnlineId` TEXT NOT NULL, `hasComponent` INTEGER NOT NULL, `otherLockWallpaperImageMatrix` TEXT NOT NULL, `isLockWallpaperSameAsHome` INTEGER NOT NULL, `themeStoreOriginLockLivePhotoUri` TEXT NOT NULL, `themeStoreOriginIsLockOLivePhoto` INTEGER NOT NULL, `themeStoreOriginLockOliveIsOpen` INTEGER NOT NULL, `themeStoreOriginLockLivePhotoImageUri` TEXT NOT NULL, `themeStoreOriginLockLivePhotoMatrix` TEXT NOT NULL, `themeStoreLockSkuInfo` TEXT NOT NULL, `lockWallpaperLabel` TEXT NOT NULL, `lockWallpaperScore` REAL NOT NULL, `enlargeStaticWallpaperOn` INTEGER NOT NULL, `lockImagePathForMixWallpaper` TEXT NOT NULL, `lockImagePathForVideoTheme` TEXT NOT NULL, `materialStyle` INTEGER, `backgroundColor` TEXT, `photoFrame` TEXT, `photoFrameStartColor` TEXT, `photoFrameEndColor` TEXT, `photoFrameFrontMask` TEXT, `photoFrameBackMask` TEXT, `lock2AodVideo` TEXT, `aod2LockVideo` TEXT, `stickyAnimConfig` TEXT, `aiUnitCoreWallpaper` TEXT, `aiUnitCoreWallpaperWithSupplement` TEXT, `aiUnitOriginWallpaper` TEXT, `textureStyle` INTEGER, `styleType` INTEGER, `photoFrameCropFrontMask` TEXT, `photoFrameCropBackMask` TEXT, `styleVersion` INTEGER, `fashionStickyUri` TEXT, `landFashionStickyUri` TEXT, `colorItemType` INTEGER, `colorChangeWay` INTEGER, `isBlurEnabled` INTEGER NOT NULL, `isCustomBlurEnabled` INTEGER NOT NULL, `blurStep` INTEGER NOT NULL, `blurRadius` INTEGER NOT NULL, `position` INTEGER NOT NULL, `type` TEXT NOT NULL, `playableMediaUri` TEXT NOT NULL, `playableMediaType` INTEGER NOT NULL, `playableMediaIsOpen` INTEGER NOT NULL, `playableMediaImageUri` TEXT NOT NULL, `playableMediaMatrix` TEXT NOT NULL, `videoDepthMediaUri` TEXT NOT NULL, `depthFieldImagePath` TEXT NOT NULL, `playableMediaVideoUri` TEXT NOT NULL, `playableMediaContentInfo` TEXT NOT NULL, `livePhotoAiInterpolation` INTEGER NOT NULL, `livePhotoType` INTEGER NOT NULL, `isLivePhotoRestore` INTEGER NOT NULL, `smallOliveCoverUri` TEXT NOT NULL, `segmentSelectIndex` INTEGER NOT NULL, `textContent` TEXT NOT NULL, `textStyle` INTEGER NOT NULL, `textSize` REAL NOT NULL, `textColor` INTEGER NOT NULL, `textAlignment` INTEGER NOT NULL, `themeStoreFontResId` TEXT NOT NULL, `needWidgetScale` INTEGER NOT NULL, `startColor` INTEGER NOT NULL, `endColor` INTEGER NOT NULL, `defaultH` TEXT NOT NULL, `homeWallpaper` TEXT NOT NULL, `homeWallpaperCrop` TEXT NOT NULL, `homeWallpaperImageMatrix` TEXT NOT NULL, `homeWallpaperType` INTEGER NOT NULL, `homeWallpaperComponentName` TEXT NOT NULL, `followLockWallpaper` INTEGER NOT NULL, `blurSwitch` INTEGER NOT NULL, `rotateSwitchEnable` INTEGER NOT NULL, `rotateSwitch` INTEGER NOT NULL, `homeCheckBoxInitIndex` INTEGER NOT NULL, `homeWallpaperThumbnail` TEXT NOT NULL, `homeExtension` TEXT NOT NULL, `homeFromThemeStore` INTEGER NOT NULL, `themeStoreOriginHomeImageUri` TEXT NOT NULL, `themeStoreOriginHomeDeskWallpaperOptions` INTEGER NOT NULL, `themeStoreOriginHomeImageMatrix` TEXT NOT NULL, `themeStoreOriginHomeWallpaperType` INTEGER NOT NULL, `themeStoreOriginHomeFillHeight` INTEGER NOT NULL, `homeTiltShiftBlurEnable` INTEGER NOT NULL, `homeFillHeight` INTEGER NOT NULL, `supportBackupHomeWallpaper` INTEGER NOT NULL, `homeAiUnitCoreWallpaperWithSupplement` TEXT NOT NULL, `otherDesktopWallpaperMatrix` TEXT NOT NULL, `isHomeFollowOtherScreen` INTEGER NOT NULL, `homeWallpaperOnlineId` TEXT NOT NULL, `themeStoreOriginHomeLivePhotoUri` TEXT NOT NULL, `themeStoreOriginIsHomeOLivePhoto` INTEGER NOT NULL, `themeStoreOriginHomeOliveIsOpen` INTEGER NOT NULL, `themeStoreOriginHomeLivePhotoImageUri` TEXT NOT NULL, `themeStoreOriginHomeLivePhotoMatrix` TEXT NOT NULL, `themeStoreHomeSkuInfo` TEXT NOT NULL, `homeWallpaperLabel` TEXT NOT NULL, `homeWallpaperScore` REAL NOT NULL, `homeImagePathForMixWallpaper` TEXT NOT NULL, `homeImagePathForVideoTheme` TEXT NOT NULL, `home_isBlurEnabled` INTEGER NOT NULL, `home_isCustomBlurEnabled` INTEGER NOT NULL, `home_blurStep` INTEGER NOT NULL, `home_blurRadius` INTEGER NOT NULL, `home_position` INTEGER NOT NULL, `home_type` TEXT NOT NULL, `home_playableMediaUri` TEXT NOT NULL, `home_playableMediaType` INTEGER NOT NULL, `home_playableMediaIsOpen` INTEGER NOT NULL, `home_playableMediaImageUri` TEXT NOT NULL, `home_playableMediaMatrix` TEXT NOT NULL, `home_videoDepthMediaUri` TEXT NOT NULL, `home_depthFieldImagePath` TEXT NOT NULL, `home_playableMediaVideoUri` TEXT NOT NULL, `home_playableMediaContentInfo` TEXT NOT NULL, `home_livePhotoAiInterpolation` INTEGER NOT NULL, `home_livePhotoType` INTEGER NOT NULL, `home_isLivePhotoRestore` INTEGER NOT NULL, `home_smallOliveCoverUri` TEXT NOT NULL, `aodType` INTEGER NOT NULL, `aodId` INTEGER NOT NULL, `aodThumbnail` TEXT NOT NULL, `aodFullscreenTimeThumbnail` TEXT NOT NULL, `aodFullSquarePreviewThumbnail` TEXT NOT NULL, `aodFullscreenInspirationTimeThumbnail` TEXT NOT NULL, `aodInspirationTimeThumbnail` TEXT NOT NULL, `cropWidth` INTEGER NOT NULL, `cropHeight` INTEGER NOT NULL, `cropMarginTop` INTEGER NOT NULL, `aodFromThemeStore` INTEGER NOT NULL, `category` INTEGER NOT NULL, `selectIndex` INTEGER NOT NULL, `twoTone` INTEGER NOT NULL, `customColor` INTEGER NOT NULL, `selfColor` TEXT, `isIconThemedEnable` INTEGER NOT NULL, `isShowIconTitle` INTEGER NOT NULL, `iconTitleSize` INTEGER NOT NULL, `iconSingleColor` TEXT NOT NULL, `uxIconConfig` TEXT NOT NULL)");
        // Non-unique index on rank; the validator expects exactly this name, column and ascending
        // order, so renaming it here alone breaks validation.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_InspirationThemeData_rank` ON `InspirationThemeData` (`rank`)");
        // online_theme keys rows by the text column _id, so inserting a second row with the same
        // _id follows whatever conflict rule the DAO's statement uses. status defaults to 'new'
        // and resourceType to 1 when an insert omits them; those default strings are also compared
        // during validation.
        db.execSQL("CREATE TABLE IF NOT EXISTS `online_theme` (`_id` TEXT NOT NULL, `aid` TEXT NOT NULL, `versionCode` TEXT, `name` TEXT NOT NULL, `category` TEXT NOT NULL, `format` TEXT NOT NULL, `status` TEXT NOT NULL DEFAULT 'new', `sub_category` TEXT, `parent` TEXT, `published_time` INTEGER NOT NULL, `section` TEXT, `resourceType` INTEGER NOT NULL DEFAULT 1, `thumbnail_urls` TEXT NOT NULL, `thumbnail_check_code` TEXT NOT NULL, `thumbnail_local_path` TEXT, `thumbnail_land_urls` TEXT NOT NULL, `thumbnail_land_check_code` TEXT NOT NULL, `thumbnail_land_local_path` TEXT, `thumbnail_info_urls` TEXT, `thumbnail_info_check_code` TEXT, `thumbnail_info_local_path` TEXT, `resource_urls` TEXT NOT NULL, `resource_check_code` TEXT NOT NULL, `resource_size` INTEGER NOT NULL, `resource_local_path` TEXT, `resource_local_video_path` TEXT, `resource_config_path` TEXT, `resource_ai_image_path` TEXT, `resource_clock_info` TEXT, `resource_difference` TEXT, `resource_inspiration_themeName` TEXT, `resource_playable_media_uri` TEXT, `resource_playable_media_type` INTEGER, `resource_video_depth_media_uri` TEXT, `resource_preview_simplified_path` TEXT, `resource_preview_traditional_path` TEXT, `resource_preview_eng_path` TEXT, `resource_preview_simplifiedLand_path` TEXT, `resource_preview_traditionalLand_path` TEXT, `resource_preview_engLand_path` TEXT, PRIMARY KEY(`_id`))");
        // Bookkeeping table where Room keeps the schema identity hash that is checked on later
        // opens.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Stores the identity hash in the single row keyed by id 42. INSERT OR REPLACE overwrites
        // that row on a rebuild instead of adding a second one. The string must match the identity
        // hash passed to RoomOpenHelper below, or the next open rejects the file.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '274f2618abd895205d62ce6d2c33f02d')");
      }

      // Used only for a destructive rebuild. It removes both entity tables, including all rows,
      // and then tells each callback. The room_master_table is not dropped here; createAllTables
      // rewrites its row afterwards.
      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `InspirationThemeData`");
        db.execSQL("DROP TABLE IF EXISTS `online_theme`");
        // mCallbacks is null when the builder registered no callbacks, so every fan-out loop
        // guards against that before indexing.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            // Callbacks are told in registration order, after the tables are already gone, so they
            // see an empty schema.
            mCallbacks.get(_i).onDestructiveMigration(db);
          }
        }
      }

      // Runs after createAllTables on a fresh database. It only forwards the event, so callbacks
      // can seed rows into tables that already exist.
      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(db);
          }
        }
      }

      // Runs on every successful open, after creation, upgrade or identity check.
      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // Keeps the live connection on the RoomDatabase, which its query and transaction helpers
        // use from now on.
        mDatabase = db;
        // Sets up change tracking on this connection for the tables named in
        // createInvalidationTracker. It must run on every open because a reopened file gets a new
        // connection.
        internalInitInvalidationTracker(db);
        // Callbacks are notified last, so when they run the database field is assigned and the
        // tracker is initialised. Any queries they issue then go through a fully prepared
        // database.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(db);
          }
        }
      }

      // Runs before migrations start. It removes any FTS content sync triggers so that migration
      // steps do not fire them while rewriting tables.
      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      // Nothing needs restoring after migrations. The schema declares no FTS tables and no views,
      // so no triggers or views have to be recreated.
      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      // Called after migrations, and when a non-empty file is opened as new, to prove the on-disk
      // schema equals what the entities expect. The first table that differs stops the check. Its
      // failure result carries a message, and RoomOpenHelper turns that into an exception instead
      // of opening the database.
      @Override
      public @NonNull RoomOpenHelper.ValidationResult onValidateSchema(
          @NonNull final SupportSQLiteDatabase db) {
        // The initial capacity equals the number of expected columns: 201 puts follow, one per
        // column in the CREATE TABLE text.
        final HashMap<String, TableInfo.Column> _columnsInspirationThemeData = new HashMap<String, TableInfo.Column>(201);
        // Column arguments are name, declared type, notNull, primary-key position (0 means not in
        // the key) and default value. Example: id is INTEGER, nullable and position 1, matching
        // `id INTEGER PRIMARY KEY AUTOINCREMENT` with no NOT NULL. Declaring it NOT NULL in the
        // DDL would make the read-back column differ and fail validation.
        _columnsInspirationThemeData.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspirationThemeData.put("rank", new TableInfo.Column("rank", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspirationThemeData.put("parentThemeId", new TableInfo.Column("parentThemeId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspirationThemeData.put("inUse", new TableInfo.Column("inUse", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspirationThemeData.put("thumbnail", new TableInfo.Column("thumbnail", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspirationThemeData.put("supportBackup", new TableInfo.Column("supportBackup", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspirationThemeData.put("jsonPath", new TableInfo.Column("jsonPath", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspirationThemeData.put("themeType", new TableInfo.Column("themeType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspirationThemeData.put("createTime", new TableInfo.Column("createTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspirationThemeData.put("updateTime", new TableInfo.Column("updateTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The map key and column name are the bare word from; backticks are needed only inside SQL
        // text, not in TableInfo.
        _columnsInspirationThemeData.put("from", new TableInfo.Column("from", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspirationThemeData.put("themeStoreMasterId", new TableInfo.Column("themeStoreMasterId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspirationThemeData.put("themeStoreUuid", new TableInfo.Column("themeStoreUuid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspirationThemeData.put("themeStoreIsTrial", new TableInfo.Column("themeStoreIsTrial", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspirationThemeData.put("themeStoreJumpAction", new TableInfo.Column("themeStoreJumpAction", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspirationThemeData.put("themeTypeByFrom", new TableInfo.Column("themeTypeByFrom", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspirationThemeData.put("applyType", new TableInfo.Column("applyType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspirationThemeData.put("originThumbnail", new TableInfo.Column("originThumbnail", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspirationThemeData.put("setOtherScreenTogether", new TableInfo.Column("setOtherScreenTogether", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspirationThemeData.put("scaleCenterW", new TableInfo.Column("scaleCenterW", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspirationThemeData.put("scaleCenterH", new TableInfo.Column("scaleCenterH", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspirationThemeData.put("outThumbnail", new TableInfo.Column("outThumbnail", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspirationThemeData.put("homeUseSuperWallpaper", new TableInfo.Column("homeUseSuperWallpaper", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspirationThemeData.put("applyFlipSubDisplay", new TableInfo.Column("applyFlipSubDisplay", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspirationThemeData.put("padApplyOrientation", new TableInfo.Column("padApplyOrientation", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspirationThemeData.put("styleData", new TableInfo.Column("styleData", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspirationThemeData.put("wallpaperColorLight", new TableInfo.Column("wallpaperColorLight", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspirationThemeData.put("wallpaperColorDark", new TableInfo.Column("wallpaperColorDark", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspirationThemeData.put("wallpaperColorSeed", new TableInfo.Column("wallpaperColorSeed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspirationThemeData.put("isWallpaperDark", new TableInfo.Column("isWallpaperDark", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspirationThemeData.put("lockWallpaper", new TableInfo.Column("lockWallpaper", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspirationThemeData.put("lockWallpaperCrop", new TableInfo.Column("lockWallpaperCrop", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspirationThemeData.put("lockDefaultH", new TableInfo.Column("lockDefaultH", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspirationThemeData.put("lockWallpaperCropWithSupplement", new TableInfo.Column("lockWallpaperCropWithSupplement", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspirationThemeData.put("lockWallpaperType", new TableInfo.Column("lockWallpaperType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspirationThemeData.put("lockWallpaperImageMatrix", new TableInfo.Column("lockWallpaperImageMatrix", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspirationThemeData.put("lockWallpaperComponentName", new TableInfo.Column("lockWallpaperComponentName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspirationThemeData.put("isDepthRangeSwitchOn", new TableInfo.Column("isDepthRangeSwitchOn", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspirationThemeData.put("isDepthRuleCheckPass", new TableInfo.Column("isDepthRuleCheckPass", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspirationThemeData.put("isVideoDepthRuleCheckPass", new TableInfo.Column("isVideoDepthRuleCheckPass", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspirationThemeData.put("withoutClockWallpaper", new TableInfo.Column("withoutClockWallpaper", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspirationThemeData.put("tiltShiftBlurEnable", new TableInfo.Column("tiltShiftBlurEnable", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspirationThemeData.put("wallpaperThumbnail", new TableInfo.Column("wallpaperThumbnail", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspirationThemeData.put("fillHeight", new TableInfo.Column("fillHeight", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspirationThemeData.put("lockExtension", new TableInfo.Column("lockExtension", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspirationThemeData.put("lockFromThemeStore", new TableInfo.Column("lockFromThemeStore", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspirationThemeData.put("themeStoreOriginLockImageUri", new TableInfo.Column("themeStoreOriginLockImageUri", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspirationThemeData.put("themeStoreOriginLockImageMatrix", new TableInfo.Column("themeStoreOriginLockImageMatrix", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspirationThemeData.put("themeStoreOriginWallpaperThumbnail", new TableInfo.Column("themeStoreOriginWallpaperThumbnail", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspirationThemeData.put("themeStoreOriginLockWallpaperType", new TableInfo.Column("themeStoreOriginLockWallpaperType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspirationThemeData.put("themeStoreOriginLockFillHeight", new TableInfo.Column("themeStoreOriginLockFillHeight", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspirationThemeData.put("supportBackupLockWallpaper", new TableInfo.Column("supportBackupLockWallpaper", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspirationThemeData.put("lockWallpaperCropWithSupplementNoEffect", new TableInfo.Column("lockWallpaperCropWithSupplementNoEffect", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspirationThemeData.put("isLockFollowOtherScreen", new TableInfo.Column("isLockFollowOtherScreen", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspirationThemeData.put("isVerticalShowDepth", new TableInfo.Column("isVerticalShowDepth", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspirationThemeData.put("isHorizontalShowDepth", new TableInfo.Column("isHorizontalShowDepth", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspirationThemeData.put("padLockWallpaperOtherThumbnail", new TableInfo.Column("padLockWallpaperOtherThumbnail", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspirationThemeData.put("otherClockChange", new TableInfo.Column("otherClockChange", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspirationThemeData.put("otherTextureColorFollow", new TableInfo.Column("otherTextureColorFollow", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspirationThemeData.put("lockWallpaperOnlineId", new TableInfo.Column("lockWallpaperOnlineId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspirationThemeData.put("hasComponent", new TableInfo.Column("hasComponent", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspirationThemeData.put("otherLockWallpaperImageMatrix", new TableInfo.Column("otherLockWallpaperImageMatrix", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspirationThemeData.put("isLockWallpaperSameAsHome", new TableInfo.Column("isLockWallpaperSameAsHome", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspirationThemeData.put("themeStoreOriginLockLivePhotoUri", new TableInfo.Column("themeStoreOriginLockLivePhotoUri", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspirationThemeData.put("themeStoreOriginIsLockOLivePhoto", new TableInfo.Column("themeStoreOriginIsLockOLivePhoto", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspirationThemeData.put("themeStoreOriginLockOliveIsOpen", new TableInfo.Column("themeStoreOriginLockOliveIsOpen", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspirationThemeData.put("themeStoreOriginLockLivePhotoImageUri", new TableInfo.Column("themeStoreOriginLockLivePhotoImageUri", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspirationThemeData.put("themeStoreOriginLockLivePhotoMatrix", new TableInfo.Column("themeStoreOriginLockLivePhotoMatrix", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspirationThemeData.put("themeStoreLockSkuInfo", new TableInfo.Column("themeStoreLockSkuInfo", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspirationThemeData.put("lockWallpaperLabel", new TableInfo.Column("lockWallpaperLabel", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // REAL is the affinity SQLite gives this floating-point score. Storing it as INTEGER would
        // make the comparison fail, because columns are compared by affinity rather than by the
        // literal type name.
        _columnsInspirationThemeData.put("lockWallpaperScore", new TableInfo.Column("lockWallpaperScore", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspirationThemeData.put("enlargeStaticWallpaperOn", new TableInfo.Column("enlargeStaticWallpaperOn", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspirationThemeData.put("lockImagePathForMixWallpaper", new TableInfo.Column("lockImagePathForMixWallpaper", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspirationThemeData.put("lockImagePathForVideoTheme", new TableInfo.Column("lockImagePathForVideoTheme", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // From materialStyle through colorChangeWay every column has notNull false, matching the
        // DDL entries that lack NOT NULL. Rows may hold NULL there, so code reading these columns
        // must handle null values.
        _columnsInspirationThemeData.put("materialStyle", new TableInfo.Column("materialStyle", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspirationThemeData.put("backgroundColor", new TableInfo.Column("backgroundColor", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspirationThemeData.put("photoFrame", new TableInfo.Column("photoFrame", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspirationThemeData.put("photoFrameStartColor", new TableInfo.Column("photoFrameStartColor", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspirationThemeData.put("photoFrameEndColor", new TableInfo.Column("photoFrameEndColor", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspirationThemeData.put("photoFrameFrontMask", new TableInfo.Column("photoFrameFrontMask", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspirationThemeData.put("photoFrameBackMask", new TableInfo.Column("photoFrameBackMask", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspirationThemeData.put("lock2AodVideo", new TableInfo.Column("lock2AodVideo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspirationThemeData.put("aod2LockVideo", new TableInfo.Column("aod2LockVideo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspirationThemeData.put("stickyAnimConfig", new TableInfo.Column("stickyAnimConfig", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspirationThemeData.put("aiUnitCoreWallpaper", new TableInfo.Column("aiUnitCoreWallpaper", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspirationThemeData.put("aiUnitCoreWallpaperWithSupplement", new TableInfo.Column("aiUnitCoreWallpaperWithSupplement", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspirationThemeData.put("aiUnitOriginWallpaper", new TableInfo.Column("aiUnitOriginWallpaper", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspirationThemeData.put("textureStyle", new TableInfo.Column("textureStyle", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspirationThemeData.put("styleType", new TableInfo.Column("styleType", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspirationThemeData.put("photoFrameCropFrontMask", new TableInfo.Column("photoFrameCropFrontMask", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspirationThemeData.put("photoFrameCropBackMask", new TableInfo.Column("photoFrameCropBackMask", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspirationThemeData.put("styleVersion", new TableInfo.Column("styleVersion", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspirationThemeData.put("fashionStickyUri", new TableInfo.Column("fashionStickyUri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspirationThemeData.put("landFashionStickyUri", new TableInfo.Column("landFashionStickyUri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspirationThemeData.put("colorItemType", new TableInfo.Column("colorItemType", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspirationThemeData.put("colorChangeWay", new TableInfo.Column("colorChangeWay", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Columns are NOT NULL again from here on. This block, isBlurEnabled through
        // smallOliveCoverUri, has a twin later with the same names prefixed by home_, and the two
        // blocks must stay aligned in both the DDL and this map.
        _columnsInspirationThemeData.put("isBlurEnabled", new TableInfo.Column("isBlurEnabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspirationThemeData.put("isCustomBlurEnabled", new TableInfo.Column("isCustomBlurEnabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspirationThemeData.put("blurStep", new TableInfo.Column("blurStep", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspirationThemeData.put("blurRadius", new TableInfo.Column("blurRadius", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspirationThemeData.put("position", new TableInfo.Column("position", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspirationThemeData.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspirationThemeData.put("playableMediaUri", new TableInfo.Column("playableMediaUri", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspirationThemeData.put("playableMediaType", new TableInfo.Column("playableMediaType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspirationThemeData.put("playableMediaIsOpen", new TableInfo.Column("playableMediaIsOpen", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspirationThemeData.put("playableMediaImageUri", new TableInfo.Column("playableMediaImageUri", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspirationThemeData.put("playableMediaMatrix", new TableInfo.Column("playableMediaMatrix", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspirationThemeData.put("videoDepthMediaUri", new TableInfo.Column("videoDepthMediaUri", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspirationThemeData.put("depthFieldImagePath", new TableInfo.Column("depthFieldImagePath", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspirationThemeData.put("playableMediaVideoUri", new TableInfo.Column("playableMediaVideoUri", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspirationThemeData.put("playableMediaContentInfo", new TableInfo.Column("playableMediaContentInfo", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspirationThemeData.put("livePhotoAiInterpolation", new TableInfo.Column("livePhotoAiInterpolation", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspirationThemeData.put("livePhotoType", new TableInfo.Column("livePhotoType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspirationThemeData.put("isLivePhotoRestore", new TableInfo.Column("isLivePhotoRestore", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspirationThemeData.put("smallOliveCoverUri", new TableInfo.Column("smallOliveCoverUri", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspirationThemeData.put("segmentSelectIndex", new TableInfo.Column("segmentSelectIndex", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspirationThemeData.put("textContent", new TableInfo.Column("textContent", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspirationThemeData.put("textStyle", new TableInfo.Column("textStyle", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Second REAL column in the table, alongside lockWallpaperScore and homeWallpaperScore,
        // for the text size value.
        _columnsInspirationThemeData.put("textSize", new TableInfo.Column("textSize", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspirationThemeData.put("textColor", new TableInfo.Column("textColor", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspirationThemeData.put("textAlignment", new TableInfo.Column("textAlignment", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspirationThemeData.put("themeStoreFontResId", new TableInfo.Column("themeStoreFontResId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspirationThemeData.put("needWidgetScale", new TableInfo.Column("needWidgetScale", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspirationThemeData.put("startColor", new TableInfo.Column("startColor", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspirationThemeData.put("endColor", new TableInfo.Column("endColor", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspirationThemeData.put("defaultH", new TableInfo.Column("defaultH", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The homeWallpaper group reuses many lock-side names without the lock prefix. Each still
        // needs its own entry here because validation matches columns by exact name.
        _columnsInspirationThemeData.put("homeWallpaper", new TableInfo.Column("homeWallpaper", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspirationThemeData.put("homeWallpaperCrop", new TableInfo.Column("homeWallpaperCrop", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspirationThemeData.put("homeWallpaperImageMatrix", new TableInfo.Column("homeWallpaperImageMatrix", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspirationThemeData.put("homeWallpaperType", new TableInfo.Column("homeWallpaperType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspirationThemeData.put("homeWallpaperComponentName", new TableInfo.Column("homeWallpaperComponentName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspirationThemeData.put("followLockWallpaper", new TableInfo.Column("followLockWallpaper", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspirationThemeData.put("blurSwitch", new TableInfo.Column("blurSwitch", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspirationThemeData.put("rotateSwitchEnable", new TableInfo.Column("rotateSwitchEnable", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspirationThemeData.put("rotateSwitch", new TableInfo.Column("rotateSwitch", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspirationThemeData.put("homeCheckBoxInitIndex", new TableInfo.Column("homeCheckBoxInitIndex", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspirationThemeData.put("homeWallpaperThumbnail", new TableInfo.Column("homeWallpaperThumbnail", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspirationThemeData.put("homeExtension", new TableInfo.Column("homeExtension", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspirationThemeData.put("homeFromThemeStore", new TableInfo.Column("homeFromThemeStore", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspirationThemeData.put("themeStoreOriginHomeImageUri", new TableInfo.Column("themeStoreOriginHomeImageUri", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspirationThemeData.put("themeStoreOriginHomeDeskWallpaperOptions", new TableInfo.Column("themeStoreOriginHomeDeskWallpaperOptions", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspirationThemeData.put("themeStoreOriginHomeImageMatrix", new TableInfo.Column("themeStoreOriginHomeImageMatrix", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspirationThemeData.put("themeStoreOriginHomeWallpaperType", new TableInfo.Column("themeStoreOriginHomeWallpaperType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspirationThemeData.put("themeStoreOriginHomeFillHeight", new TableInfo.Column("themeStoreOriginHomeFillHeight", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspirationThemeData.put("homeTiltShiftBlurEnable", new TableInfo.Column("homeTiltShiftBlurEnable", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspirationThemeData.put("homeFillHeight", new TableInfo.Column("homeFillHeight", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspirationThemeData.put("supportBackupHomeWallpaper", new TableInfo.Column("supportBackupHomeWallpaper", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspirationThemeData.put("homeAiUnitCoreWallpaperWithSupplement", new TableInfo.Column("homeAiUnitCoreWallpaperWithSupplement", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspirationThemeData.put("otherDesktopWallpaperMatrix", new TableInfo.Column("otherDesktopWallpaperMatrix", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspirationThemeData.put("isHomeFollowOtherScreen", new TableInfo.Column("isHomeFollowOtherScreen", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspirationThemeData.put("homeWallpaperOnlineId", new TableInfo.Column("homeWallpaperOnlineId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspirationThemeData.put("themeStoreOriginHomeLivePhotoUri", new TableInfo.Column("themeStoreOriginHomeLivePhotoUri", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspirationThemeData.put("themeStoreOriginIsHomeOLivePhoto", new TableInfo.Column("themeStoreOriginIsHomeOLivePhoto", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspirationThemeData.put("themeStoreOriginHomeOliveIsOpen", new TableInfo.Column("themeStoreOriginHomeOliveIsOpen", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspirationThemeData.put("themeStoreOriginHomeLivePhotoImageUri", new TableInfo.Column("themeStoreOriginHomeLivePhotoImageUri", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspirationThemeData.put("themeStoreOriginHomeLivePhotoMatrix", new TableInfo.Column("themeStoreOriginHomeLivePhotoMatrix", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspirationThemeData.put("themeStoreHomeSkuInfo", new TableInfo.Column("themeStoreHomeSkuInfo", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspirationThemeData.put("homeWallpaperLabel", new TableInfo.Column("homeWallpaperLabel", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspirationThemeData.put("homeWallpaperScore", new TableInfo.Column("homeWallpaperScore", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspirationThemeData.put("homeImagePathForMixWallpaper", new TableInfo.Column("homeImagePathForMixWallpaper", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspirationThemeData.put("homeImagePathForVideoTheme", new TableInfo.Column("homeImagePathForVideoTheme", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Home-prefixed copies of the isBlurEnabled to smallOliveCoverUri block. There are 19
        // names in each block, and their types and NOT NULL flags match one to one.
        _columnsInspirationThemeData.put("home_isBlurEnabled", new TableInfo.Column("home_isBlurEnabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspirationThemeData.put("home_isCustomBlurEnabled", new TableInfo.Column("home_isCustomBlurEnabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspirationThemeData.put("home_blurStep", new TableInfo.Column("home_blurStep", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspirationThemeData.put("home_blurRadius", new TableInfo.Column("home_blurRadius", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspirationThemeData.put("home_position", new TableInfo.Column("home_position", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspirationThemeData.put("home_type", new TableInfo.Column("home_type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspirationThemeData.put("home_playableMediaUri", new TableInfo.Column("home_playableMediaUri", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspirationThemeData.put("home_playableMediaType", new TableInfo.Column("home_playableMediaType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspirationThemeData.put("home_playableMediaIsOpen", new TableInfo.Column("home_playableMediaIsOpen", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspirationThemeData.put("home_playableMediaImageUri", new TableInfo.Column("home_playableMediaImageUri", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspirationThemeData.put("home_playableMediaMatrix", new TableInfo.Column("home_playableMediaMatrix", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspirationThemeData.put("home_videoDepthMediaUri", new TableInfo.Column("home_videoDepthMediaUri", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspirationThemeData.put("home_depthFieldImagePath", new TableInfo.Column("home_depthFieldImagePath", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspirationThemeData.put("home_playableMediaVideoUri", new TableInfo.Column("home_playableMediaVideoUri", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspirationThemeData.put("home_playableMediaContentInfo", new TableInfo.Column("home_playableMediaContentInfo", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspirationThemeData.put("home_livePhotoAiInterpolation", new TableInfo.Column("home_livePhotoAiInterpolation", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspirationThemeData.put("home_livePhotoType", new TableInfo.Column("home_livePhotoType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspirationThemeData.put("home_isLivePhotoRestore", new TableInfo.Column("home_isLivePhotoRestore", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspirationThemeData.put("home_smallOliveCoverUri", new TableInfo.Column("home_smallOliveCoverUri", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspirationThemeData.put("aodType", new TableInfo.Column("aodType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspirationThemeData.put("aodId", new TableInfo.Column("aodId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspirationThemeData.put("aodThumbnail", new TableInfo.Column("aodThumbnail", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspirationThemeData.put("aodFullscreenTimeThumbnail", new TableInfo.Column("aodFullscreenTimeThumbnail", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspirationThemeData.put("aodFullSquarePreviewThumbnail", new TableInfo.Column("aodFullSquarePreviewThumbnail", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspirationThemeData.put("aodFullscreenInspirationTimeThumbnail", new TableInfo.Column("aodFullscreenInspirationTimeThumbnail", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspirationThemeData.put("aodInspirationTimeThumbnail", new TableInfo.Column("aodInspirationTimeThumbnail", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspirationThemeData.put("cropWidth", new TableInfo.Column("cropWidth", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspirationThemeData.put("cropHeight", new TableInfo.Column("cropHeight", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspirationThemeData.put("cropMarginTop", new TableInfo.Column("cropMarginTop", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspirationThemeData.put("aodFromThemeStore", new TableInfo.Column("aodFromThemeStore", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspirationThemeData.put("category", new TableInfo.Column("category", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspirationThemeData.put("selectIndex", new TableInfo.Column("selectIndex", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspirationThemeData.put("twoTone", new TableInfo.Column("twoTone", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspirationThemeData.put("customColor", new TableInfo.Column("customColor", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // selfColor is the only nullable column after the earlier nullable block; the DDL declares
        // it TEXT without NOT NULL.
        _columnsInspirationThemeData.put("selfColor", new TableInfo.Column("selfColor", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspirationThemeData.put("isIconThemedEnable", new TableInfo.Column("isIconThemedEnable", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspirationThemeData.put("isShowIconTitle", new TableInfo.Column("isShowIconTitle", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspirationThemeData.put("iconTitleSize", new TableInfo.Column("iconTitleSize", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspirationThemeData.put("iconSingleColor", new TableInfo.Column("iconSingleColor", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Last expected column. Adding a column to the entity means adding it both to the CREATE
        // TABLE text and to this map, or opens fail.
        _columnsInspirationThemeData.put("uxIconConfig", new TableInfo.Column("uxIconConfig", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // No foreign keys are expected. A key present on disk would make the read-back set
        // non-empty and fail the comparison.
        final HashSet<TableInfo.ForeignKey> _foreignKeysInspirationThemeData = new HashSet<TableInfo.ForeignKey>(0);
        // Sized for the single rank index added next.
        final HashSet<TableInfo.Index> _indicesInspirationThemeData = new HashSet<TableInfo.Index>(1);
        // Arguments are name, unique flag (false), column list and sort orders. All four must
        // match what SQLite reports for index_InspirationThemeData_rank.
        _indicesInspirationThemeData.add(new TableInfo.Index("index_InspirationThemeData_rank", false, Arrays.asList("rank"), Arrays.asList("ASC")));
        // Expected description of the table, assembled from the three sets above and compared as a
        // whole.
        final TableInfo _infoInspirationThemeData = new TableInfo("InspirationThemeData", _columnsInspirationThemeData, _foreignKeysInspirationThemeData, _indicesInspirationThemeData);
        final TableInfo _existingInspirationThemeData = TableInfo.read(db, "InspirationThemeData");
        // Equality covers column names, affinities, NOT NULL flags, key positions and defaults as
        // well as the key and index sets. For example, a file where rank has no index would differ
        // in the index set and fail here.
        if (!_infoInspirationThemeData.equals(_existingInspirationThemeData)) {
          // The failure message names the entity class and prints both descriptions, so the
          // differing column or index can be found by comparing the Expected and Found parts.
          return new RoomOpenHelper.ValidationResult(false, "InspirationThemeData(com.oplus.wallpapers.core.data.model.themes.InspirationThemeData).\n"
                  + " Expected:\n" + _infoInspirationThemeData + "\n"
                  + " Found:\n" + _existingInspirationThemeData);
        }
        // Forty expected columns for online_theme, matching the forty column definitions in its
        // CREATE TABLE text.
        final HashMap<String, TableInfo.Column> _columnsOnlineTheme = new HashMap<String, TableInfo.Column>(40);
        // _id is TEXT, NOT NULL and position 1, so it forms the whole primary key. That matches
        // PRIMARY KEY(`_id`) plus the explicit NOT NULL in the DDL.
        _columnsOnlineTheme.put("_id", new TableInfo.Column("_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOnlineTheme.put("aid", new TableInfo.Column("aid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOnlineTheme.put("versionCode", new TableInfo.Column("versionCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOnlineTheme.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOnlineTheme.put("category", new TableInfo.Column("category", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOnlineTheme.put("format", new TableInfo.Column("format", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The default is kept as the SQL literal with quotes, 'new'. A file whose status column
        // lacks that DEFAULT reads back a different default and fails validation even though the
        // type and nullability agree.
        _columnsOnlineTheme.put("status", new TableInfo.Column("status", "TEXT", true, 0, "'new'", TableInfo.CREATED_FROM_ENTITY));
        _columnsOnlineTheme.put("sub_category", new TableInfo.Column("sub_category", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOnlineTheme.put("parent", new TableInfo.Column("parent", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOnlineTheme.put("published_time", new TableInfo.Column("published_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOnlineTheme.put("section", new TableInfo.Column("section", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The default is the unquoted literal 1, matching DEFAULT 1 in the DDL. Like status, it
        // must agree exactly with the on-disk definition.
        _columnsOnlineTheme.put("resourceType", new TableInfo.Column("resourceType", "INTEGER", true, 0, "1", TableInfo.CREATED_FROM_ENTITY));
        // Thumbnail and resource url and check-code columns are NOT NULL, while the matching
        // local_path columns are nullable. A row can exist before its files have local paths.
        _columnsOnlineTheme.put("thumbnail_urls", new TableInfo.Column("thumbnail_urls", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOnlineTheme.put("thumbnail_check_code", new TableInfo.Column("thumbnail_check_code", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOnlineTheme.put("thumbnail_local_path", new TableInfo.Column("thumbnail_local_path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOnlineTheme.put("thumbnail_land_urls", new TableInfo.Column("thumbnail_land_urls", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOnlineTheme.put("thumbnail_land_check_code", new TableInfo.Column("thumbnail_land_check_code", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOnlineTheme.put("thumbnail_land_local_path", new TableInfo.Column("thumbnail_land_local_path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOnlineTheme.put("thumbnail_info_urls", new TableInfo.Column("thumbnail_info_urls", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOnlineTheme.put("thumbnail_info_check_code", new TableInfo.Column("thumbnail_info_check_code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOnlineTheme.put("thumbnail_info_local_path", new TableInfo.Column("thumbnail_info_local_path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOnlineTheme.put("resource_urls", new TableInfo.Column("resource_urls", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOnlineTheme.put("resource_check_code", new TableInfo.Column("resource_check_code", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // resource_size is a NOT NULL INTEGER with no default, so every insert must supply it.
        _columnsOnlineTheme.put("resource_size", new TableInfo.Column("resource_size", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOnlineTheme.put("resource_local_path", new TableInfo.Column("resource_local_path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOnlineTheme.put("resource_local_video_path", new TableInfo.Column("resource_local_video_path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOnlineTheme.put("resource_config_path", new TableInfo.Column("resource_config_path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOnlineTheme.put("resource_ai_image_path", new TableInfo.Column("resource_ai_image_path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOnlineTheme.put("resource_clock_info", new TableInfo.Column("resource_clock_info", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOnlineTheme.put("resource_difference", new TableInfo.Column("resource_difference", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOnlineTheme.put("resource_inspiration_themeName", new TableInfo.Column("resource_inspiration_themeName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOnlineTheme.put("resource_playable_media_uri", new TableInfo.Column("resource_playable_media_uri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // This INTEGER column is nullable, unlike most INTEGER columns in InspirationThemeData, so
        // a missing media type is stored as NULL rather than a number.
        _columnsOnlineTheme.put("resource_playable_media_type", new TableInfo.Column("resource_playable_media_type", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOnlineTheme.put("resource_video_depth_media_uri", new TableInfo.Column("resource_video_depth_media_uri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOnlineTheme.put("resource_preview_simplified_path", new TableInfo.Column("resource_preview_simplified_path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOnlineTheme.put("resource_preview_traditional_path", new TableInfo.Column("resource_preview_traditional_path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOnlineTheme.put("resource_preview_eng_path", new TableInfo.Column("resource_preview_eng_path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOnlineTheme.put("resource_preview_simplifiedLand_path", new TableInfo.Column("resource_preview_simplifiedLand_path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOnlineTheme.put("resource_preview_traditionalLand_path", new TableInfo.Column("resource_preview_traditionalLand_path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOnlineTheme.put("resource_preview_engLand_path", new TableInfo.Column("resource_preview_engLand_path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // No foreign keys are expected for online_theme either.
        final HashSet<TableInfo.ForeignKey> _foreignKeysOnlineTheme = new HashSet<TableInfo.ForeignKey>(0);
        // An empty expected index set means any index found on online_theme makes the comparison
        // fail.
        final HashSet<TableInfo.Index> _indicesOnlineTheme = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoOnlineTheme = new TableInfo("online_theme", _columnsOnlineTheme, _foreignKeysOnlineTheme, _indicesOnlineTheme);
        // Reads online_theme's real structure. It runs only after InspirationThemeData has already
        // passed.
        final TableInfo _existingOnlineTheme = TableInfo.read(db, "online_theme");
        // Same structural comparison as for the first table, including the two column defaults.
        if (!_infoOnlineTheme.equals(_existingOnlineTheme)) {
          // Reports the online_theme mismatch with both descriptions, stopping validation without
          // a success result.
          return new RoomOpenHelper.ValidationResult(false, "online_theme(com.oplus.wallpapers.core.data.inspiration.bean.OnlineTheme).\n"
                  + " Expected:\n" + _infoOnlineTheme + "\n"
                  + " Found:\n" + _existingOnlineTheme);
        }
        // Both tables match, so RoomOpenHelper may continue with onPostMigrate and opening.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "274f2618abd895205d62ce6d2c33f02d", "1a52a57030c548e92cc29a1991691c32");
    // The configuration passes through the file name from Room's configuration. A null name gives
    // an in-memory database. The RoomOpenHelper callback is attached so every lifecycle event
    // reaches the delegate above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    // The factory comes from the DatabaseConfiguration, so the concrete SQLite implementation is
    // whatever the database builder supplied; this class only hands it the callback.
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Lists the tables whose changes observers can watch. Writes to InspirationThemeData or
  // online_theme through this database mark that table as changed, which lets observable queries
  // re-run.
  @Override
  protected @NonNull InvalidationTracker createInvalidationTracker() {
    // Empty because no FTS tables exist whose shadow tables would need mapping back to a visible
    // table.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    // Empty because the schema declares no views; each tracked name is a real table.
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Table names are given exactly as created, case included, so they match the names the DAOs'
    // queries register for observation.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "InspirationThemeData","online_theme");
  }

  // Deletes every row from both tables while keeping the schema and the room_master_table row. It
  // may not run on the main thread.
  @Override
  public void clearAllTables() {
    // Throws if called on the main thread, unless the builder allowed main-thread queries, because
    // the deletes and VACUUM can take a long time.
    super.assertNotMainThread();
    // Getting the writable database may open the file and so run the whole create, migrate and
    // validate path first.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Uses RoomDatabase's own transaction methods rather than the raw connection so that Room's
      // transaction bookkeeping and invalidation tracking see the deletes. If the caller already
      // holds a transaction, this one nests inside it.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `InspirationThemeData`");
      _db.execSQL("DELETE FROM `online_theme`");
      // Marks the work as successful only after both deletes ran. If either delete throws, this
      // line is skipped and endTransaction rolls both back, so the tables are never left
      // half-cleared.
      super.setTransactionSuccessful();
    } finally {
      // Always ends the transaction, committing or rolling back, even when a delete failed, so the
      // connection is not left inside an open transaction.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite rejects VACUUM while a transaction is open. When clearAllTables was called inside a
      // caller's transaction, the connection is still in a transaction here and compaction is
      // skipped.
      if (!_db.inTransaction()) {
        // Rebuilds the file so that pages freed by the deletes are returned and the file shrinks.
        _db.execSQL("VACUUM");
      }
    }
  }

  // Tells Room which type converter classes each DAO needs. Room checks this against the
  // converters registered when the database was built, and a missing converter is reported at
  // build time rather than at first query.
  @Override
  protected @NonNull Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Key and value come from the same DAO pairing; the converter list is whatever
    // InspirationThemeDao_Impl reports it requires.
    _typeConvertersMap.put(InspirationThemeDao.class, InspirationThemeDao_Impl.getRequiredConverters());
    // Same pairing for the online theme DAO, whose implementation class is named
    // OnlineThemeDaoImpl without an underscore.
    _typeConvertersMap.put(OnlineThemeDao.class, OnlineThemeDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  // Returns an empty set because no automatic migration in this database needs a spec class.
  @Override
  public @NonNull Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  // Returns a new empty list because no automatic migrations are declared. Any version upgrade
  // must come from migrations added to the configuration or from the builder's destructive
  // fallback.
  @Override
  public @NonNull List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  // Returns one InspirationThemeDao per database instance, creating it on first use. Example: two
  // threads calling at once both see null, one enters the lock and creates the DAO, and the other
  // then finds it set and returns that same object.
  @Override
  public InspirationThemeDao inspirationThemeDao() {
    // Fast path without locking; the volatile read ensures a non-null value is a fully constructed
    // DAO.
    if (_inspirationThemeDao != null) {
      return _inspirationThemeDao;
    } else {
      // Locks on the database instance, the same monitor onlineThemeDao uses, so first-time
      // creation of either DAO is serialized.
      synchronized(this) {
        // Re-checks under the lock because another thread may have created the DAO between the
        // unlocked check and acquiring the lock.
        if(_inspirationThemeDao == null) {
          _inspirationThemeDao = new InspirationThemeDao_Impl(this);
        }
        // Returns inside the lock, so the caller gets the instance that is now stored in the
        // field.
        return _inspirationThemeDao;
      }
    }
  }

  // Same lazy, once-per-instance creation as inspirationThemeDao, for the online_theme DAO.
  @Override
  public OnlineThemeDao onlineThemeDao() {
    if (_onlineThemeDao != null) {
      return _onlineThemeDao;
    } else {
      // Shares the database monitor with the other DAO getter.
      synchronized(this) {
        // Re-checked under the lock so concurrent first calls cannot create two instances and hand
        // out different ones.
        if(_onlineThemeDao == null) {
          // The DAO receives this database, so its queries run on the connection and transactions
          // managed here.
          _onlineThemeDao = new OnlineThemeDaoImpl(this);
        }
        return _onlineThemeDao;
      }
    }
  }
}
