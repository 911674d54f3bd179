/*
 * Maps InspirationThemeData, a flat table row holding a nested tree of style objects, to and from
 * SQLite for the suspend, blocking and LiveData methods of its DAO interface. bindTheme flattens
 * the tree into 201 positional parameters, and readTheme rebuilds it, leaving the background style
 * null when all its columns are NULL. Suspend reads go through read and then firstTheme, allThemes
 * or firstInt, which release each pooled query. Whole-row writes use write's transaction, while
 * single-field updates and deletes use the shared statements through run. Three composite
 * operations hand off to the interface's default bodies, two of them inside Room's suspending
 * transaction.
 */
package com.oplus.wallpapers.core.data.model.db;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.oplus.wallpapers.core.data.model.bean.PlayableMediaDBEntity;
import com.oplus.wallpapers.core.data.model.themes.AodStyle;
import com.oplus.wallpapers.core.data.model.themes.BackgroundStyle;
import com.oplus.wallpapers.core.data.model.themes.ColorStyle;
import com.oplus.wallpapers.core.data.model.themes.FreehandBrushstrokesStyle;
import com.oplus.wallpapers.core.data.model.themes.HomeWallpaperStyle;
import com.oplus.wallpapers.core.data.model.themes.IconStyle;
import com.oplus.wallpapers.core.data.model.themes.InspirationThemeData;
import com.oplus.wallpapers.core.data.model.themes.InspirationThemeStyle;
import com.oplus.wallpapers.core.data.model.themes.LockWallpaperStyle;
import com.oplus.wallpapers.core.data.model.themes.LockWidget;
import com.oplus.wallpapers.core.data.model.themes.WallpaperColorInfo;
import com.oplus.wallpapers.rely.model.BlurParams;
import com.oplus.wallpapers.rely.model.EffectMaterial;
import com.oplus.wallpapers.rely.model.Type;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room implementation of {@link InspirationThemeDao} for the InspirationThemeData table of
 * {@link InspirationThemeDataBase} (written by hand in the form Room generates, as no annotation
 * processor runs in this build). COLUMNS lists the table's columns in the order of the CREATE TABLE
 * in InspirationThemeDataBase_Impl; insert and update bind them in that order, rows are read by
 * column name. The column code was generated from the entity's fields (incl. the @Embedded ones).
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class InspirationThemeDao_Impl implements InspirationThemeDao {
  // Used in the INSERT, UPDATE and DELETE built by the entity adapters and as the table that
  // getAllThemesLiveData watches for changes; the fixed SQL strings further down spell the table
  // name out themselves, so renaming it means editing both.
  private static final String TABLE = "InspirationThemeData";

  // Holds 201 names, and index n of this array becomes SQL parameter n + 1 in both the INSERT and
  // the UPDATE, which bindTheme relies on. Adding a column means adding it here and in bindTheme
  // at the matching position, and reading it in readTheme. Names are wrapped in backticks when
  // used, which matters for from, an SQL keyword.
  private static final String[] COLUMNS = {
    "id", "rank", "parentThemeId", "inUse", "thumbnail", "supportBackup", "jsonPath", "themeType",
    "createTime", "updateTime", "from", "themeStoreMasterId", "themeStoreUuid", "themeStoreIsTrial",
    "themeStoreJumpAction", "themeTypeByFrom", "applyType", "originThumbnail",
    "setOtherScreenTogether", "scaleCenterW", "scaleCenterH", "outThumbnail",
    "homeUseSuperWallpaper", "applyFlipSubDisplay", "padApplyOrientation", "styleData",
    "wallpaperColorLight", "wallpaperColorDark", "wallpaperColorSeed", "isWallpaperDark",
    "lockWallpaper", "lockWallpaperCrop", "lockDefaultH", "lockWallpaperCropWithSupplement",
    "lockWallpaperType", "lockWallpaperImageMatrix", "lockWallpaperComponentName",
    "isDepthRangeSwitchOn", "isDepthRuleCheckPass", "isVideoDepthRuleCheckPass",
    "withoutClockWallpaper", "tiltShiftBlurEnable", "wallpaperThumbnail", "fillHeight",
    "lockExtension", "lockFromThemeStore", "themeStoreOriginLockImageUri",
    "themeStoreOriginLockImageMatrix", "themeStoreOriginWallpaperThumbnail",
    "themeStoreOriginLockWallpaperType", "themeStoreOriginLockFillHeight",
    "supportBackupLockWallpaper", "lockWallpaperCropWithSupplementNoEffect",
    "isLockFollowOtherScreen", "isVerticalShowDepth", "isHorizontalShowDepth",
    "padLockWallpaperOtherThumbnail", "otherClockChange", "otherTextureColorFollow",
    "lockWallpaperOnlineId", "hasComponent", "otherLockWallpaperImageMatrix",
    "isLockWallpaperSameAsHome", "themeStoreOriginLockLivePhotoUri",
    "themeStoreOriginIsLockOLivePhoto", "themeStoreOriginLockOliveIsOpen",
    "themeStoreOriginLockLivePhotoImageUri", "themeStoreOriginLockLivePhotoMatrix",
    "themeStoreLockSkuInfo", "lockWallpaperLabel", "lockWallpaperScore", "enlargeStaticWallpaperOn",
    "lockImagePathForMixWallpaper", "lockImagePathForVideoTheme", "materialStyle",
    "backgroundColor", "photoFrame", "photoFrameStartColor", "photoFrameEndColor",
    "photoFrameFrontMask", "photoFrameBackMask", "lock2AodVideo", "aod2LockVideo",
    "stickyAnimConfig", "aiUnitCoreWallpaper", "aiUnitCoreWallpaperWithSupplement",
    "aiUnitOriginWallpaper", "textureStyle", "styleType", "photoFrameCropFrontMask",
    "photoFrameCropBackMask", "styleVersion", "fashionStickyUri", "landFashionStickyUri",
    "colorItemType", "colorChangeWay", "isBlurEnabled", "isCustomBlurEnabled", "blurStep",
    "blurRadius", "position", "type", "playableMediaUri", "playableMediaType",
    "playableMediaIsOpen", "playableMediaImageUri", "playableMediaMatrix", "videoDepthMediaUri",
    "depthFieldImagePath", "playableMediaVideoUri", "playableMediaContentInfo",
    "livePhotoAiInterpolation", "livePhotoType", "isLivePhotoRestore", "smallOliveCoverUri",
    "segmentSelectIndex", "textContent", "textStyle", "textSize", "textColor", "textAlignment",
    "themeStoreFontResId", "needWidgetScale", "startColor", "endColor", "defaultH", "homeWallpaper",
    "homeWallpaperCrop", "homeWallpaperImageMatrix", "homeWallpaperType",
    "homeWallpaperComponentName", "followLockWallpaper", "blurSwitch", "rotateSwitchEnable",
    "rotateSwitch", "homeCheckBoxInitIndex", "homeWallpaperThumbnail", "homeExtension",
    "homeFromThemeStore", "themeStoreOriginHomeImageUri",
    "themeStoreOriginHomeDeskWallpaperOptions", "themeStoreOriginHomeImageMatrix",
    "themeStoreOriginHomeWallpaperType", "themeStoreOriginHomeFillHeight",
    "homeTiltShiftBlurEnable", "homeFillHeight", "supportBackupHomeWallpaper",
    "homeAiUnitCoreWallpaperWithSupplement", "otherDesktopWallpaperMatrix",
    "isHomeFollowOtherScreen", "homeWallpaperOnlineId", "themeStoreOriginHomeLivePhotoUri",
    "themeStoreOriginIsHomeOLivePhoto", "themeStoreOriginHomeOliveIsOpen",
    "themeStoreOriginHomeLivePhotoImageUri", "themeStoreOriginHomeLivePhotoMatrix",
    "themeStoreHomeSkuInfo", "homeWallpaperLabel", "homeWallpaperScore",
    "homeImagePathForMixWallpaper", "homeImagePathForVideoTheme", "home_isBlurEnabled",
    "home_isCustomBlurEnabled", "home_blurStep", "home_blurRadius", "home_position", "home_type",
    "home_playableMediaUri", "home_playableMediaType", "home_playableMediaIsOpen",
    "home_playableMediaImageUri", "home_playableMediaMatrix", "home_videoDepthMediaUri",
    "home_depthFieldImagePath", "home_playableMediaVideoUri", "home_playableMediaContentInfo",
    "home_livePhotoAiInterpolation", "home_livePhotoType", "home_isLivePhotoRestore",
    "home_smallOliveCoverUri", "aodType", "aodId", "aodThumbnail", "aodFullscreenTimeThumbnail",
    "aodFullSquarePreviewThumbnail", "aodFullscreenInspirationTimeThumbnail",
    "aodInspirationTimeThumbnail", "cropWidth", "cropHeight", "cropMarginTop", "aodFromThemeStore",
    "category", "selectIndex", "twoTone", "customColor", "selfColor", "isIconThemedEnable",
    "isShowIconTitle", "iconTitleSize", "iconSingleColor", "uxIconConfig"
  };

  // Database every query and statement runs against; it also owns the transactions opened by write
  // and run.
  private final RoomDatabase __db;

  // Writes a whole row with INSERT OR REPLACE, so inserting a theme whose id already exists
  // replaces that row instead of failing on the key.
  private final EntityInsertionAdapter<InspirationThemeData> __insertionAdapterOfInspirationThemeData;

  // Deletes by id only; none of the other fields of the theme passed in play any part.
  private final EntityDeletionOrUpdateAdapter<InspirationThemeData> __deletionAdapterOfInspirationThemeData;

  // Rewrites every column of the row with the theme's id; UPDATE OR ABORT stops the statement on a
  // constraint conflict instead of replacing other rows.
  private final EntityDeletionOrUpdateAdapter<InspirationThemeData> __updateAdapterOfInspirationThemeData;

  // The shared statements are compiled on first use and reused through acquire and release in run,
  // with parameters bound per call by each method's lambda.
  private final SharedSQLiteStatement __preparedStmtOfUpdateInUseTheme;

  private final SharedSQLiteStatement __preparedStmtOfUpdateThemeByApplyFlipSubDisplay;

  // Unlike the two updates above it, this one leaves updateTime unchanged.
  private final SharedSQLiteStatement __preparedStmtOfUpdateThemeOutThumbnail;

  private final SharedSQLiteStatement __preparedStmtOfDeleteThemeById;

  // Removes every row whose parentThemeId equals the given id; the row with that id itself is not
  // touched.
  private final SharedSQLiteStatement __preparedStmtOfDeleteThemeByParentId;

  // Turns the selfColor int array into the text stored in its single column, and back again in
  // readTheme.
  private final InspirationThemeDataBaseConverter __converter = new InspirationThemeDataBaseConverter();

  // Nothing is compiled here: each adapter's createQuery is only called when Room first acquires
  // its statement, so the SQL strings are built lazily.
  public InspirationThemeDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // Insert and update share bindTheme for the 201 column values; only the update adds a further
    // id parameter for its WHERE.
    this.__insertionAdapterOfInspirationThemeData = new EntityInsertionAdapter<InspirationThemeData>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Builds INSERT OR REPLACE INTO `InspirationThemeData` (`id`,`rank`,...) VALUES (...) with
        // one placeholder per COLUMNS entry, so the 201 columns get 201 question marks.
        final StringBuilder sql = new StringBuilder("INSERT OR REPLACE INTO `" + TABLE + "` (");
        for (int i = 0; i < COLUMNS.length; i++) {
          // Only the first name has no leading comma: i = 0 appends `id`, and later ones append
          // ,`rank` and so on.
          sql.append(i == 0 ? "`" : ",`").append(COLUMNS[i]).append('`');
        }
        sql.append(") VALUES (");
        // appendPlaceholders writes the given number of comma-separated question marks.
        StringUtil.appendPlaceholders(sql, COLUMNS.length);
        return sql.append(')').toString();
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt,
          @NonNull final InspirationThemeData value) {
        // Same binding as the update adapter, which keeps insert and update in step with COLUMNS.
        bindTheme(stmt, value);
      }
    };
    this.__deletionAdapterOfInspirationThemeData = new EntityDeletionOrUpdateAdapter<InspirationThemeData>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "DELETE FROM `" + TABLE + "` WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt,
          @NonNull final InspirationThemeData value) {
        // The id is the only parameter. A theme with a null id binds NULL, and WHERE id = NULL is
        // never true in SQL, so such a delete removes nothing and reports 0 rows.
        bindInteger(stmt, 1, value.getId());
      }
    };
    this.__updateAdapterOfInspirationThemeData = new EntityDeletionOrUpdateAdapter<InspirationThemeData>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        final StringBuilder sql = new StringBuilder("UPDATE OR ABORT `" + TABLE + "` SET ");
        for (int i = 0; i < COLUMNS.length; i++) {
          // Produces SET `id` = ?,`rank` = ?, ... for all 201 columns, the id column included,
          // followed by WHERE `id` = ?.
          sql.append(i == 0 ? "`" : ",`").append(COLUMNS[i]).append("` = ?");
        }
        return sql.append(" WHERE `id` = ?").toString();
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt,
          @NonNull final InspirationThemeData value) {
        bindTheme(stmt, value);
        // The WHERE id takes the parameter after the last column, so with 201 columns it is
        // parameter 202. The same id is also written into the first column, so the row keeps its
        // id.
        bindInteger(stmt, COLUMNS.length + 1, value.getId());
      }
    };
    // Fixed statements for the single-field updates and the deletes. Their parameter order is set
    // by these strings and must match the binding lambdas in the methods below.
    this.__preparedStmtOfUpdateInUseTheme = sharedStatement(__db,
        "UPDATE InspirationThemeData SET inUse = ?, updateTime = ? WHERE id = ?");
    this.__preparedStmtOfUpdateThemeByApplyFlipSubDisplay = sharedStatement(__db,
        "UPDATE InspirationThemeData SET applyFlipSubDisplay = ?, updateTime = ? WHERE id = ?");
    this.__preparedStmtOfUpdateThemeOutThumbnail = sharedStatement(__db,
        "UPDATE InspirationThemeData SET outThumbnail = ?  WHERE id = ?");
    this.__preparedStmtOfDeleteThemeById = sharedStatement(__db,
        "DELETE FROM InspirationThemeData WHERE id = ?");
    this.__preparedStmtOfDeleteThemeByParentId = sharedStatement(__db,
        "DELETE FROM InspirationThemeData WHERE parentThemeId = ?");
  }

  // The empty list means the database does not have to supply any converter instance; the one
  // converter used here is created directly as a field.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Wraps fixed SQL in a SharedSQLiteStatement, which compiles it on first acquire and hands the
  // same compiled statement back on later calls when it is free.
  private static SharedSQLiteStatement sharedStatement(RoomDatabase db, String sql) {
    return new SharedSQLiteStatement(db) {
      @Override
      @NonNull
      protected String createQuery() {
        return sql;
      }
    };
  }

  // A null value is bound as SQL NULL through bindNull, and a non-null one as text; the nullable
  // string fields of the row all go through here.
  private static void bindString(SupportSQLiteStatement stmt, int index, String value) {
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindString(index, value);
    }
  }

  // Same null handling for boxed ints such as the nullable id and the nullable background-style
  // numbers; a present value is widened to long for binding.
  private static void bindInteger(SupportSQLiteStatement stmt, int index, Integer value) {
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindLong(index, value);
    }
  }

  /** Binds every column of the row at positions 1..COLUMNS.length, in COLUMNS order. */
  private void bindTheme(@NonNull final SupportSQLiteStatement stmt,
      @NonNull final InspirationThemeData value) {
    // Top-level fields occupy parameters 1 to 25. The id is a nullable Integer and goes through
    // bindInteger, while the other numbers here are primitives bound directly.
    bindInteger(stmt, 1, value.getId());
    stmt.bindLong(2, value.getRank());
    // rank and parentThemeId are primitive ints in the object, so rows written here never hold
    // NULL in them, even though several queries also accept parentThemeId is NULL as top-level.
    stmt.bindLong(3, value.getParentThemeId());
    // Booleans are stored as 1 or 0. readTheme treats any non-zero value as true. inUse can also
    // be changed on its own through updateInUseTheme.
    stmt.bindLong(4, value.getInUse() ? 1 : 0);
    bindString(stmt, 5, value.getThumbnail());
    stmt.bindLong(6, value.getSupportBackup() ? 1 : 0);
    bindString(stmt, 7, value.getJsonPath());
    stmt.bindLong(8, value.getThemeType());
    // Times are bound with bindLong and read back with getLong, so their full long range is kept.
    stmt.bindLong(9, value.getCreateTime());
    stmt.bindLong(10, value.getUpdateTime());
    stmt.bindLong(11, value.getFrom());
    bindString(stmt, 12, value.getThemeStoreMasterId());
    bindString(stmt, 13, value.getThemeStoreUuid());
    stmt.bindLong(14, value.getThemeStoreIsTrial() ? 1 : 0);
    bindString(stmt, 15, value.getThemeStoreJumpAction());
    // themeTypeByFrom is the string that getLastUpdateDataByFrom filters on.
    bindString(stmt, 16, value.getThemeTypeByFrom());
    stmt.bindLong(17, value.getApplyType());
    bindString(stmt, 18, value.getOriginThumbnail());
    stmt.bindLong(19, value.getSetOtherScreenTogether() ? 1 : 0);
    stmt.bindLong(20, value.getScaleCenterW());
    stmt.bindLong(21, value.getScaleCenterH());
    // outThumbnail can also be rewritten on its own through updateThemeOutThumbnail, which leaves
    // updateTime alone.
    bindString(stmt, 22, value.getOutThumbnail());
    stmt.bindLong(23, value.getHomeUseSuperWallpaper() ? 1 : 0);
    // The same flag is written alone by updateThemeByApplyFlipSubDisplay and filtered on by
    // getThemeByApplyFlipSubDisplay.
    stmt.bindLong(24, value.getApplyFlipSubDisplay() ? 1 : 0);
    stmt.bindLong(25, value.getPadApplyOrientation());
    // From here the parameters follow the nesting of InspirationThemeStyle: lock widget 26 to 30,
    // lock wallpaper 31 to 123, home wallpaper 124 to 180, AOD 181 to 191, colour 192 to 196 and
    // icons 197 to 201. Every nested object except the background style is dereferenced without a
    // null check, so all of them must be present.
    final InspirationThemeStyle _inspirationTheme = value.getInspirationTheme();
    final LockWidget _inspirationTheme_lockWidget = _inspirationTheme.getLockWidget();
    bindString(stmt, 26, _inspirationTheme_lockWidget.getStyleData());
    final WallpaperColorInfo _inspirationTheme_lockWidget_wallpaperColorInfo = _inspirationTheme_lockWidget.getWallpaperColorInfo();
    // Colours are bound as their int values, so an ARGB int with the top bit set is stored as a
    // negative number and comes back unchanged through getInt.
    stmt.bindLong(27, _inspirationTheme_lockWidget_wallpaperColorInfo.getWallpaperColorLight());
    stmt.bindLong(28, _inspirationTheme_lockWidget_wallpaperColorInfo.getWallpaperColorDark());
    stmt.bindLong(29, _inspirationTheme_lockWidget_wallpaperColorInfo.getWallpaperColorSeed());
    stmt.bindLong(30, _inspirationTheme_lockWidget_wallpaperColorInfo.isWallpaperDark() ? 1 : 0);
    final LockWallpaperStyle _inspirationTheme_lockWallpaperStyle = _inspirationTheme.getLockWallpaperStyle();
    bindString(stmt, 31, _inspirationTheme_lockWallpaperStyle.getLockWallpaper());
    bindString(stmt, 32, _inspirationTheme_lockWallpaperStyle.getLockWallpaperCrop());
    bindString(stmt, 33, _inspirationTheme_lockWallpaperStyle.getLockDefaultH());
    bindString(stmt, 34, _inspirationTheme_lockWallpaperStyle.getLockWallpaperCropWithSupplement());
    stmt.bindLong(35, _inspirationTheme_lockWallpaperStyle.getLockWallpaperType());
    bindString(stmt, 36, _inspirationTheme_lockWallpaperStyle.getLockWallpaperImageMatrix());
    bindString(stmt, 37, _inspirationTheme_lockWallpaperStyle.getLockWallpaperComponentName());
    stmt.bindLong(38, _inspirationTheme_lockWallpaperStyle.isDepthRangeSwitchOn() ? 1 : 0);
    stmt.bindLong(39, _inspirationTheme_lockWallpaperStyle.isDepthRuleCheckPass() ? 1 : 0);
    stmt.bindLong(40, _inspirationTheme_lockWallpaperStyle.isVideoDepthRuleCheckPass() ? 1 : 0);
    bindString(stmt, 41, _inspirationTheme_lockWallpaperStyle.getWithoutClockWallpaper());
    stmt.bindLong(42, _inspirationTheme_lockWallpaperStyle.getTiltShiftBlurEnable() ? 1 : 0);
    bindString(stmt, 43, _inspirationTheme_lockWallpaperStyle.getWallpaperThumbnail());
    stmt.bindLong(44, _inspirationTheme_lockWallpaperStyle.getFillHeight());
    bindString(stmt, 45, _inspirationTheme_lockWallpaperStyle.getLockExtension());
    stmt.bindLong(46, _inspirationTheme_lockWallpaperStyle.getLockFromThemeStore());
    bindString(stmt, 47, _inspirationTheme_lockWallpaperStyle.getThemeStoreOriginLockImageUri());
    bindString(stmt, 48, _inspirationTheme_lockWallpaperStyle.getThemeStoreOriginLockImageMatrix());
    bindString(stmt, 49, _inspirationTheme_lockWallpaperStyle.getThemeStoreOriginWallpaperThumbnail());
    stmt.bindLong(50, _inspirationTheme_lockWallpaperStyle.getThemeStoreOriginLockWallpaperType());
    stmt.bindLong(51, _inspirationTheme_lockWallpaperStyle.getThemeStoreOriginLockFillHeight());
    stmt.bindLong(52, _inspirationTheme_lockWallpaperStyle.getSupportBackupLockWallpaper() ? 1 : 0);
    bindString(stmt, 53, _inspirationTheme_lockWallpaperStyle.getLockWallpaperCropWithSupplementNoEffect());
    stmt.bindLong(54, _inspirationTheme_lockWallpaperStyle.isLockFollowOtherScreen() ? 1 : 0);
    stmt.bindLong(55, _inspirationTheme_lockWallpaperStyle.isVerticalShowDepth() ? 1 : 0);
    stmt.bindLong(56, _inspirationTheme_lockWallpaperStyle.isHorizontalShowDepth() ? 1 : 0);
    bindString(stmt, 57, _inspirationTheme_lockWallpaperStyle.getPadLockWallpaperOtherThumbnail());
    stmt.bindLong(58, _inspirationTheme_lockWallpaperStyle.getOtherClockChange() ? 1 : 0);
    stmt.bindLong(59, _inspirationTheme_lockWallpaperStyle.getOtherTextureColorFollow() ? 1 : 0);
    bindString(stmt, 60, _inspirationTheme_lockWallpaperStyle.getLockWallpaperOnlineId());
    stmt.bindLong(61, _inspirationTheme_lockWallpaperStyle.getHasComponent() ? 1 : 0);
    bindString(stmt, 62, _inspirationTheme_lockWallpaperStyle.getOtherLockWallpaperImageMatrix());
    stmt.bindLong(63, _inspirationTheme_lockWallpaperStyle.isLockWallpaperSameAsHome() ? 1 : 0);
    bindString(stmt, 64, _inspirationTheme_lockWallpaperStyle.getThemeStoreOriginLockLivePhotoUri());
    stmt.bindLong(65, _inspirationTheme_lockWallpaperStyle.getThemeStoreOriginIsLockOLivePhoto() ? 1 : 0);
    stmt.bindLong(66, _inspirationTheme_lockWallpaperStyle.getThemeStoreOriginLockOliveIsOpen() ? 1 : 0);
    bindString(stmt, 67, _inspirationTheme_lockWallpaperStyle.getThemeStoreOriginLockLivePhotoImageUri());
    bindString(stmt, 68, _inspirationTheme_lockWallpaperStyle.getThemeStoreOriginLockLivePhotoMatrix());
    bindString(stmt, 69, _inspirationTheme_lockWallpaperStyle.getThemeStoreLockSkuInfo());
    bindString(stmt, 70, _inspirationTheme_lockWallpaperStyle.getLockWallpaperLabel());
    // Scores are bound as doubles and read back with getFloat; widening a float to double and
    // narrowing it again gives the same float.
    stmt.bindDouble(71, _inspirationTheme_lockWallpaperStyle.getLockWallpaperScore());
    stmt.bindLong(72, _inspirationTheme_lockWallpaperStyle.getEnlargeStaticWallpaperOn() ? 1 : 0);
    bindString(stmt, 73, _inspirationTheme_lockWallpaperStyle.getLockImagePathForMixWallpaper());
    bindString(stmt, 74, _inspirationTheme_lockWallpaperStyle.getLockImagePathForVideoTheme());
    // The background style is the only nested group allowed to be null. All 22 of its columns, 75
    // to 96, are then written as NULL, and readTheme turns an all-NULL group back into a null
    // background style.
    final BackgroundStyle _inspirationTheme_lockWallpaperStyle_backgroundStyle = _inspirationTheme_lockWallpaperStyle.getBackgroundStyle();
    if (_inspirationTheme_lockWallpaperStyle_backgroundStyle != null) {
      // The numeric fields of this group are boxed and may each be null on their own; bindInteger
      // keeps such a null as NULL in its column.
      bindInteger(stmt, 75, _inspirationTheme_lockWallpaperStyle_backgroundStyle.getMaterialStyle());
      bindString(stmt, 76, _inspirationTheme_lockWallpaperStyle_backgroundStyle.getBackgroundColor());
      bindString(stmt, 77, _inspirationTheme_lockWallpaperStyle_backgroundStyle.getPhotoFrame());
      bindString(stmt, 78, _inspirationTheme_lockWallpaperStyle_backgroundStyle.getPhotoFrameStartColor());
      bindString(stmt, 79, _inspirationTheme_lockWallpaperStyle_backgroundStyle.getPhotoFrameEndColor());
      bindString(stmt, 80, _inspirationTheme_lockWallpaperStyle_backgroundStyle.getPhotoFrameFrontMask());
      bindString(stmt, 81, _inspirationTheme_lockWallpaperStyle_backgroundStyle.getPhotoFrameBackMask());
      bindString(stmt, 82, _inspirationTheme_lockWallpaperStyle_backgroundStyle.getLock2AodVideo());
      bindString(stmt, 83, _inspirationTheme_lockWallpaperStyle_backgroundStyle.getAod2LockVideo());
      bindString(stmt, 84, _inspirationTheme_lockWallpaperStyle_backgroundStyle.getStickyAnimConfig());
      bindString(stmt, 85, _inspirationTheme_lockWallpaperStyle_backgroundStyle.getAiUnitCoreWallpaper());
      bindString(stmt, 86, _inspirationTheme_lockWallpaperStyle_backgroundStyle.getAiUnitCoreWallpaperWithSupplement());
      bindString(stmt, 87, _inspirationTheme_lockWallpaperStyle_backgroundStyle.getAiUnitOriginWallpaper());
      bindInteger(stmt, 88, _inspirationTheme_lockWallpaperStyle_backgroundStyle.getTextureStyle());
      bindInteger(stmt, 89, _inspirationTheme_lockWallpaperStyle_backgroundStyle.getStyleType());
      bindString(stmt, 90, _inspirationTheme_lockWallpaperStyle_backgroundStyle.getPhotoFrameCropFrontMask());
      bindString(stmt, 91, _inspirationTheme_lockWallpaperStyle_backgroundStyle.getPhotoFrameCropBackMask());
      bindInteger(stmt, 92, _inspirationTheme_lockWallpaperStyle_backgroundStyle.getStyleVersion());
      bindString(stmt, 93, _inspirationTheme_lockWallpaperStyle_backgroundStyle.getFashionStickyUri());
      bindString(stmt, 94, _inspirationTheme_lockWallpaperStyle_backgroundStyle.getLandFashionStickyUri());
      bindInteger(stmt, 95, _inspirationTheme_lockWallpaperStyle_backgroundStyle.getColorItemType());
      bindInteger(stmt, 96, _inspirationTheme_lockWallpaperStyle_backgroundStyle.getColorChangeWay());
    } else {
      // One bindNull for each background column, 75 through 96; a column added to BackgroundStyle
      // needs a line here as well as in the branch above.
      stmt.bindNull(75);
      stmt.bindNull(76);
      stmt.bindNull(77);
      stmt.bindNull(78);
      stmt.bindNull(79);
      stmt.bindNull(80);
      stmt.bindNull(81);
      stmt.bindNull(82);
      stmt.bindNull(83);
      stmt.bindNull(84);
      stmt.bindNull(85);
      stmt.bindNull(86);
      stmt.bindNull(87);
      stmt.bindNull(88);
      stmt.bindNull(89);
      stmt.bindNull(90);
      stmt.bindNull(91);
      stmt.bindNull(92);
      stmt.bindNull(93);
      stmt.bindNull(94);
      stmt.bindNull(95);
      stmt.bindNull(96);
    }
    final BlurParams _inspirationTheme_lockWallpaperStyle_blurParams = _inspirationTheme_lockWallpaperStyle.getBlurParams();
    stmt.bindLong(97, _inspirationTheme_lockWallpaperStyle_blurParams.isBlurEnabled() ? 1 : 0);
    stmt.bindLong(98, _inspirationTheme_lockWallpaperStyle_blurParams.isCustomBlurEnabled() ? 1 : 0);
    stmt.bindLong(99, _inspirationTheme_lockWallpaperStyle_blurParams.getBlurStep());
    stmt.bindLong(100, _inspirationTheme_lockWallpaperStyle_blurParams.getBlurRadius());
    final EffectMaterial _inspirationTheme_lockWallpaperStyle_effectMaterial = _inspirationTheme_lockWallpaperStyle.getEffectMaterial();
    stmt.bindLong(101, _inspirationTheme_lockWallpaperStyle_effectMaterial.getPosition());
    // The effect type is stored as its enum constant name, and readTheme maps it back with
    // Type.valueOf, so renaming a Type constant makes rows saved under the old name unreadable.
    bindString(stmt, 102, _inspirationTheme_lockWallpaperStyle_effectMaterial.getType().name());
    // Playable-media group of the lock wallpaper, parameters 103 to 115; the same thirteen fields
    // appear again for the home wallpaper at 168 to 180.
    final PlayableMediaDBEntity _inspirationTheme_lockWallpaperStyle_playableMediaDBEntity = _inspirationTheme_lockWallpaperStyle.getPlayableMediaDBEntity();
    bindString(stmt, 103, _inspirationTheme_lockWallpaperStyle_playableMediaDBEntity.getPlayableMediaUri());
    stmt.bindLong(104, _inspirationTheme_lockWallpaperStyle_playableMediaDBEntity.getPlayableMediaType());
    stmt.bindLong(105, _inspirationTheme_lockWallpaperStyle_playableMediaDBEntity.getPlayableMediaIsOpen() ? 1 : 0);
    bindString(stmt, 106, _inspirationTheme_lockWallpaperStyle_playableMediaDBEntity.getPlayableMediaImageUri());
    bindString(stmt, 107, _inspirationTheme_lockWallpaperStyle_playableMediaDBEntity.getPlayableMediaMatrix());
    bindString(stmt, 108, _inspirationTheme_lockWallpaperStyle_playableMediaDBEntity.getVideoDepthMediaUri());
    bindString(stmt, 109, _inspirationTheme_lockWallpaperStyle_playableMediaDBEntity.getDepthFieldImagePath());
    bindString(stmt, 110, _inspirationTheme_lockWallpaperStyle_playableMediaDBEntity.getPlayableMediaVideoUri());
    bindString(stmt, 111, _inspirationTheme_lockWallpaperStyle_playableMediaDBEntity.getPlayableMediaContentInfo());
    stmt.bindLong(112, _inspirationTheme_lockWallpaperStyle_playableMediaDBEntity.getLivePhotoAiInterpolation() ? 1 : 0);
    stmt.bindLong(113, _inspirationTheme_lockWallpaperStyle_playableMediaDBEntity.getLivePhotoType());
    stmt.bindLong(114, _inspirationTheme_lockWallpaperStyle_playableMediaDBEntity.isLivePhotoRestore() ? 1 : 0);
    bindString(stmt, 115, _inspirationTheme_lockWallpaperStyle_playableMediaDBEntity.getSmallOliveCoverUri());
    final FreehandBrushstrokesStyle _inspirationTheme_lockWallpaperStyle_freehandBrushstrokesStyle = _inspirationTheme_lockWallpaperStyle.getFreehandBrushstrokesStyle();
    stmt.bindLong(116, _inspirationTheme_lockWallpaperStyle_freehandBrushstrokesStyle.getSegmentSelectIndex());
    bindString(stmt, 117, _inspirationTheme_lockWallpaperStyle_freehandBrushstrokesStyle.getTextContent());
    stmt.bindLong(118, _inspirationTheme_lockWallpaperStyle_freehandBrushstrokesStyle.getTextStyle());
    // The freehand text size is a float bound as a double and read back with getFloat.
    stmt.bindDouble(119, _inspirationTheme_lockWallpaperStyle_freehandBrushstrokesStyle.getTextSize());
    stmt.bindLong(120, _inspirationTheme_lockWallpaperStyle_freehandBrushstrokesStyle.getTextColor());
    stmt.bindLong(121, _inspirationTheme_lockWallpaperStyle_freehandBrushstrokesStyle.getTextAlignment());
    bindString(stmt, 122, _inspirationTheme_lockWallpaperStyle_freehandBrushstrokesStyle.getThemeStoreFontResId());
    stmt.bindLong(123, _inspirationTheme_lockWallpaperStyle_freehandBrushstrokesStyle.getNeedWidgetScale());
    // Home wallpaper scalars come first, 124 to 161, then its blur, effect and playable-media
    // groups. Those group columns carry a home_ prefix so they do not clash with the lock
    // wallpaper's columns of the same fields.
    final HomeWallpaperStyle _inspirationTheme_homeWallpaperStyle = _inspirationTheme.getHomeWallpaperStyle();
    stmt.bindLong(124, _inspirationTheme_homeWallpaperStyle.getStartColor());
    stmt.bindLong(125, _inspirationTheme_homeWallpaperStyle.getEndColor());
    bindString(stmt, 126, _inspirationTheme_homeWallpaperStyle.getDefaultH());
    bindString(stmt, 127, _inspirationTheme_homeWallpaperStyle.getHomeWallpaper());
    bindString(stmt, 128, _inspirationTheme_homeWallpaperStyle.getHomeWallpaperCrop());
    bindString(stmt, 129, _inspirationTheme_homeWallpaperStyle.getHomeWallpaperImageMatrix());
    stmt.bindLong(130, _inspirationTheme_homeWallpaperStyle.getHomeWallpaperType());
    bindString(stmt, 131, _inspirationTheme_homeWallpaperStyle.getHomeWallpaperComponentName());
    stmt.bindLong(132, _inspirationTheme_homeWallpaperStyle.getFollowLockWallpaper());
    stmt.bindLong(133, _inspirationTheme_homeWallpaperStyle.getBlurSwitch() ? 1 : 0);
    stmt.bindLong(134, _inspirationTheme_homeWallpaperStyle.getRotateSwitchEnable() ? 1 : 0);
    stmt.bindLong(135, _inspirationTheme_homeWallpaperStyle.getRotateSwitch() ? 1 : 0);
    stmt.bindLong(136, _inspirationTheme_homeWallpaperStyle.getHomeCheckBoxInitIndex());
    bindString(stmt, 137, _inspirationTheme_homeWallpaperStyle.getHomeWallpaperThumbnail());
    bindString(stmt, 138, _inspirationTheme_homeWallpaperStyle.getHomeExtension());
    stmt.bindLong(139, _inspirationTheme_homeWallpaperStyle.getHomeFromThemeStore());
    bindString(stmt, 140, _inspirationTheme_homeWallpaperStyle.getThemeStoreOriginHomeImageUri());
    stmt.bindLong(141, _inspirationTheme_homeWallpaperStyle.getThemeStoreOriginHomeDeskWallpaperOptions());
    bindString(stmt, 142, _inspirationTheme_homeWallpaperStyle.getThemeStoreOriginHomeImageMatrix());
    stmt.bindLong(143, _inspirationTheme_homeWallpaperStyle.getThemeStoreOriginHomeWallpaperType());
    stmt.bindLong(144, _inspirationTheme_homeWallpaperStyle.getThemeStoreOriginHomeFillHeight());
    stmt.bindLong(145, _inspirationTheme_homeWallpaperStyle.getHomeTiltShiftBlurEnable() ? 1 : 0);
    stmt.bindLong(146, _inspirationTheme_homeWallpaperStyle.getHomeFillHeight());
    stmt.bindLong(147, _inspirationTheme_homeWallpaperStyle.getSupportBackupHomeWallpaper() ? 1 : 0);
    bindString(stmt, 148, _inspirationTheme_homeWallpaperStyle.getHomeAiUnitCoreWallpaperWithSupplement());
    bindString(stmt, 149, _inspirationTheme_homeWallpaperStyle.getOtherDesktopWallpaperMatrix());
    stmt.bindLong(150, _inspirationTheme_homeWallpaperStyle.isHomeFollowOtherScreen() ? 1 : 0);
    bindString(stmt, 151, _inspirationTheme_homeWallpaperStyle.getHomeWallpaperOnlineId());
    bindString(stmt, 152, _inspirationTheme_homeWallpaperStyle.getThemeStoreOriginHomeLivePhotoUri());
    stmt.bindLong(153, _inspirationTheme_homeWallpaperStyle.getThemeStoreOriginIsHomeOLivePhoto() ? 1 : 0);
    stmt.bindLong(154, _inspirationTheme_homeWallpaperStyle.getThemeStoreOriginHomeOliveIsOpen() ? 1 : 0);
    bindString(stmt, 155, _inspirationTheme_homeWallpaperStyle.getThemeStoreOriginHomeLivePhotoImageUri());
    bindString(stmt, 156, _inspirationTheme_homeWallpaperStyle.getThemeStoreOriginHomeLivePhotoMatrix());
    bindString(stmt, 157, _inspirationTheme_homeWallpaperStyle.getThemeStoreHomeSkuInfo());
    bindString(stmt, 158, _inspirationTheme_homeWallpaperStyle.getHomeWallpaperLabel());
    stmt.bindDouble(159, _inspirationTheme_homeWallpaperStyle.getHomeWallpaperScore());
    bindString(stmt, 160, _inspirationTheme_homeWallpaperStyle.getHomeImagePathForMixWallpaper());
    bindString(stmt, 161, _inspirationTheme_homeWallpaperStyle.getHomeImagePathForVideoTheme());
    final BlurParams _inspirationTheme_homeWallpaperStyle_blurParams = _inspirationTheme_homeWallpaperStyle.getBlurParams();
    stmt.bindLong(162, _inspirationTheme_homeWallpaperStyle_blurParams.isBlurEnabled() ? 1 : 0);
    stmt.bindLong(163, _inspirationTheme_homeWallpaperStyle_blurParams.isCustomBlurEnabled() ? 1 : 0);
    stmt.bindLong(164, _inspirationTheme_homeWallpaperStyle_blurParams.getBlurStep());
    stmt.bindLong(165, _inspirationTheme_homeWallpaperStyle_blurParams.getBlurRadius());
    final EffectMaterial _inspirationTheme_homeWallpaperStyle_effectMaterial = _inspirationTheme_homeWallpaperStyle.getEffectMaterial();
    stmt.bindLong(166, _inspirationTheme_homeWallpaperStyle_effectMaterial.getPosition());
    // Same enum-name storage as the lock wallpaper's effect type, with the same dependence on
    // constant names.
    bindString(stmt, 167, _inspirationTheme_homeWallpaperStyle_effectMaterial.getType().name());
    final PlayableMediaDBEntity _inspirationTheme_homeWallpaperStyle_playableMediaDBEntity = _inspirationTheme_homeWallpaperStyle.getPlayableMediaDBEntity();
    bindString(stmt, 168, _inspirationTheme_homeWallpaperStyle_playableMediaDBEntity.getPlayableMediaUri());
    stmt.bindLong(169, _inspirationTheme_homeWallpaperStyle_playableMediaDBEntity.getPlayableMediaType());
    stmt.bindLong(170, _inspirationTheme_homeWallpaperStyle_playableMediaDBEntity.getPlayableMediaIsOpen() ? 1 : 0);
    bindString(stmt, 171, _inspirationTheme_homeWallpaperStyle_playableMediaDBEntity.getPlayableMediaImageUri());
    bindString(stmt, 172, _inspirationTheme_homeWallpaperStyle_playableMediaDBEntity.getPlayableMediaMatrix());
    bindString(stmt, 173, _inspirationTheme_homeWallpaperStyle_playableMediaDBEntity.getVideoDepthMediaUri());
    bindString(stmt, 174, _inspirationTheme_homeWallpaperStyle_playableMediaDBEntity.getDepthFieldImagePath());
    bindString(stmt, 175, _inspirationTheme_homeWallpaperStyle_playableMediaDBEntity.getPlayableMediaVideoUri());
    bindString(stmt, 176, _inspirationTheme_homeWallpaperStyle_playableMediaDBEntity.getPlayableMediaContentInfo());
    stmt.bindLong(177, _inspirationTheme_homeWallpaperStyle_playableMediaDBEntity.getLivePhotoAiInterpolation() ? 1 : 0);
    stmt.bindLong(178, _inspirationTheme_homeWallpaperStyle_playableMediaDBEntity.getLivePhotoType());
    stmt.bindLong(179, _inspirationTheme_homeWallpaperStyle_playableMediaDBEntity.isLivePhotoRestore() ? 1 : 0);
    bindString(stmt, 180, _inspirationTheme_homeWallpaperStyle_playableMediaDBEntity.getSmallOliveCoverUri());
    final AodStyle _inspirationTheme_aodStyle = _inspirationTheme.getAodStyle();
    stmt.bindLong(181, _inspirationTheme_aodStyle.getAodType());
    stmt.bindLong(182, _inspirationTheme_aodStyle.getAodId());
    bindString(stmt, 183, _inspirationTheme_aodStyle.getAodThumbnail());
    bindString(stmt, 184, _inspirationTheme_aodStyle.getAodFullscreenTimeThumbnail());
    bindString(stmt, 185, _inspirationTheme_aodStyle.getAodFullSquarePreviewThumbnail());
    bindString(stmt, 186, _inspirationTheme_aodStyle.getAodFullscreenInspirationTimeThumbnail());
    bindString(stmt, 187, _inspirationTheme_aodStyle.getAodInspirationTimeThumbnail());
    stmt.bindLong(188, _inspirationTheme_aodStyle.getCropWidth());
    stmt.bindLong(189, _inspirationTheme_aodStyle.getCropHeight());
    stmt.bindLong(190, _inspirationTheme_aodStyle.getCropMarginTop());
    stmt.bindLong(191, _inspirationTheme_aodStyle.getAodFromThemeStore() ? 1 : 0);
    final ColorStyle _inspirationTheme_colorStyle = _inspirationTheme.getColorStyle();
    stmt.bindLong(192, _inspirationTheme_colorStyle.getCategory());
    stmt.bindLong(193, _inspirationTheme_colorStyle.getSelectIndex());
    stmt.bindLong(194, _inspirationTheme_colorStyle.getTwoTone());
    stmt.bindLong(195, _inspirationTheme_colorStyle.getCustomColor());
    // The self-colour array is stored as one text column through the converter; the text produced
    // for a null or empty array is whatever InspirationThemeDataBaseConverter returns.
    bindString(stmt, 196, __converter.fromIntArrayToString(_inspirationTheme_colorStyle.getSelfColor()));
    final IconStyle _inspirationTheme_iconConfig = _inspirationTheme.getIconConfig();
    stmt.bindLong(197, _inspirationTheme_iconConfig.isIconThemedEnable() ? 1 : 0);
    stmt.bindLong(198, _inspirationTheme_iconConfig.isShowIconTitle() ? 1 : 0);
    stmt.bindLong(199, _inspirationTheme_iconConfig.getIconTitleSize());
    bindString(stmt, 200, _inspirationTheme_iconConfig.getIconSingleColor());
    // The last parameter is 201, equal to COLUMNS.length, and the update's WHERE id binds right
    // after it.
    bindString(stmt, 201, _inspirationTheme_iconConfig.getUxIconConfig());
  }

  /** Reads the current row; an embedded BackgroundStyle whose columns are all null stays null. */
  private InspirationThemeData readTheme(@NonNull final Cursor cursor) {
    // Every column index is looked up by name before any value is read, so the column order of the
    // query does not matter. getColumnIndexOrThrow throws IllegalArgumentException if any of the
    // 201 columns is absent, so readTheme needs a SELECT * query, which all its callers use.
    final int _cid = cursor.getColumnIndexOrThrow("id");
    final int _crank = cursor.getColumnIndexOrThrow("rank");
    final int _cparentThemeId = cursor.getColumnIndexOrThrow("parentThemeId");
    final int _cinUse = cursor.getColumnIndexOrThrow("inUse");
    final int _cthumbnail = cursor.getColumnIndexOrThrow("thumbnail");
    final int _csupportBackup = cursor.getColumnIndexOrThrow("supportBackup");
    final int _cjsonPath = cursor.getColumnIndexOrThrow("jsonPath");
    final int _cthemeType = cursor.getColumnIndexOrThrow("themeType");
    final int _ccreateTime = cursor.getColumnIndexOrThrow("createTime");
    final int _cupdateTime = cursor.getColumnIndexOrThrow("updateTime");
    final int _cfrom = cursor.getColumnIndexOrThrow("from");
    final int _cthemeStoreMasterId = cursor.getColumnIndexOrThrow("themeStoreMasterId");
    final int _cthemeStoreUuid = cursor.getColumnIndexOrThrow("themeStoreUuid");
    final int _cthemeStoreIsTrial = cursor.getColumnIndexOrThrow("themeStoreIsTrial");
    final int _cthemeStoreJumpAction = cursor.getColumnIndexOrThrow("themeStoreJumpAction");
    final int _cthemeTypeByFrom = cursor.getColumnIndexOrThrow("themeTypeByFrom");
    final int _capplyType = cursor.getColumnIndexOrThrow("applyType");
    final int _coriginThumbnail = cursor.getColumnIndexOrThrow("originThumbnail");
    final int _csetOtherScreenTogether = cursor.getColumnIndexOrThrow("setOtherScreenTogether");
    final int _cscaleCenterW = cursor.getColumnIndexOrThrow("scaleCenterW");
    final int _cscaleCenterH = cursor.getColumnIndexOrThrow("scaleCenterH");
    final int _coutThumbnail = cursor.getColumnIndexOrThrow("outThumbnail");
    final int _chomeUseSuperWallpaper = cursor.getColumnIndexOrThrow("homeUseSuperWallpaper");
    final int _capplyFlipSubDisplay = cursor.getColumnIndexOrThrow("applyFlipSubDisplay");
    final int _cpadApplyOrientation = cursor.getColumnIndexOrThrow("padApplyOrientation");
    final int _cstyleData = cursor.getColumnIndexOrThrow("styleData");
    final int _cwallpaperColorLight = cursor.getColumnIndexOrThrow("wallpaperColorLight");
    final int _cwallpaperColorDark = cursor.getColumnIndexOrThrow("wallpaperColorDark");
    final int _cwallpaperColorSeed = cursor.getColumnIndexOrThrow("wallpaperColorSeed");
    final int _cisWallpaperDark = cursor.getColumnIndexOrThrow("isWallpaperDark");
    final int _clockWallpaper = cursor.getColumnIndexOrThrow("lockWallpaper");
    final int _clockWallpaperCrop = cursor.getColumnIndexOrThrow("lockWallpaperCrop");
    final int _clockDefaultH = cursor.getColumnIndexOrThrow("lockDefaultH");
    final int _clockWallpaperCropWithSupplement = cursor.getColumnIndexOrThrow("lockWallpaperCropWithSupplement");
    final int _clockWallpaperType = cursor.getColumnIndexOrThrow("lockWallpaperType");
    final int _clockWallpaperImageMatrix = cursor.getColumnIndexOrThrow("lockWallpaperImageMatrix");
    final int _clockWallpaperComponentName = cursor.getColumnIndexOrThrow("lockWallpaperComponentName");
    final int _cisDepthRangeSwitchOn = cursor.getColumnIndexOrThrow("isDepthRangeSwitchOn");
    final int _cisDepthRuleCheckPass = cursor.getColumnIndexOrThrow("isDepthRuleCheckPass");
    final int _cisVideoDepthRuleCheckPass = cursor.getColumnIndexOrThrow("isVideoDepthRuleCheckPass");
    final int _cwithoutClockWallpaper = cursor.getColumnIndexOrThrow("withoutClockWallpaper");
    final int _ctiltShiftBlurEnable = cursor.getColumnIndexOrThrow("tiltShiftBlurEnable");
    final int _cwallpaperThumbnail = cursor.getColumnIndexOrThrow("wallpaperThumbnail");
    final int _cfillHeight = cursor.getColumnIndexOrThrow("fillHeight");
    final int _clockExtension = cursor.getColumnIndexOrThrow("lockExtension");
    final int _clockFromThemeStore = cursor.getColumnIndexOrThrow("lockFromThemeStore");
    final int _cthemeStoreOriginLockImageUri = cursor.getColumnIndexOrThrow("themeStoreOriginLockImageUri");
    final int _cthemeStoreOriginLockImageMatrix = cursor.getColumnIndexOrThrow("themeStoreOriginLockImageMatrix");
    final int _cthemeStoreOriginWallpaperThumbnail = cursor.getColumnIndexOrThrow("themeStoreOriginWallpaperThumbnail");
    final int _cthemeStoreOriginLockWallpaperType = cursor.getColumnIndexOrThrow("themeStoreOriginLockWallpaperType");
    final int _cthemeStoreOriginLockFillHeight = cursor.getColumnIndexOrThrow("themeStoreOriginLockFillHeight");
    final int _csupportBackupLockWallpaper = cursor.getColumnIndexOrThrow("supportBackupLockWallpaper");
    final int _clockWallpaperCropWithSupplementNoEffect = cursor.getColumnIndexOrThrow("lockWallpaperCropWithSupplementNoEffect");
    final int _cisLockFollowOtherScreen = cursor.getColumnIndexOrThrow("isLockFollowOtherScreen");
    final int _cisVerticalShowDepth = cursor.getColumnIndexOrThrow("isVerticalShowDepth");
    final int _cisHorizontalShowDepth = cursor.getColumnIndexOrThrow("isHorizontalShowDepth");
    final int _cpadLockWallpaperOtherThumbnail = cursor.getColumnIndexOrThrow("padLockWallpaperOtherThumbnail");
    final int _cotherClockChange = cursor.getColumnIndexOrThrow("otherClockChange");
    final int _cotherTextureColorFollow = cursor.getColumnIndexOrThrow("otherTextureColorFollow");
    final int _clockWallpaperOnlineId = cursor.getColumnIndexOrThrow("lockWallpaperOnlineId");
    final int _chasComponent = cursor.getColumnIndexOrThrow("hasComponent");
    final int _cotherLockWallpaperImageMatrix = cursor.getColumnIndexOrThrow("otherLockWallpaperImageMatrix");
    final int _cisLockWallpaperSameAsHome = cursor.getColumnIndexOrThrow("isLockWallpaperSameAsHome");
    final int _cthemeStoreOriginLockLivePhotoUri = cursor.getColumnIndexOrThrow("themeStoreOriginLockLivePhotoUri");
    final int _cthemeStoreOriginIsLockOLivePhoto = cursor.getColumnIndexOrThrow("themeStoreOriginIsLockOLivePhoto");
    final int _cthemeStoreOriginLockOliveIsOpen = cursor.getColumnIndexOrThrow("themeStoreOriginLockOliveIsOpen");
    final int _cthemeStoreOriginLockLivePhotoImageUri = cursor.getColumnIndexOrThrow("themeStoreOriginLockLivePhotoImageUri");
    final int _cthemeStoreOriginLockLivePhotoMatrix = cursor.getColumnIndexOrThrow("themeStoreOriginLockLivePhotoMatrix");
    final int _cthemeStoreLockSkuInfo = cursor.getColumnIndexOrThrow("themeStoreLockSkuInfo");
    final int _clockWallpaperLabel = cursor.getColumnIndexOrThrow("lockWallpaperLabel");
    final int _clockWallpaperScore = cursor.getColumnIndexOrThrow("lockWallpaperScore");
    final int _cenlargeStaticWallpaperOn = cursor.getColumnIndexOrThrow("enlargeStaticWallpaperOn");
    final int _clockImagePathForMixWallpaper = cursor.getColumnIndexOrThrow("lockImagePathForMixWallpaper");
    final int _clockImagePathForVideoTheme = cursor.getColumnIndexOrThrow("lockImagePathForVideoTheme");
    final int _cmaterialStyle = cursor.getColumnIndexOrThrow("materialStyle");
    final int _cbackgroundColor = cursor.getColumnIndexOrThrow("backgroundColor");
    final int _cphotoFrame = cursor.getColumnIndexOrThrow("photoFrame");
    final int _cphotoFrameStartColor = cursor.getColumnIndexOrThrow("photoFrameStartColor");
    final int _cphotoFrameEndColor = cursor.getColumnIndexOrThrow("photoFrameEndColor");
    final int _cphotoFrameFrontMask = cursor.getColumnIndexOrThrow("photoFrameFrontMask");
    final int _cphotoFrameBackMask = cursor.getColumnIndexOrThrow("photoFrameBackMask");
    final int _clock2AodVideo = cursor.getColumnIndexOrThrow("lock2AodVideo");
    final int _caod2LockVideo = cursor.getColumnIndexOrThrow("aod2LockVideo");
    final int _cstickyAnimConfig = cursor.getColumnIndexOrThrow("stickyAnimConfig");
    final int _caiUnitCoreWallpaper = cursor.getColumnIndexOrThrow("aiUnitCoreWallpaper");
    final int _caiUnitCoreWallpaperWithSupplement = cursor.getColumnIndexOrThrow("aiUnitCoreWallpaperWithSupplement");
    final int _caiUnitOriginWallpaper = cursor.getColumnIndexOrThrow("aiUnitOriginWallpaper");
    final int _ctextureStyle = cursor.getColumnIndexOrThrow("textureStyle");
    final int _cstyleType = cursor.getColumnIndexOrThrow("styleType");
    final int _cphotoFrameCropFrontMask = cursor.getColumnIndexOrThrow("photoFrameCropFrontMask");
    final int _cphotoFrameCropBackMask = cursor.getColumnIndexOrThrow("photoFrameCropBackMask");
    final int _cstyleVersion = cursor.getColumnIndexOrThrow("styleVersion");
    final int _cfashionStickyUri = cursor.getColumnIndexOrThrow("fashionStickyUri");
    final int _clandFashionStickyUri = cursor.getColumnIndexOrThrow("landFashionStickyUri");
    final int _ccolorItemType = cursor.getColumnIndexOrThrow("colorItemType");
    final int _ccolorChangeWay = cursor.getColumnIndexOrThrow("colorChangeWay");
    final int _cisBlurEnabled = cursor.getColumnIndexOrThrow("isBlurEnabled");
    final int _cisCustomBlurEnabled = cursor.getColumnIndexOrThrow("isCustomBlurEnabled");
    final int _cblurStep = cursor.getColumnIndexOrThrow("blurStep");
    final int _cblurRadius = cursor.getColumnIndexOrThrow("blurRadius");
    final int _cposition = cursor.getColumnIndexOrThrow("position");
    final int _ctype = cursor.getColumnIndexOrThrow("type");
    final int _cplayableMediaUri = cursor.getColumnIndexOrThrow("playableMediaUri");
    final int _cplayableMediaType = cursor.getColumnIndexOrThrow("playableMediaType");
    final int _cplayableMediaIsOpen = cursor.getColumnIndexOrThrow("playableMediaIsOpen");
    final int _cplayableMediaImageUri = cursor.getColumnIndexOrThrow("playableMediaImageUri");
    final int _cplayableMediaMatrix = cursor.getColumnIndexOrThrow("playableMediaMatrix");
    final int _cvideoDepthMediaUri = cursor.getColumnIndexOrThrow("videoDepthMediaUri");
    final int _cdepthFieldImagePath = cursor.getColumnIndexOrThrow("depthFieldImagePath");
    final int _cplayableMediaVideoUri = cursor.getColumnIndexOrThrow("playableMediaVideoUri");
    final int _cplayableMediaContentInfo = cursor.getColumnIndexOrThrow("playableMediaContentInfo");
    final int _clivePhotoAiInterpolation = cursor.getColumnIndexOrThrow("livePhotoAiInterpolation");
    final int _clivePhotoType = cursor.getColumnIndexOrThrow("livePhotoType");
    final int _cisLivePhotoRestore = cursor.getColumnIndexOrThrow("isLivePhotoRestore");
    final int _csmallOliveCoverUri = cursor.getColumnIndexOrThrow("smallOliveCoverUri");
    final int _csegmentSelectIndex = cursor.getColumnIndexOrThrow("segmentSelectIndex");
    final int _ctextContent = cursor.getColumnIndexOrThrow("textContent");
    final int _ctextStyle = cursor.getColumnIndexOrThrow("textStyle");
    final int _ctextSize = cursor.getColumnIndexOrThrow("textSize");
    final int _ctextColor = cursor.getColumnIndexOrThrow("textColor");
    final int _ctextAlignment = cursor.getColumnIndexOrThrow("textAlignment");
    final int _cthemeStoreFontResId = cursor.getColumnIndexOrThrow("themeStoreFontResId");
    final int _cneedWidgetScale = cursor.getColumnIndexOrThrow("needWidgetScale");
    final int _cstartColor = cursor.getColumnIndexOrThrow("startColor");
    final int _cendColor = cursor.getColumnIndexOrThrow("endColor");
    final int _cdefaultH = cursor.getColumnIndexOrThrow("defaultH");
    final int _chomeWallpaper = cursor.getColumnIndexOrThrow("homeWallpaper");
    final int _chomeWallpaperCrop = cursor.getColumnIndexOrThrow("homeWallpaperCrop");
    final int _chomeWallpaperImageMatrix = cursor.getColumnIndexOrThrow("homeWallpaperImageMatrix");
    final int _chomeWallpaperType = cursor.getColumnIndexOrThrow("homeWallpaperType");
    final int _chomeWallpaperComponentName = cursor.getColumnIndexOrThrow("homeWallpaperComponentName");
    final int _cfollowLockWallpaper = cursor.getColumnIndexOrThrow("followLockWallpaper");
    final int _cblurSwitch = cursor.getColumnIndexOrThrow("blurSwitch");
    final int _crotateSwitchEnable = cursor.getColumnIndexOrThrow("rotateSwitchEnable");
    final int _crotateSwitch = cursor.getColumnIndexOrThrow("rotateSwitch");
    final int _chomeCheckBoxInitIndex = cursor.getColumnIndexOrThrow("homeCheckBoxInitIndex");
    final int _chomeWallpaperThumbnail = cursor.getColumnIndexOrThrow("homeWallpaperThumbnail");
    final int _chomeExtension = cursor.getColumnIndexOrThrow("homeExtension");
    final int _chomeFromThemeStore = cursor.getColumnIndexOrThrow("homeFromThemeStore");
    final int _cthemeStoreOriginHomeImageUri = cursor.getColumnIndexOrThrow("themeStoreOriginHomeImageUri");
    final int _cthemeStoreOriginHomeDeskWallpaperOptions = cursor.getColumnIndexOrThrow("themeStoreOriginHomeDeskWallpaperOptions");
    final int _cthemeStoreOriginHomeImageMatrix = cursor.getColumnIndexOrThrow("themeStoreOriginHomeImageMatrix");
    final int _cthemeStoreOriginHomeWallpaperType = cursor.getColumnIndexOrThrow("themeStoreOriginHomeWallpaperType");
    final int _cthemeStoreOriginHomeFillHeight = cursor.getColumnIndexOrThrow("themeStoreOriginHomeFillHeight");
    final int _chomeTiltShiftBlurEnable = cursor.getColumnIndexOrThrow("homeTiltShiftBlurEnable");
    final int _chomeFillHeight = cursor.getColumnIndexOrThrow("homeFillHeight");
    final int _csupportBackupHomeWallpaper = cursor.getColumnIndexOrThrow("supportBackupHomeWallpaper");
    final int _chomeAiUnitCoreWallpaperWithSupplement = cursor.getColumnIndexOrThrow("homeAiUnitCoreWallpaperWithSupplement");
    final int _cotherDesktopWallpaperMatrix = cursor.getColumnIndexOrThrow("otherDesktopWallpaperMatrix");
    final int _cisHomeFollowOtherScreen = cursor.getColumnIndexOrThrow("isHomeFollowOtherScreen");
    final int _chomeWallpaperOnlineId = cursor.getColumnIndexOrThrow("homeWallpaperOnlineId");
    final int _cthemeStoreOriginHomeLivePhotoUri = cursor.getColumnIndexOrThrow("themeStoreOriginHomeLivePhotoUri");
    final int _cthemeStoreOriginIsHomeOLivePhoto = cursor.getColumnIndexOrThrow("themeStoreOriginIsHomeOLivePhoto");
    final int _cthemeStoreOriginHomeOliveIsOpen = cursor.getColumnIndexOrThrow("themeStoreOriginHomeOliveIsOpen");
    final int _cthemeStoreOriginHomeLivePhotoImageUri = cursor.getColumnIndexOrThrow("themeStoreOriginHomeLivePhotoImageUri");
    final int _cthemeStoreOriginHomeLivePhotoMatrix = cursor.getColumnIndexOrThrow("themeStoreOriginHomeLivePhotoMatrix");
    final int _cthemeStoreHomeSkuInfo = cursor.getColumnIndexOrThrow("themeStoreHomeSkuInfo");
    final int _chomeWallpaperLabel = cursor.getColumnIndexOrThrow("homeWallpaperLabel");
    final int _chomeWallpaperScore = cursor.getColumnIndexOrThrow("homeWallpaperScore");
    final int _chomeImagePathForMixWallpaper = cursor.getColumnIndexOrThrow("homeImagePathForMixWallpaper");
    final int _chomeImagePathForVideoTheme = cursor.getColumnIndexOrThrow("homeImagePathForVideoTheme");
    final int _chome_isBlurEnabled = cursor.getColumnIndexOrThrow("home_isBlurEnabled");
    final int _chome_isCustomBlurEnabled = cursor.getColumnIndexOrThrow("home_isCustomBlurEnabled");
    final int _chome_blurStep = cursor.getColumnIndexOrThrow("home_blurStep");
    final int _chome_blurRadius = cursor.getColumnIndexOrThrow("home_blurRadius");
    final int _chome_position = cursor.getColumnIndexOrThrow("home_position");
    final int _chome_type = cursor.getColumnIndexOrThrow("home_type");
    final int _chome_playableMediaUri = cursor.getColumnIndexOrThrow("home_playableMediaUri");
    final int _chome_playableMediaType = cursor.getColumnIndexOrThrow("home_playableMediaType");
    final int _chome_playableMediaIsOpen = cursor.getColumnIndexOrThrow("home_playableMediaIsOpen");
    final int _chome_playableMediaImageUri = cursor.getColumnIndexOrThrow("home_playableMediaImageUri");
    final int _chome_playableMediaMatrix = cursor.getColumnIndexOrThrow("home_playableMediaMatrix");
    final int _chome_videoDepthMediaUri = cursor.getColumnIndexOrThrow("home_videoDepthMediaUri");
    final int _chome_depthFieldImagePath = cursor.getColumnIndexOrThrow("home_depthFieldImagePath");
    final int _chome_playableMediaVideoUri = cursor.getColumnIndexOrThrow("home_playableMediaVideoUri");
    final int _chome_playableMediaContentInfo = cursor.getColumnIndexOrThrow("home_playableMediaContentInfo");
    final int _chome_livePhotoAiInterpolation = cursor.getColumnIndexOrThrow("home_livePhotoAiInterpolation");
    final int _chome_livePhotoType = cursor.getColumnIndexOrThrow("home_livePhotoType");
    final int _chome_isLivePhotoRestore = cursor.getColumnIndexOrThrow("home_isLivePhotoRestore");
    final int _chome_smallOliveCoverUri = cursor.getColumnIndexOrThrow("home_smallOliveCoverUri");
    final int _caodType = cursor.getColumnIndexOrThrow("aodType");
    final int _caodId = cursor.getColumnIndexOrThrow("aodId");
    final int _caodThumbnail = cursor.getColumnIndexOrThrow("aodThumbnail");
    final int _caodFullscreenTimeThumbnail = cursor.getColumnIndexOrThrow("aodFullscreenTimeThumbnail");
    final int _caodFullSquarePreviewThumbnail = cursor.getColumnIndexOrThrow("aodFullSquarePreviewThumbnail");
    final int _caodFullscreenInspirationTimeThumbnail = cursor.getColumnIndexOrThrow("aodFullscreenInspirationTimeThumbnail");
    final int _caodInspirationTimeThumbnail = cursor.getColumnIndexOrThrow("aodInspirationTimeThumbnail");
    final int _ccropWidth = cursor.getColumnIndexOrThrow("cropWidth");
    final int _ccropHeight = cursor.getColumnIndexOrThrow("cropHeight");
    final int _ccropMarginTop = cursor.getColumnIndexOrThrow("cropMarginTop");
    final int _caodFromThemeStore = cursor.getColumnIndexOrThrow("aodFromThemeStore");
    final int _ccategory = cursor.getColumnIndexOrThrow("category");
    final int _cselectIndex = cursor.getColumnIndexOrThrow("selectIndex");
    final int _ctwoTone = cursor.getColumnIndexOrThrow("twoTone");
    final int _ccustomColor = cursor.getColumnIndexOrThrow("customColor");
    final int _cselfColor = cursor.getColumnIndexOrThrow("selfColor");
    final int _cisIconThemedEnable = cursor.getColumnIndexOrThrow("isIconThemedEnable");
    final int _cisShowIconTitle = cursor.getColumnIndexOrThrow("isShowIconTitle");
    final int _ciconTitleSize = cursor.getColumnIndexOrThrow("iconTitleSize");
    final int _ciconSingleColor = cursor.getColumnIndexOrThrow("iconSingleColor");
    final int _cuxIconConfig = cursor.getColumnIndexOrThrow("uxIconConfig");
    // Only the id keeps a SQL NULL as null. The other top-level numbers use getInt or getLong,
    // which read a NULL column as 0.
    final Integer _id = cursor.isNull(_cid) ? null : cursor.getInt(_cid);
    final int _rank = cursor.getInt(_crank);
    // A NULL parentThemeId reads as 0 here. So a row that the queries count as top-level through
    // parentThemeId is NULL comes back with parent 0, not -1.
    final int _parentThemeId = cursor.getInt(_cparentThemeId);
    // A boolean is true for any non-zero value, the inverse of the 1 or 0 written by bindTheme.
    final boolean _inUse = cursor.getInt(_cinUse) != 0;
    // getString gives null for a NULL column, so nullable string fields keep their null.
    final String _thumbnail = cursor.getString(_cthumbnail);
    final boolean _supportBackup = cursor.getInt(_csupportBackup) != 0;
    final String _jsonPath = cursor.getString(_cjsonPath);
    final String _styleData = cursor.getString(_cstyleData);
    final int _wallpaperColorLight = cursor.getInt(_cwallpaperColorLight);
    final int _wallpaperColorDark = cursor.getInt(_cwallpaperColorDark);
    final int _wallpaperColorSeed = cursor.getInt(_cwallpaperColorSeed);
    final boolean _isWallpaperDark = cursor.getInt(_cisWallpaperDark) != 0;
    // The nested objects are built bottom-up, because each constructor needs its finished parts:
    // the colour info before the lock widget that holds it, and so on up to InspirationThemeStyle
    // and the row itself.
    final WallpaperColorInfo _inspirationTheme_lockWidget_wallpaperColorInfo = new WallpaperColorInfo(_wallpaperColorLight, _wallpaperColorDark, _wallpaperColorSeed, _isWallpaperDark);
    final LockWidget _inspirationTheme_lockWidget = new LockWidget(_styleData, _inspirationTheme_lockWidget_wallpaperColorInfo);
    BackgroundStyle _inspirationTheme_lockWallpaperStyle_backgroundStyle = null;
    // The background style is built only when at least one of its 22 columns holds a value. A row
    // where all are NULL, as bindTheme writes for a null style, reads back as null. So a style
    // whose every field was null also comes back as null rather than as an object of nulls.
    if (!(cursor.isNull(_cmaterialStyle) && cursor.isNull(_cbackgroundColor) && cursor.isNull(_cphotoFrame) && cursor.isNull(_cphotoFrameStartColor) && cursor.isNull(_cphotoFrameEndColor) && cursor.isNull(_cphotoFrameFrontMask) && cursor.isNull(_cphotoFrameBackMask) && cursor.isNull(_clock2AodVideo) && cursor.isNull(_caod2LockVideo) && cursor.isNull(_cstickyAnimConfig) && cursor.isNull(_caiUnitCoreWallpaper) && cursor.isNull(_caiUnitCoreWallpaperWithSupplement) && cursor.isNull(_caiUnitOriginWallpaper) && cursor.isNull(_ctextureStyle) && cursor.isNull(_cstyleType) && cursor.isNull(_cphotoFrameCropFrontMask) && cursor.isNull(_cphotoFrameCropBackMask) && cursor.isNull(_cstyleVersion) && cursor.isNull(_cfashionStickyUri) && cursor.isNull(_clandFashionStickyUri) && cursor.isNull(_ccolorItemType) && cursor.isNull(_ccolorChangeWay))) {
      // Inside this group each field is read behind an explicit isNull test, so a NULL number
      // stays null instead of becoming 0 as it would through a bare getInt.
      final Integer _materialStyle = cursor.isNull(_cmaterialStyle) ? null : cursor.getInt(_cmaterialStyle);
      final String _backgroundColor = cursor.isNull(_cbackgroundColor) ? null : cursor.getString(_cbackgroundColor);
      final String _photoFrame = cursor.isNull(_cphotoFrame) ? null : cursor.getString(_cphotoFrame);
      final String _photoFrameStartColor = cursor.isNull(_cphotoFrameStartColor) ? null : cursor.getString(_cphotoFrameStartColor);
      final String _photoFrameEndColor = cursor.isNull(_cphotoFrameEndColor) ? null : cursor.getString(_cphotoFrameEndColor);
      final String _photoFrameFrontMask = cursor.isNull(_cphotoFrameFrontMask) ? null : cursor.getString(_cphotoFrameFrontMask);
      final String _photoFrameBackMask = cursor.isNull(_cphotoFrameBackMask) ? null : cursor.getString(_cphotoFrameBackMask);
      final String _lock2AodVideo = cursor.isNull(_clock2AodVideo) ? null : cursor.getString(_clock2AodVideo);
      final String _aod2LockVideo = cursor.isNull(_caod2LockVideo) ? null : cursor.getString(_caod2LockVideo);
      final String _stickyAnimConfig = cursor.isNull(_cstickyAnimConfig) ? null : cursor.getString(_cstickyAnimConfig);
      final String _aiUnitCoreWallpaper = cursor.isNull(_caiUnitCoreWallpaper) ? null : cursor.getString(_caiUnitCoreWallpaper);
      final String _aiUnitCoreWallpaperWithSupplement = cursor.isNull(_caiUnitCoreWallpaperWithSupplement) ? null : cursor.getString(_caiUnitCoreWallpaperWithSupplement);
      final String _aiUnitOriginWallpaper = cursor.isNull(_caiUnitOriginWallpaper) ? null : cursor.getString(_caiUnitOriginWallpaper);
      final Integer _textureStyle = cursor.isNull(_ctextureStyle) ? null : cursor.getInt(_ctextureStyle);
      final Integer _styleType = cursor.isNull(_cstyleType) ? null : cursor.getInt(_cstyleType);
      final String _photoFrameCropFrontMask = cursor.isNull(_cphotoFrameCropFrontMask) ? null : cursor.getString(_cphotoFrameCropFrontMask);
      final String _photoFrameCropBackMask = cursor.isNull(_cphotoFrameCropBackMask) ? null : cursor.getString(_cphotoFrameCropBackMask);
      final Integer _styleVersion = cursor.isNull(_cstyleVersion) ? null : cursor.getInt(_cstyleVersion);
      final String _fashionStickyUri = cursor.isNull(_cfashionStickyUri) ? null : cursor.getString(_cfashionStickyUri);
      final String _landFashionStickyUri = cursor.isNull(_clandFashionStickyUri) ? null : cursor.getString(_clandFashionStickyUri);
      final Integer _colorItemType = cursor.isNull(_ccolorItemType) ? null : cursor.getInt(_ccolorItemType);
      final Integer _colorChangeWay = cursor.isNull(_ccolorChangeWay) ? null : cursor.getInt(_ccolorChangeWay);
      // The arguments follow the BackgroundStyle constructor, which is also the order of columns
      // 75 to 96.
      _inspirationTheme_lockWallpaperStyle_backgroundStyle = new BackgroundStyle(_materialStyle, _backgroundColor, _photoFrame, _photoFrameStartColor, _photoFrameEndColor, _photoFrameFrontMask, _photoFrameBackMask, _lock2AodVideo, _aod2LockVideo, _stickyAnimConfig, _aiUnitCoreWallpaper, _aiUnitCoreWallpaperWithSupplement, _aiUnitOriginWallpaper, _textureStyle, _styleType, _photoFrameCropFrontMask, _photoFrameCropBackMask, _styleVersion, _fashionStickyUri, _landFashionStickyUri, _colorItemType, _colorChangeWay);
    }
    final String _lockWallpaper = cursor.getString(_clockWallpaper);
    final String _lockWallpaperCrop = cursor.getString(_clockWallpaperCrop);
    final String _lockDefaultH = cursor.getString(_clockDefaultH);
    final String _lockWallpaperCropWithSupplement = cursor.getString(_clockWallpaperCropWithSupplement);
    final int _lockWallpaperType = cursor.getInt(_clockWallpaperType);
    final String _lockWallpaperImageMatrix = cursor.getString(_clockWallpaperImageMatrix);
    final String _lockWallpaperComponentName = cursor.getString(_clockWallpaperComponentName);
    final boolean _isDepthRangeSwitchOn = cursor.getInt(_cisDepthRangeSwitchOn) != 0;
    final boolean _isDepthRuleCheckPass = cursor.getInt(_cisDepthRuleCheckPass) != 0;
    final boolean _isVideoDepthRuleCheckPass = cursor.getInt(_cisVideoDepthRuleCheckPass) != 0;
    final String _withoutClockWallpaper = cursor.getString(_cwithoutClockWallpaper);
    // The unprefixed blur, effect and playable-media columns belong to the lock wallpaper; the
    // home_ ones read further down belong to the home wallpaper.
    final boolean _isBlurEnabled = cursor.getInt(_cisBlurEnabled) != 0;
    final boolean _isCustomBlurEnabled = cursor.getInt(_cisCustomBlurEnabled) != 0;
    final int _blurStep = cursor.getInt(_cblurStep);
    final int _blurRadius = cursor.getInt(_cblurRadius);
    final BlurParams _inspirationTheme_lockWallpaperStyle_blurParams = new BlurParams(_isBlurEnabled, _isCustomBlurEnabled, _blurStep, _blurRadius);
    final int _position = cursor.getInt(_cposition);
    // Type.valueOf throws IllegalArgumentException for a stored name with no matching constant and
    // NullPointerException for a NULL column, and either makes the whole query that reads this row
    // fail.
    final Type _type = Type.valueOf(cursor.getString(_ctype));
    final EffectMaterial _inspirationTheme_lockWallpaperStyle_effectMaterial = new EffectMaterial(_position, _type);
    final boolean _tiltShiftBlurEnable = cursor.getInt(_ctiltShiftBlurEnable) != 0;
    final String _wallpaperThumbnail = cursor.getString(_cwallpaperThumbnail);
    final int _fillHeight = cursor.getInt(_cfillHeight);
    final String _lockExtension = cursor.getString(_clockExtension);
    final int _lockFromThemeStore = cursor.getInt(_clockFromThemeStore);
    final String _themeStoreOriginLockImageUri = cursor.getString(_cthemeStoreOriginLockImageUri);
    final String _themeStoreOriginLockImageMatrix = cursor.getString(_cthemeStoreOriginLockImageMatrix);
    final String _themeStoreOriginWallpaperThumbnail = cursor.getString(_cthemeStoreOriginWallpaperThumbnail);
    final int _themeStoreOriginLockWallpaperType = cursor.getInt(_cthemeStoreOriginLockWallpaperType);
    final int _themeStoreOriginLockFillHeight = cursor.getInt(_cthemeStoreOriginLockFillHeight);
    final boolean _supportBackupLockWallpaper = cursor.getInt(_csupportBackupLockWallpaper) != 0;
    final String _lockWallpaperCropWithSupplementNoEffect = cursor.getString(_clockWallpaperCropWithSupplementNoEffect);
    final boolean _isLockFollowOtherScreen = cursor.getInt(_cisLockFollowOtherScreen) != 0;
    final boolean _isVerticalShowDepth = cursor.getInt(_cisVerticalShowDepth) != 0;
    final boolean _isHorizontalShowDepth = cursor.getInt(_cisHorizontalShowDepth) != 0;
    final String _padLockWallpaperOtherThumbnail = cursor.getString(_cpadLockWallpaperOtherThumbnail);
    final boolean _otherClockChange = cursor.getInt(_cotherClockChange) != 0;
    final String _playableMediaUri = cursor.getString(_cplayableMediaUri);
    final int _playableMediaType = cursor.getInt(_cplayableMediaType);
    final boolean _playableMediaIsOpen = cursor.getInt(_cplayableMediaIsOpen) != 0;
    final String _playableMediaImageUri = cursor.getString(_cplayableMediaImageUri);
    final String _playableMediaMatrix = cursor.getString(_cplayableMediaMatrix);
    final String _videoDepthMediaUri = cursor.getString(_cvideoDepthMediaUri);
    final String _depthFieldImagePath = cursor.getString(_cdepthFieldImagePath);
    final String _playableMediaVideoUri = cursor.getString(_cplayableMediaVideoUri);
    final String _playableMediaContentInfo = cursor.getString(_cplayableMediaContentInfo);
    final boolean _livePhotoAiInterpolation = cursor.getInt(_clivePhotoAiInterpolation) != 0;
    final int _livePhotoType = cursor.getInt(_clivePhotoType);
    final boolean _isLivePhotoRestore = cursor.getInt(_cisLivePhotoRestore) != 0;
    final String _smallOliveCoverUri = cursor.getString(_csmallOliveCoverUri);
    final PlayableMediaDBEntity _inspirationTheme_lockWallpaperStyle_playableMediaDBEntity = new PlayableMediaDBEntity(_playableMediaUri, _playableMediaType, _playableMediaIsOpen, _playableMediaImageUri, _playableMediaMatrix, _videoDepthMediaUri, _depthFieldImagePath, _playableMediaVideoUri, _playableMediaContentInfo, _livePhotoAiInterpolation, _livePhotoType, _isLivePhotoRestore, _smallOliveCoverUri);
    final boolean _otherTextureColorFollow = cursor.getInt(_cotherTextureColorFollow) != 0;
    final String _lockWallpaperOnlineId = cursor.getString(_clockWallpaperOnlineId);
    final boolean _hasComponent = cursor.getInt(_chasComponent) != 0;
    final String _otherLockWallpaperImageMatrix = cursor.getString(_cotherLockWallpaperImageMatrix);
    final boolean _isLockWallpaperSameAsHome = cursor.getInt(_cisLockWallpaperSameAsHome) != 0;
    final String _themeStoreOriginLockLivePhotoUri = cursor.getString(_cthemeStoreOriginLockLivePhotoUri);
    final boolean _themeStoreOriginIsLockOLivePhoto = cursor.getInt(_cthemeStoreOriginIsLockOLivePhoto) != 0;
    final boolean _themeStoreOriginLockOliveIsOpen = cursor.getInt(_cthemeStoreOriginLockOliveIsOpen) != 0;
    final String _themeStoreOriginLockLivePhotoImageUri = cursor.getString(_cthemeStoreOriginLockLivePhotoImageUri);
    final String _themeStoreOriginLockLivePhotoMatrix = cursor.getString(_cthemeStoreOriginLockLivePhotoMatrix);
    final String _themeStoreLockSkuInfo = cursor.getString(_cthemeStoreLockSkuInfo);
    final int _segmentSelectIndex = cursor.getInt(_csegmentSelectIndex);
    final String _textContent = cursor.getString(_ctextContent);
    final int _textStyle = cursor.getInt(_ctextStyle);
    final float _textSize = cursor.getFloat(_ctextSize);
    final int _textColor = cursor.getInt(_ctextColor);
    final int _textAlignment = cursor.getInt(_ctextAlignment);
    final String _themeStoreFontResId = cursor.getString(_cthemeStoreFontResId);
    final int _needWidgetScale = cursor.getInt(_cneedWidgetScale);
    // FreehandBrushstrokesStyle is created with its no-argument constructor and filled through
    // setters, unlike most other groups, which take their values in the constructor.
    final FreehandBrushstrokesStyle _inspirationTheme_lockWallpaperStyle_freehandBrushstrokesStyle = new FreehandBrushstrokesStyle();
    _inspirationTheme_lockWallpaperStyle_freehandBrushstrokesStyle.setSegmentSelectIndex(_segmentSelectIndex);
    _inspirationTheme_lockWallpaperStyle_freehandBrushstrokesStyle.setTextContent(_textContent);
    _inspirationTheme_lockWallpaperStyle_freehandBrushstrokesStyle.setTextStyle(_textStyle);
    _inspirationTheme_lockWallpaperStyle_freehandBrushstrokesStyle.setTextSize(_textSize);
    _inspirationTheme_lockWallpaperStyle_freehandBrushstrokesStyle.setTextColor(_textColor);
    _inspirationTheme_lockWallpaperStyle_freehandBrushstrokesStyle.setTextAlignment(_textAlignment);
    _inspirationTheme_lockWallpaperStyle_freehandBrushstrokesStyle.setThemeStoreFontResId(_themeStoreFontResId);
    _inspirationTheme_lockWallpaperStyle_freehandBrushstrokesStyle.setNeedWidgetScale(_needWidgetScale);
    final String _lockWallpaperLabel = cursor.getString(_clockWallpaperLabel);
    final float _lockWallpaperScore = cursor.getFloat(_clockWallpaperScore);
    final boolean _enlargeStaticWallpaperOn = cursor.getInt(_cenlargeStaticWallpaperOn) != 0;
    final String _lockImagePathForMixWallpaper = cursor.getString(_clockImagePathForMixWallpaper);
    final String _lockImagePathForVideoTheme = cursor.getString(_clockImagePathForVideoTheme);
    // The forty-nine arguments are told apart only by position, and many neighbours share a type
    // such as String or boolean. A shifted argument would still compile and put a value in the
    // wrong field, so this order must follow the constructor exactly.
    final LockWallpaperStyle _inspirationTheme_lockWallpaperStyle = new LockWallpaperStyle(_inspirationTheme_lockWallpaperStyle_backgroundStyle, _lockWallpaper, _lockWallpaperCrop, _lockDefaultH, _lockWallpaperCropWithSupplement, _lockWallpaperType, _lockWallpaperImageMatrix, _lockWallpaperComponentName, _isDepthRangeSwitchOn, _isDepthRuleCheckPass, _isVideoDepthRuleCheckPass, _withoutClockWallpaper, _inspirationTheme_lockWallpaperStyle_blurParams, _inspirationTheme_lockWallpaperStyle_effectMaterial, _tiltShiftBlurEnable, _wallpaperThumbnail, _fillHeight, _lockExtension, _lockFromThemeStore, _themeStoreOriginLockImageUri, _themeStoreOriginLockImageMatrix, _themeStoreOriginWallpaperThumbnail, _themeStoreOriginLockWallpaperType, _themeStoreOriginLockFillHeight, _supportBackupLockWallpaper, _lockWallpaperCropWithSupplementNoEffect, _isLockFollowOtherScreen, _isVerticalShowDepth, _isHorizontalShowDepth, _padLockWallpaperOtherThumbnail, _otherClockChange, _inspirationTheme_lockWallpaperStyle_playableMediaDBEntity, _otherTextureColorFollow, _lockWallpaperOnlineId, _hasComponent, _otherLockWallpaperImageMatrix, _isLockWallpaperSameAsHome, _themeStoreOriginLockLivePhotoUri, _themeStoreOriginIsLockOLivePhoto, _themeStoreOriginLockOliveIsOpen, _themeStoreOriginLockLivePhotoImageUri, _themeStoreOriginLockLivePhotoMatrix, _themeStoreLockSkuInfo, _inspirationTheme_lockWallpaperStyle_freehandBrushstrokesStyle, _lockWallpaperLabel, _lockWallpaperScore, _enlargeStaticWallpaperOn, _lockImagePathForMixWallpaper, _lockImagePathForVideoTheme);
    final int _startColor = cursor.getInt(_cstartColor);
    final int _endColor = cursor.getInt(_cendColor);
    final String _defaultH = cursor.getString(_cdefaultH);
    final String _homeWallpaper = cursor.getString(_chomeWallpaper);
    final String _homeWallpaperCrop = cursor.getString(_chomeWallpaperCrop);
    final String _homeWallpaperImageMatrix = cursor.getString(_chomeWallpaperImageMatrix);
    final int _homeWallpaperType = cursor.getInt(_chomeWallpaperType);
    final String _homeWallpaperComponentName = cursor.getString(_chomeWallpaperComponentName);
    final int _followLockWallpaper = cursor.getInt(_cfollowLockWallpaper);
    final boolean _blurSwitch = cursor.getInt(_cblurSwitch) != 0;
    final boolean _rotateSwitchEnable = cursor.getInt(_crotateSwitchEnable) != 0;
    final boolean _rotateSwitch = cursor.getInt(_crotateSwitch) != 0;
    final int _homeCheckBoxInitIndex = cursor.getInt(_chomeCheckBoxInitIndex);
    final String _homeWallpaperThumbnail = cursor.getString(_chomeWallpaperThumbnail);
    final String _homeExtension = cursor.getString(_chomeExtension);
    final int _homeFromThemeStore = cursor.getInt(_chomeFromThemeStore);
    final String _themeStoreOriginHomeImageUri = cursor.getString(_cthemeStoreOriginHomeImageUri);
    final int _themeStoreOriginHomeDeskWallpaperOptions = cursor.getInt(_cthemeStoreOriginHomeDeskWallpaperOptions);
    final String _themeStoreOriginHomeImageMatrix = cursor.getString(_cthemeStoreOriginHomeImageMatrix);
    final int _themeStoreOriginHomeWallpaperType = cursor.getInt(_cthemeStoreOriginHomeWallpaperType);
    final int _themeStoreOriginHomeFillHeight = cursor.getInt(_cthemeStoreOriginHomeFillHeight);
    final boolean _homeTiltShiftBlurEnable = cursor.getInt(_chomeTiltShiftBlurEnable) != 0;
    final int _homeFillHeight = cursor.getInt(_chomeFillHeight);
    final boolean _supportBackupHomeWallpaper = cursor.getInt(_csupportBackupHomeWallpaper) != 0;
    final String _homeAiUnitCoreWallpaperWithSupplement = cursor.getString(_chomeAiUnitCoreWallpaperWithSupplement);
    final String _otherDesktopWallpaperMatrix = cursor.getString(_cotherDesktopWallpaperMatrix);
    final boolean _home_isBlurEnabled = cursor.getInt(_chome_isBlurEnabled) != 0;
    final boolean _home_isCustomBlurEnabled = cursor.getInt(_chome_isCustomBlurEnabled) != 0;
    final int _home_blurStep = cursor.getInt(_chome_blurStep);
    final int _home_blurRadius = cursor.getInt(_chome_blurRadius);
    final BlurParams _inspirationTheme_homeWallpaperStyle_blurParams = new BlurParams(_home_isBlurEnabled, _home_isCustomBlurEnabled, _home_blurStep, _home_blurRadius);
    final int _home_position = cursor.getInt(_chome_position);
    // Same name lookup as the lock effect type, failing the same way on an unknown or NULL name.
    final Type _home_type = Type.valueOf(cursor.getString(_chome_type));
    final EffectMaterial _inspirationTheme_homeWallpaperStyle_effectMaterial = new EffectMaterial(_home_position, _home_type);
    final boolean _isHomeFollowOtherScreen = cursor.getInt(_cisHomeFollowOtherScreen) != 0;
    final String _home_playableMediaUri = cursor.getString(_chome_playableMediaUri);
    final int _home_playableMediaType = cursor.getInt(_chome_playableMediaType);
    final boolean _home_playableMediaIsOpen = cursor.getInt(_chome_playableMediaIsOpen) != 0;
    final String _home_playableMediaImageUri = cursor.getString(_chome_playableMediaImageUri);
    final String _home_playableMediaMatrix = cursor.getString(_chome_playableMediaMatrix);
    final String _home_videoDepthMediaUri = cursor.getString(_chome_videoDepthMediaUri);
    final String _home_depthFieldImagePath = cursor.getString(_chome_depthFieldImagePath);
    final String _home_playableMediaVideoUri = cursor.getString(_chome_playableMediaVideoUri);
    final String _home_playableMediaContentInfo = cursor.getString(_chome_playableMediaContentInfo);
    final boolean _home_livePhotoAiInterpolation = cursor.getInt(_chome_livePhotoAiInterpolation) != 0;
    final int _home_livePhotoType = cursor.getInt(_chome_livePhotoType);
    final boolean _home_isLivePhotoRestore = cursor.getInt(_chome_isLivePhotoRestore) != 0;
    final String _home_smallOliveCoverUri = cursor.getString(_chome_smallOliveCoverUri);
    final PlayableMediaDBEntity _inspirationTheme_homeWallpaperStyle_playableMediaDBEntity = new PlayableMediaDBEntity(_home_playableMediaUri, _home_playableMediaType, _home_playableMediaIsOpen, _home_playableMediaImageUri, _home_playableMediaMatrix, _home_videoDepthMediaUri, _home_depthFieldImagePath, _home_playableMediaVideoUri, _home_playableMediaContentInfo, _home_livePhotoAiInterpolation, _home_livePhotoType, _home_isLivePhotoRestore, _home_smallOliveCoverUri);
    final String _homeWallpaperOnlineId = cursor.getString(_chomeWallpaperOnlineId);
    final String _themeStoreOriginHomeLivePhotoUri = cursor.getString(_cthemeStoreOriginHomeLivePhotoUri);
    final boolean _themeStoreOriginIsHomeOLivePhoto = cursor.getInt(_cthemeStoreOriginIsHomeOLivePhoto) != 0;
    final boolean _themeStoreOriginHomeOliveIsOpen = cursor.getInt(_cthemeStoreOriginHomeOliveIsOpen) != 0;
    final String _themeStoreOriginHomeLivePhotoImageUri = cursor.getString(_cthemeStoreOriginHomeLivePhotoImageUri);
    final String _themeStoreOriginHomeLivePhotoMatrix = cursor.getString(_cthemeStoreOriginHomeLivePhotoMatrix);
    final String _themeStoreHomeSkuInfo = cursor.getString(_cthemeStoreHomeSkuInfo);
    final String _homeWallpaperLabel = cursor.getString(_chomeWallpaperLabel);
    final float _homeWallpaperScore = cursor.getFloat(_chomeWallpaperScore);
    final String _homeImagePathForMixWallpaper = cursor.getString(_chomeImagePathForMixWallpaper);
    final String _homeImagePathForVideoTheme = cursor.getString(_chomeImagePathForVideoTheme);
    final HomeWallpaperStyle _inspirationTheme_homeWallpaperStyle = new HomeWallpaperStyle(_startColor, _endColor, _defaultH, _homeWallpaper, _homeWallpaperCrop, _homeWallpaperImageMatrix, _homeWallpaperType, _homeWallpaperComponentName, _followLockWallpaper, _blurSwitch, _rotateSwitchEnable, _rotateSwitch, _homeCheckBoxInitIndex, _homeWallpaperThumbnail, _homeExtension, _homeFromThemeStore, _themeStoreOriginHomeImageUri, _themeStoreOriginHomeDeskWallpaperOptions, _themeStoreOriginHomeImageMatrix, _themeStoreOriginHomeWallpaperType, _themeStoreOriginHomeFillHeight, _homeTiltShiftBlurEnable, _homeFillHeight, _supportBackupHomeWallpaper, _homeAiUnitCoreWallpaperWithSupplement, _otherDesktopWallpaperMatrix, _inspirationTheme_homeWallpaperStyle_blurParams, _inspirationTheme_homeWallpaperStyle_effectMaterial, _isHomeFollowOtherScreen, _inspirationTheme_homeWallpaperStyle_playableMediaDBEntity, _homeWallpaperOnlineId, _themeStoreOriginHomeLivePhotoUri, _themeStoreOriginIsHomeOLivePhoto, _themeStoreOriginHomeOliveIsOpen, _themeStoreOriginHomeLivePhotoImageUri, _themeStoreOriginHomeLivePhotoMatrix, _themeStoreHomeSkuInfo, _homeWallpaperLabel, _homeWallpaperScore, _homeImagePathForMixWallpaper, _homeImagePathForVideoTheme);
    final int _aodType = cursor.getInt(_caodType);
    final int _aodId = cursor.getInt(_caodId);
    final String _aodThumbnail = cursor.getString(_caodThumbnail);
    final String _aodFullscreenTimeThumbnail = cursor.getString(_caodFullscreenTimeThumbnail);
    final String _aodFullSquarePreviewThumbnail = cursor.getString(_caodFullSquarePreviewThumbnail);
    final String _aodFullscreenInspirationTimeThumbnail = cursor.getString(_caodFullscreenInspirationTimeThumbnail);
    final String _aodInspirationTimeThumbnail = cursor.getString(_caodInspirationTimeThumbnail);
    final int _cropWidth = cursor.getInt(_ccropWidth);
    final int _cropHeight = cursor.getInt(_ccropHeight);
    final int _cropMarginTop = cursor.getInt(_ccropMarginTop);
    final boolean _aodFromThemeStore = cursor.getInt(_caodFromThemeStore) != 0;
    final AodStyle _inspirationTheme_aodStyle = new AodStyle(_aodType, _aodId, _aodThumbnail, _aodFullscreenTimeThumbnail, _aodFullSquarePreviewThumbnail, _aodFullscreenInspirationTimeThumbnail, _aodInspirationTimeThumbnail, _cropWidth, _cropHeight, _cropMarginTop, _aodFromThemeStore);
    final int _category = cursor.getInt(_ccategory);
    final int _selectIndex = cursor.getInt(_cselectIndex);
    final int _twoTone = cursor.getInt(_ctwoTone);
    final int _customColor = cursor.getInt(_ccustomColor);
    // A NULL selfColor column is passed to the converter as null; the array it returns for that
    // case is what the colour style receives.
    final int[] _selfColor = __converter.fromStringToIntArray(cursor.isNull(_cselfColor) ? null : cursor.getString(_cselfColor));
    final ColorStyle _inspirationTheme_colorStyle = new ColorStyle(_category, _selectIndex, _twoTone, _customColor, _selfColor);
    final boolean _isIconThemedEnable = cursor.getInt(_cisIconThemedEnable) != 0;
    final boolean _isShowIconTitle = cursor.getInt(_cisShowIconTitle) != 0;
    final int _iconTitleSize = cursor.getInt(_ciconTitleSize);
    final String _iconSingleColor = cursor.getString(_ciconSingleColor);
    final String _uxIconConfig = cursor.getString(_cuxIconConfig);
    // IconStyle, like FreehandBrushstrokesStyle, is filled through setters after a no-argument
    // constructor.
    final IconStyle _inspirationTheme_iconConfig = new IconStyle();
    _inspirationTheme_iconConfig.setIconThemedEnable(_isIconThemedEnable);
    _inspirationTheme_iconConfig.setShowIconTitle(_isShowIconTitle);
    _inspirationTheme_iconConfig.setIconTitleSize(_iconTitleSize);
    _inspirationTheme_iconConfig.setIconSingleColor(_iconSingleColor);
    _inspirationTheme_iconConfig.setUxIconConfig(_uxIconConfig);
    // The six groups are passed in the same order as they are bound: lock widget, lock wallpaper,
    // home wallpaper, AOD, colour, icons.
    final InspirationThemeStyle _inspirationTheme = new InspirationThemeStyle(_inspirationTheme_lockWidget, _inspirationTheme_lockWallpaperStyle, _inspirationTheme_homeWallpaperStyle, _inspirationTheme_aodStyle, _inspirationTheme_colorStyle, _inspirationTheme_iconConfig);
    // Reading the top-level columns last does not affect the cursor, since every value is fetched
    // by its looked-up index rather than in sequence.
    final int _themeType = cursor.getInt(_cthemeType);
    final long _createTime = cursor.getLong(_ccreateTime);
    final long _updateTime = cursor.getLong(_cupdateTime);
    final int _from = cursor.getInt(_cfrom);
    final String _themeStoreMasterId = cursor.getString(_cthemeStoreMasterId);
    final String _themeStoreUuid = cursor.getString(_cthemeStoreUuid);
    final boolean _themeStoreIsTrial = cursor.getInt(_cthemeStoreIsTrial) != 0;
    final String _themeStoreJumpAction = cursor.getString(_cthemeStoreJumpAction);
    final String _themeTypeByFrom = cursor.getString(_cthemeTypeByFrom);
    final int _applyType = cursor.getInt(_capplyType);
    final String _originThumbnail = cursor.getString(_coriginThumbnail);
    final boolean _setOtherScreenTogether = cursor.getInt(_csetOtherScreenTogether) != 0;
    final int _scaleCenterW = cursor.getInt(_cscaleCenterW);
    final int _scaleCenterH = cursor.getInt(_cscaleCenterH);
    final String _outThumbnail = cursor.getString(_coutThumbnail);
    final boolean _homeUseSuperWallpaper = cursor.getInt(_chomeUseSuperWallpaper) != 0;
    final boolean _applyFlipSubDisplay = cursor.getInt(_capplyFlipSubDisplay) != 0;
    final int _padApplyOrientation = cursor.getInt(_cpadApplyOrientation);
    // The id comes first, and the finished style is the eighth argument, between jsonPath and
    // themeType, in constructor order.
    final InspirationThemeData _item = new InspirationThemeData(_id, _rank, _parentThemeId, _inUse, _thumbnail, _supportBackup, _jsonPath, _inspirationTheme, _themeType, _createTime, _updateTime, _from, _themeStoreMasterId, _themeStoreUuid, _themeStoreIsTrial, _themeStoreJumpAction, _themeTypeByFrom, _applyType, _originThumbnail, _setOtherScreenTogether, _scaleCenterW, _scaleCenterH, _outThumbnail, _homeUseSuperWallpaper, _applyFlipSubDisplay, _padApplyOrientation);
    return _item;
  }

  // Acquires a pooled RoomSQLiteQuery sized to the argument count and binds each argument by its
  // runtime type: null as NULL, a String as text, a Boolean as 1 or 0, and anything else cast to
  // Number and widened to long.
  private RoomSQLiteQuery query(String sql, Object... args) {
    // The caller owns the acquired query and must release it; firstTheme, firstInt and allThemes
    // do so once they have read it.
    final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, args.length);
    for (int i = 0; i < args.length; i++) {
      final Object arg = args[i];
      if (arg == null) {
        statement.bindNull(i + 1);
      } else if (arg instanceof String) {
        statement.bindString(i + 1, (String) arg);
      } else if (arg instanceof Boolean) {
        statement.bindLong(i + 1, ((Boolean) arg) ? 1 : 0);
      } else {
        // The ints passed as ids, pids and from types land here, so an Integer 7 is bound as 7L.
        statement.bindLong(i + 1, ((Number) arg).longValue());
      }
    }
    return statement;
  }

  /** First row as a theme, or null when nothing matches; releases the query. */
  private InspirationThemeData firstTheme(RoomSQLiteQuery statement) {
    // Only the first row is read even when several match, so a query without ORDER BY, such as
    // getThemeDataByPid for a parent with several children, returns whichever row SQLite yields
    // first.
    final Cursor cursor = DBUtil.query(__db, statement, false, null);
    try {
      return cursor.moveToFirst() ? readTheme(cursor) : null;
    } finally {
      // Closing the cursor and releasing the query in finally returns the query to Room's pool
      // even when readTheme throws.
      cursor.close();
      statement.release();
    }
  }

  /** Every row as a theme; the query is released afterwards unless it backs a LiveData. */
  private List<InspirationThemeData> allThemes(RoomSQLiteQuery statement, boolean release) {
    // Sizes the list to the cursor's row count and adds rows in query order; an empty result gives
    // an empty list, never null.
    final Cursor cursor = DBUtil.query(__db, statement, false, null);
    try {
      final List<InspirationThemeData> result = new ArrayList<>(cursor.getCount());
      while (cursor.moveToNext()) {
        result.add(readTheme(cursor));
      }
      return result;
    } finally {
      cursor.close();
      // The LiveData re-runs the same statement on every invalidation, so it must not be released
      // after one run; it is released from the callable's finalize instead.
      if (release) {
        statement.release();
      }
    }
  }

  /** The int in the first column of the first row, 0 when there is none. */
  private int firstInt(RoomSQLiteQuery statement) {
    // Serves the COUNT(*) queries and getMaxId. No row at all, or a NULL first column, yields 0,
    // so an empty table gives 0 both as a count and as the largest id.
    final Cursor cursor = DBUtil.query(__db, statement, false, null);
    try {
      return cursor.moveToFirst() && !cursor.isNull(0) ? cursor.getInt(0) : 0;
    } finally {
      cursor.close();
      statement.release();
    }
  }

  // Runs the callable through CoroutinesRoom.execute outside a transaction. The Continuation
  // parameter and Object result are the Java form of a Kotlin suspend function, which is how these
  // methods implement the interface's suspend functions.
  private <T> Object read(Callable<T> callable, Continuation<? super T> $completion) {
    final CancellationSignal signal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, signal, callable, $completion);
  }

  // The true flag has CoroutinesRoom run the block on the database's transaction dispatcher.
  // Inside it, setTransactionSuccessful is reached only if call() returns, so an exception ends
  // the transaction without it and the changes roll back.
  private <T> Object write(Callable<T> callable, Continuation<? super T> $completion) {
    return CoroutinesRoom.execute(__db, true, () -> {
      __db.beginTransaction();
      try {
        final T result = callable.call();
        __db.setTransactionSuccessful();
        return result;
      } finally {
        __db.endTransaction();
      }
    }, $completion);
  }

  // Binds one call's parameters onto a shared statement before run executes it.
  private interface BindAction {
    void bind(SupportSQLiteStatement stmt);
  }

  /** Runs a shared UPDATE/DELETE statement and gives the number of rows it changed. */
  private int run(SharedSQLiteStatement shared, BindAction action) {
    // Takes the shared statement, binds this call's values and executes it in its own transaction.
    // The outer finally hands the statement back so the next call can reuse it. The result is the
    // row count reported by executeUpdateDelete, 0 when nothing matched.
    final SupportSQLiteStatement stmt = shared.acquire();
    action.bind(stmt);
    try {
      __db.beginTransaction();
      try {
        final int result = stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
        return result;
      } finally {
        __db.endTransaction();
      }
    } finally {
      shared.release(stmt);
    }
  }

  // Suspend form of run for callers that want the number of changed rows.
  private Object execute(SharedSQLiteStatement shared, BindAction action,
      Continuation<? super Integer> $completion) {
    return CoroutinesRoom.execute(__db, true, () -> run(shared, action), $completion);
  }

  // Suspend form of run that drops the row count and completes with Unit.
  private Object executeUnit(SharedSQLiteStatement shared, BindAction action,
      Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, () -> {
      run(shared, action);
      return Unit.INSTANCE;
    }, $completion);
  }

  // Inserts the whole row inside write's transaction; because the insert is INSERT OR REPLACE, an
  // existing id is overwritten rather than rejected.
  @Override
  public Object addTheme(final InspirationThemeData inspirationThemeData,
      final Continuation<? super Unit> $completion) {
    return write(() -> {
      __insertionAdapterOfInspirationThemeData.insert(inspirationThemeData);
      return Unit.INSTANCE;
    }, $completion);
  }

  // Same insert as addTheme, through the same adapter and the same SQL.
  @Override
  public Object addOutTheme(final InspirationThemeData inspirationThemeData,
      final Continuation<? super Unit> $completion) {
    return write(() -> {
      __insertionAdapterOfInspirationThemeData.insert(inspirationThemeData);
      return Unit.INSTANCE;
    }, $completion);
  }

  // handle returns the number of rows updated: 1 when a row with the theme's id exists, 0
  // otherwise. A missing row is not inserted.
  @Override
  public Object updateTheme(final InspirationThemeData themeData,
      final Continuation<? super Integer> $completion) {
    return write(() -> __updateAdapterOfInspirationThemeData.handle(themeData), $completion);
  }

  // Binds inUse, updateTime and id in the order of the shared statement's placeholders; only those
  // two columns of the one row change.
  @Override
  public Object updateInUseTheme(final int id, final boolean inUse, final long updateTime,
      final Continuation<? super Unit> $completion) {
    return executeUnit(__preparedStmtOfUpdateInUseTheme, stmt -> {
      stmt.bindLong(1, inUse ? 1 : 0);
      stmt.bindLong(2, updateTime);
      stmt.bindLong(3, id);
    }, $completion);
  }

  // Same shape as updateInUseTheme, applied to the applyFlipSubDisplay flag.
  @Override
  public Object updateThemeByApplyFlipSubDisplay(final int id, final boolean applyFlipSubDisplay,
      final long updateTime, final Continuation<? super Unit> $completion) {
    return executeUnit(__preparedStmtOfUpdateThemeByApplyFlipSubDisplay, stmt -> {
      stmt.bindLong(1, applyFlipSubDisplay ? 1 : 0);
      stmt.bindLong(2, updateTime);
      stmt.bindLong(3, id);
    }, $completion);
  }

  // Returns how many rows were deleted, 0 when no row has the theme's id.
  @Override
  public Object deleteTheme(final InspirationThemeData inspirationThemeData,
      final Continuation<? super Integer> $completion) {
    return write(() -> __deletionAdapterOfInspirationThemeData.handle(inspirationThemeData),
        $completion);
  }

  // Returns top-level themes only, meaning parentThemeId is -1 or NULL, with the highest rank
  // first. The statement is built here and released by allThemes after the read.
  @Override
  public Object getAllThemes(final Continuation<? super List<InspirationThemeData>> $completion) {
    final RoomSQLiteQuery statement = query("SELECT * FROM InspirationThemeData  WHERE parentThemeId == -1 OR parentThemeId is NULL ORDER BY rank DESC");
    return read(() -> allThemes(statement, true), $completion);
  }

  // Room's invalidation tracker re-runs the query on a background thread after each change to the
  // table while the LiveData is observed. The false flag keeps that read outside a transaction.
  @Override
  public LiveData<List<InspirationThemeData>> getAllThemesLiveData() {
    final RoomSQLiteQuery statement = query("SELECT * FROM InspirationThemeData  WHERE parentThemeId == -1 OR parentThemeId is NULL ORDER BY rank DESC");
    return __db.getInvalidationTracker().createLiveData(new String[] {TABLE}, false,
        new Callable<List<InspirationThemeData>>() {
          @Override
          public List<InspirationThemeData> call() {
            return allThemes(statement, false);
          }

          // The statement lives as long as the LiveData that re-runs it, so it is released only
          // when this callable is garbage collected.
          @Override
          protected void finalize() {
            statement.release();
          }
        });
  }

  // Returns null when no row has the id; the id is bound as a long by query.
  @Override
  public Object getInspirationThemeById(final int id,
      final Continuation<? super InspirationThemeData> $completion) {
    final RoomSQLiteQuery statement = query("SELECT * From InspirationThemeData WHERE id = ?", id);
    return read(() -> firstTheme(statement), $completion);
  }

  // Returns every row with supportBackup set, children included, ordered by parentThemeId. In
  // SQLite's ascending order NULL parents come first, then -1, then the rows pointing at real
  // parent ids.
  @Override
  public Object getSupportBackupThemes(
      final Continuation<? super List<InspirationThemeData>> $completion) {
    final RoomSQLiteQuery statement = query("SELECT * From InspirationThemeData WHERE supportBackup <> 0 ORDER BY parentThemeId ASC");
    return read(() -> allThemes(statement, true), $completion);
  }

  // The id is matched against parentThemeId, not against id. The result is the first row with
  // supportBackup equal to 1 that points at that theme, or null.
  @Override
  public Object getSupportInspirationThemeById(final int id,
      final Continuation<? super InspirationThemeData> $completion) {
    final RoomSQLiteQuery statement = query("SELECT * From InspirationThemeData WHERE parentThemeId = ? AND supportBackup == 1", id);
    return read(() -> firstTheme(statement), $completion);
  }

  // Returns the top-level theme with the highest id, or null when there is none.
  @Override
  public Object getRecentData(final Continuation<? super InspirationThemeData> $completion) {
    final RoomSQLiteQuery statement = query("SELECT * From InspirationThemeData WHERE parentThemeId == -1 OR parentThemeId is NULL ORDER BY id DESC LIMIT 1");
    return read(() -> firstTheme(statement), $completion);
  }

  // Counts top-level themes with supportBackup set; firstInt gives 0 for an empty table.
  @Override
  public Object getSupportBackupCount(final Continuation<? super Integer> $completion) {
    final RoomSQLiteQuery statement = query("SELECT COUNT(*) From InspirationThemeData WHERE supportBackup <> 0 AND (parentThemeId == -1 OR parentThemeId is NULL)");
    return read(() -> firstInt(statement), $completion);
  }

  // A blocking read on the calling thread; Room's assertion throws if the thread is inside a
  // suspending transaction. The boolean is bound as 1 or 0 by query, LIMIT 1 keeps at most one
  // row, and firstTheme releases the query.
  @Override
  public InspirationThemeData getSyncCurrentTheme(final boolean inUse) {
    __db.assertNotSuspendingTransaction();
    return firstTheme(query("SELECT * FROM InspirationThemeData WHERE (parentThemeId == -1 or parentThemeId is NULL ) AND inUse = ? LIMIT 1", inUse));
  }

  // Has no LIMIT, so every in-use top-level row is fetched, but firstTheme keeps only the first.
  @Override
  public Object getCurrentUseTheme(final Continuation<? super InspirationThemeData> $completion) {
    final RoomSQLiteQuery statement = query("SELECT * FROM InspirationThemeData WHERE (parentThemeId == -1 or parentThemeId is NULL ) AND inUse = true");
    return read(() -> firstTheme(statement), $completion);
  }

  // Blocking list of all rows with the given inUse flag, children included; allThemes releases the
  // query.
  @Override
  public List<InspirationThemeData> getCurrentInUseTheme(final boolean inUse) {
    __db.assertNotSuspendingTransaction();
    return allThemes(query("SELECT * FROM InspirationThemeData WHERE inUse = ?", inUse), true);
  }

  // Returns the first row whose parentThemeId equals pid, or null when none does.
  @Override
  public Object getThemeDataByPid(final int pid,
      final Continuation<? super InspirationThemeData> $completion) {
    final RoomSQLiteQuery statement = query("SELECT * FROM InspirationThemeData WHERE parentThemeId = ?", pid);
    return read(() -> firstTheme(statement), $completion);
  }

  // from is wrapped in backticks because it is an SQL keyword; the result is the first matching
  // row, or null.
  @Override
  public Object getThirdParityWallpaperThemeData(final int fromType,
      final Continuation<? super InspirationThemeData> $completion) {
    final RoomSQLiteQuery statement = query("SELECT * FROM InspirationThemeData WHERE `from` = ?", fromType);
    return read(() -> firstTheme(statement), $completion);
  }

  // Returns the largest id over all rows, children included, through firstInt; it is 0 when the
  // table is empty or the top id is NULL.
  @Override
  public Object getMaxId(final Continuation<? super Integer> $completion) {
    final RoomSQLiteQuery statement = query("SELECT id FROM InspirationThemeData ORDER BY id DESC LIMIT 1");
    return read(() -> firstInt(statement), $completion);
  }

  // Blocking list of the rows with the given applyFlipSubDisplay flag.
  @Override
  public List<InspirationThemeData> getThemeByApplyFlipSubDisplay(final boolean applyFlipSubDisplay) {
    __db.assertNotSuspendingTransaction();
    return allThemes(query("SELECT * FROM InspirationThemeData WHERE applyFlipSubDisplay = ?", applyFlipSubDisplay), true);
  }

  // Ascending updateTime with LIMIT 1 picks the row with the smallest updateTime for that source
  // string, or null when none has it.
  @Override
  public Object getLastUpdateDataByFrom(final String themeTypeByFrom,
      final Continuation<? super InspirationThemeData> $completion) {
    final RoomSQLiteQuery statement = query("SELECT * From InspirationThemeData WHERE themeTypeByFrom = ? ORDER BY updateTime ASC LIMIT 1", themeTypeByFrom);
    return read(() -> firstTheme(statement), $completion);
  }

  // Among top-level themes, returns the one with the smallest updateTime: rows updated at 100 and
  // 250 give the one at 100.
  @Override
  public Object getLastUpdateData(final Continuation<? super InspirationThemeData> $completion) {
    final RoomSQLiteQuery statement = query("SELECT * From InspirationThemeData WHERE parentThemeId == -1 OR parentThemeId is NULL ORDER BY updateTime ASC LIMIT 1");
    return read(() -> firstTheme(statement), $completion);
  }

  // Counts every row of the table, children included; 0 means the table is empty.
  @Override
  public Object init(final Continuation<? super Integer> $completion) {
    final RoomSQLiteQuery statement = query("SELECT COUNT(*) FROM InspirationThemeData");
    return read(() -> firstInt(statement), $completion);
  }

  // Like getAllThemes without the parent filter, so child rows are listed among the top-level ones
  // by rank.
  @Override
  public Object getAllThemesIncludeOut(
      final Continuation<? super List<InspirationThemeData>> $completion) {
    final RoomSQLiteQuery statement = query("SELECT * FROM InspirationThemeData ORDER BY rank DESC");
    return read(() -> allThemes(statement, true), $completion);
  }

  // Number of top-level themes, using the same filter as getAllThemes.
  @Override
  public Object getAllThemeRows(final Continuation<? super Integer> $completion) {
    final RoomSQLiteQuery statement = query("SELECT COUNT(*) FROM InspirationThemeData WHERE parentThemeId == -1 OR parentThemeId is NULL");
    return read(() -> firstInt(statement), $completion);
  }

  @Override
  public Object updateThemeOutThumbnail(final String outThumbnail, final int id,
      final Continuation<? super Unit> $completion) {
    // outThumbnail is parameter 1 and id is parameter 2, matching the statement. A null thumbnail
    // is stored as NULL through bindString.
    return executeUnit(__preparedStmtOfUpdateThemeOutThumbnail, stmt -> {
      bindString(stmt, 1, outThumbnail);
      stmt.bindLong(2, id);
    }, $completion);
  }

  // Returns the number of rows deleted, 0 when no row has the id.
  @Override
  public Object deleteThemeById(final int id, final Continuation<? super Integer> $completion) {
    return execute(__preparedStmtOfDeleteThemeById, stmt -> stmt.bindLong(1, id), $completion);
  }

  // Deletes every row under the given parent but not the parent row itself, and completes with
  // Unit.
  @Override
  public Object deleteThemeByParentId(final int pid, final Continuation<? super Unit> $completion) {
    return executeUnit(__preparedStmtOfDeleteThemeByParentId, stmt -> stmt.bindLong(1, pid),
        $completion);
  }

  @Override
  public Object deleteThemes(final List<Integer> ids, final Continuation<? super Integer> $completion) {
    // The IN list gets one placeholder per id at call time, because the count varies: three ids
    // give WHERE id IN(?,?,?). A null entry binds NULL and matches no row. The statement runs
    // inside write's transaction and returns the number of rows deleted.
    return write(() -> {
      final StringBuilder sql = new StringBuilder("DELETE FROM InspirationThemeData WHERE id IN(");
      StringUtil.appendPlaceholders(sql, ids.size());
      sql.append(")");
      final SupportSQLiteStatement stmt = __db.compileStatement(sql.toString());
      int index = 1;
      for (Integer id : ids) {
        bindInteger(stmt, index++, id);
      }
      return stmt.executeUpdateDelete();
    }, $completion);
  }

  @Override
  public Object updateInUsedTheme(final InspirationThemeData newInspirationTheme,
      final InspirationThemeData oldInspirationTheme, final Continuation<? super Unit> $completion) {
    // Runs the interface's default body inside Room's suspending transaction, so all the DAO calls
    // it makes commit or roll back together.
    return RoomDatabaseKt.withTransaction(__db,
        (__cont) -> InspirationThemeDao.DefaultImpls.updateInUsedTheme(InspirationThemeDao_Impl.this,
            newInspirationTheme, oldInspirationTheme, __cont), $completion);
  }

  @Override
  public Object resetInUseTheme(final int newId, final Continuation<? super Unit> $completion) {
    // Calls the interface's default body directly, without wrapping it in a transaction here.
    return InspirationThemeDao.DefaultImpls.resetInUseTheme(this, newId, $completion);
  }

  @Override
  public Object updateInUseItem(final int newId, final Continuation<? super Integer> $completion) {
    // Same transactional wrapping as updateInUsedTheme, for the default body of updateInUseItem.
    return RoomDatabaseKt.withTransaction(__db,
        (__cont) -> InspirationThemeDao.DefaultImpls.updateInUseItem(InspirationThemeDao_Impl.this,
            newId, __cont), $completion);
  }

  @Override
  public Object getPadOrFoldSupportThemes(
      final Continuation<? super List<InspirationThemeData>> $completion) {
    // Returns backup-enabled rows that are either children (parentThemeId not -1) or top-level
    // parents with at least one backup-enabled child. A parent without such a child is left out. A
    // row with a NULL parentThemeId fails both tests in SQL, so it is never returned.
    final RoomSQLiteQuery statement = query("SELECT * FROM InspirationThemeData t1 WHERE t1.supportBackup <> 0 AND ( t1.parentThemeId != -1 OR ( t1.parentThemeId = -1  AND  EXISTS ( SELECT 1 FROM InspirationThemeData t2 WHERE t2.parentThemeId = t1.id AND t2.supportBackup <> 0 )))");
    return read(() -> allThemes(statement, true), $completion);
  }

  @Override
  public Object getPadOrFoldSupportBackupCount(final Continuation<? super Integer> $completion) {
    // Counts only the parents that query would return: rows with parentThemeId -1, supportBackup
    // set and at least one backup-enabled child. One parent with two such children counts as 1.
    final RoomSQLiteQuery statement = query("SELECT  COUNT(*) FROM InspirationThemeData t1 WHERE t1.parentThemeId = -1 AND t1.supportBackup <> 0 AND EXISTS ( SELECT 1 FROM InspirationThemeData t2  WHERE t2.parentThemeId = t1.id AND t2.supportBackup <> 0 )");
    return read(() -> firstInt(statement), $completion);
  }
}
