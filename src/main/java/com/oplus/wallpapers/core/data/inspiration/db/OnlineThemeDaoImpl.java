/*
 * Maps OnlineTheme objects to and from rows of the online_theme table through Room. Writes use an
 * INSERT OR REPLACE adapter that binds 40 columns by position, or shared prepared UPDATE and
 * DELETE statements that are acquired, bound, run inside a transaction and released. Reads bind
 * their arguments into pooled RoomSQLiteQuery objects and run on Room's coroutine executor. They
 * rebuild full OnlineTheme objects, the 25-column OnlineThemeItem projection, or the
 * OnlineThemeFile resource view. Reads and inserts share one InspirationThemeDataBaseConverter for
 * URL sets and resource types, plus private switches that fix the stored text of format, status
 * and category values.
 */
package com.oplus.wallpapers.core.data.inspiration.db;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.oplus.wallpapers.core.data.inspiration.bean.OnlineTheme;
import com.oplus.wallpapers.core.data.inspiration.bean.OnlineThemeFile;
import com.oplus.wallpapers.core.data.inspiration.bean.OnlineThemeItem;
import com.oplus.wallpapers.core.data.inspiration.bean.ThemeCategoryType;
import com.oplus.wallpapers.core.data.inspiration.bean.ThemeFileInfo;
import com.oplus.wallpapers.core.data.inspiration.bean.ThemeFileInfoWithSize;
import com.oplus.wallpapers.core.data.model.bean.FileInfo;
import com.oplus.wallpapers.core.data.model.bean.UrlSet;
import com.oplus.wallpapers.core.data.model.bean.WallpaperFormat;
import com.oplus.wallpapers.core.data.model.db.InspirationThemeDataBaseConverter;
import com.oplus.wallpapers.rely.ResourceType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

public final class OnlineThemeDaoImpl extends OnlineThemeDao {
    /**
     * Database handle behind every query, shared statement and transaction in this class. The
     * adapters and shared statements built in the constructor are bound to this same instance, so
     * they only ever run against it.
     */
    private final RoomDatabase __db;

    /**
     * Inserts whole OnlineTheme rows. Because of OR REPLACE, a row whose key already exists is
     * replaced by the new one.
     */
    private final EntityInsertionAdapter __insertAdapterOfOnlineTheme;

    private final EntityDeletionOrUpdateAdapter __deleteAdapterOfOnlineTheme;

    /**
     * Shared compiled DELETE used by deleteThemeByAid. Each call acquires it, binds the aid, runs
     * it and hands it back through release, so one compiled statement can serve repeated calls.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteByAid;

    private final SharedSQLiteStatement __preparedStmtOfUpdateThumbnailPath;

    private final SharedSQLiteStatement __preparedStmtOfUpdateThumbnailLandPath;

    private final SharedSQLiteStatement __preparedStmtOfUpdateResourcePaths;

    /**
     * Shared statement behind updateThemeVersion. It is acquired and released around each call,
     * like the other shared statements.
     */
    private final SharedSQLiteStatement __preparedStmtOfUpdatePublishedTime;

    /**
     * Shared statement behind updateThemeStatus. It is acquired at the start of each call and
     * released in that call's outer finally.
     */
    private final SharedSQLiteStatement __preparedStmtOfUpdateStatus;

    /**
     * One converter instance used by the insert adapter and by every read that maps URL sets or
     * resource types. It flattens a UrlSet to a stored string and back, and a ResourceType to a
     * stored int and back, so both directions stay in one place.
     */
    private final InspirationThemeDataBaseConverter __inspirationThemeDataBaseConverter = new InspirationThemeDataBaseConverter();

    /**
     * Builds every adapter and shared statement up front against the given database. Each one
     * supplies its SQL through createQuery and compiles it when first acquired, so constructing
     * this object does not itself run a statement.
     */
    public OnlineThemeDaoImpl(final RoomDatabase __db) {
        this.__db = __db;
        // The insert adapter compiles its INSERT OR REPLACE once and calls bind below for each
        // entity it writes. insertThemes hands it the whole list inside one transaction.
        this.__insertAdapterOfOnlineTheme = new EntityInsertionAdapter<OnlineTheme>(__db) {
            @Override
            protected String createQuery() {
                // There are 40 columns and 40 placeholders. The bind() below fills them by 1-based
                // position in this exact order, so a column added or moved here must be added or
                // moved in bind() too. OR REPLACE overwrites a row with the same key.
                return "INSERT OR REPLACE INTO `online_theme` (`_id`,`aid`,`versionCode`,`name`,`category`,`format`,`status`,`sub_category`,`parent`,`published_time`,`section`,`resourceType`,`thumbnail_urls`,`thumbnail_check_code`,`thumbnail_local_path`,`thumbnail_land_urls`,`thumbnail_land_check_code`,`thumbnail_land_local_path`,`thumbnail_info_urls`,`thumbnail_info_check_code`,`thumbnail_info_local_path`,`resource_urls`,`resource_check_code`,`resource_size`,`resource_local_path`,`resource_local_video_path`,`resource_config_path`,`resource_ai_image_path`,`resource_clock_info`,`resource_difference`,`resource_inspiration_themeName`,`resource_playable_media_uri`,`resource_playable_media_type`,`resource_video_depth_media_uri`,`resource_preview_simplified_path`,`resource_preview_traditional_path`,`resource_preview_eng_path`,`resource_preview_simplifiedLand_path`,`resource_preview_traditionalLand_path`,`resource_preview_engLand_path`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Fills all 40 placeholders for one theme. Nullable text fields become SQL NULL when
            // absent. Format, status, thumbnail, thumbnailLand and resource are dereferenced
            // without a null check, so a theme must carry them before it is inserted.
            // publishedTime and resource size are primitive longs and always bind as numbers.
            @Override
            protected void bind(SupportSQLiteStatement stmt, OnlineTheme value) {
                // Position 1 holds _id, the value that queryThemeById, getThemeStatus and the
                // version update match on. A null id is bound as NULL.
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getId());
                }
                // Position 2 holds aid. queryThemeByAid, deleteThemeByAid and the status update
                // all select rows by this column rather than by _id.
                if (value.getAid() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getAid());
                }
                // versionCode is stored as text with bindString. updateThemeVersion later rewrites
                // it together with published_time.
                if (value.getVersionCode() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getVersionCode());
                }
                if (value.getName() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getName());
                }
                if (value.getCategory() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getCategory());
                }
                // Format is stored as its exact constant name; for example, WallpaperFormat.MP4
                // becomes the text MP4. The read paths map that text back with the matching
                // switch, so both switches must list the same names.
                final String _tmp = __WallpaperFormat_enumToString(value.getFormat());
                stmt.bindString(6, _tmp);
                // Status is stored as its constant name, such as DISUSED. getDisusedThemes filters
                // on that literal text, so the stored spelling and the query literal have to stay
                // identical.
                final String _tmp_1 = __OnlineTheme_ThemeStatus_enumToString(value.getStatus());
                stmt.bindString(7, _tmp_1);
                if (value.getSubCategory() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getSubCategory());
                }
                // Parent and section are optional category values. A null enum is written as SQL
                // NULL, and the read side turns NULL back into null before any string reaches the
                // category switch.
                if (value.getParent() == null) {
                    stmt.bindNull(9);
                } else {
                    final String _tmp_2 = __ThemeCategoryType_enumToString(value.getParent());
                    stmt.bindString(9, _tmp_2);
                }
                // Published time is a primitive long, so this column is always given a number on
                // insert and never NULL.
                stmt.bindLong(10, value.getPublishedTime());
                if (value.getSection() == null) {
                    stmt.bindNull(11);
                } else {
                    final String _tmp_3 = __ThemeCategoryType_enumToString(value.getSection());
                    stmt.bindString(11, _tmp_3);
                }
                // The resource type passes through the shared converter and is stored as an
                // integer. The read paths reverse it with getInt and fromIntToResourceType.
                final int _tmp_4 = __inspirationThemeDataBaseConverter.fromResourceTypeToInt(value.getResourceType());
                stmt.bindLong(12, _tmp_4);
                // The portrait thumbnail fills columns 13 to 15 in the order URLs, check code,
                // local path. Its URL set is flattened to one string by the converter, and a null
                // result from the converter is stored as NULL.
                final FileInfo _tmpThumbnail = value.getThumbnail();
                final String _tmp_5 = __inspirationThemeDataBaseConverter.fromUrlSetToStr(_tmpThumbnail.getUrls());
                if (_tmp_5 == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, _tmp_5);
                }
                if (_tmpThumbnail.getCheckCode() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, _tmpThumbnail.getCheckCode());
                }
                if (_tmpThumbnail.getLocalPath() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, _tmpThumbnail.getLocalPath());
                }
                // The landscape thumbnail fills columns 16 to 18, in the same URLs, check code,
                // local path order as the portrait one.
                final FileInfo _tmpThumbnailLand = value.getThumbnailLand();
                final String _tmp_6 = __inspirationThemeDataBaseConverter.fromUrlSetToStr(_tmpThumbnailLand.getUrls());
                if (_tmp_6 == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, _tmp_6);
                }
                if (_tmpThumbnailLand.getCheckCode() == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, _tmpThumbnailLand.getCheckCode());
                }
                if (_tmpThumbnailLand.getLocalPath() == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindString(18, _tmpThumbnailLand.getLocalPath());
                }
                // Unlike the two thumbnails above, thumbnailInfo may be absent. A null object
                // writes NULL into all three of its columns at once.
                final FileInfo _tmpThumbnailInfo = value.getThumbnailInfo();
                if (_tmpThumbnailInfo != null) {
                    final String _tmp_7 = __inspirationThemeDataBaseConverter.fromUrlSetToStr(_tmpThumbnailInfo.getUrls());
                    if (_tmp_7 == null) {
                        stmt.bindNull(19);
                    } else {
                        stmt.bindString(19, _tmp_7);
                    }
                    if (_tmpThumbnailInfo.getCheckCode() == null) {
                        stmt.bindNull(20);
                    } else {
                        stmt.bindString(20, _tmpThumbnailInfo.getCheckCode());
                    }
                    if (_tmpThumbnailInfo.getLocalPath() == null) {
                        stmt.bindNull(21);
                    } else {
                        stmt.bindString(21, _tmpThumbnailInfo.getLocalPath());
                    }
                } else {
                    // For example, a theme with no thumbnailInfo stores NULL in columns 19, 20 and
                    // 21, and the full reads turn that all-NULL triple back into a null
                    // thumbnailInfo. A present thumbnailInfo whose three bound values are all null
                    // is stored the same way, so it also reads back as null.
                    stmt.bindNull(19);
                    stmt.bindNull(20);
                    stmt.bindNull(21);
                }
                // The resource part fills columns 22 to 40. It writes URLs, check code and size,
                // then the local paths and media fields, then six preview paths, following the
                // order of the column list in createQuery.
                final ThemeFileInfoWithSize _tmpResource = value.getResource();
                final String _tmp_8 = __inspirationThemeDataBaseConverter.fromUrlSetToStr(_tmpResource.getUrls());
                if (_tmp_8 == null) {
                    stmt.bindNull(22);
                } else {
                    stmt.bindString(22, _tmp_8);
                }
                if (_tmpResource.getCheckCode() == null) {
                    stmt.bindNull(23);
                } else {
                    stmt.bindString(23, _tmpResource.getCheckCode());
                }
                // Resource size is a primitive long bound directly. A resource always supplies a
                // numeric size here, and the read side takes it back with getLong without an
                // isNull check.
                stmt.bindLong(24, _tmpResource.getSize());
                if (_tmpResource.getLocalPath() == null) {
                    stmt.bindNull(25);
                } else {
                    stmt.bindString(25, _tmpResource.getLocalPath());
                }
                // Columns 25 to 34 hold the local path, video path, config path, AI image path,
                // clock info, difference, inspiration theme name, playable media URI, playable
                // media type and depth media URI. These are exactly the ten columns that the
                // shared resource path UPDATE sets.
                if (_tmpResource.getLocalVideoPath() == null) {
                    stmt.bindNull(26);
                } else {
                    stmt.bindString(26, _tmpResource.getLocalVideoPath());
                }
                if (_tmpResource.getConfigPath() == null) {
                    stmt.bindNull(27);
                } else {
                    stmt.bindString(27, _tmpResource.getConfigPath());
                }
                if (_tmpResource.getAiImagePath() == null) {
                    stmt.bindNull(28);
                } else {
                    stmt.bindString(28, _tmpResource.getAiImagePath());
                }
                if (_tmpResource.getClockInfo() == null) {
                    stmt.bindNull(29);
                } else {
                    stmt.bindString(29, _tmpResource.getClockInfo());
                }
                if (_tmpResource.getDifference() == null) {
                    stmt.bindNull(30);
                } else {
                    stmt.bindString(30, _tmpResource.getDifference());
                }
                if (_tmpResource.getInspirationThemeName() == null) {
                    stmt.bindNull(31);
                } else {
                    stmt.bindString(31, _tmpResource.getInspirationThemeName());
                }
                if (_tmpResource.getPlayableMediaUri() == null) {
                    stmt.bindNull(32);
                } else {
                    stmt.bindString(32, _tmpResource.getPlayableMediaUri());
                }
                // playableMediaType is a nullable Integer. Null becomes NULL; otherwise the int is
                // widened to a long for bindLong. The reads restore it with getInt after an isNull
                // check, so the null case survives the round trip.
                if (_tmpResource.getPlayableMediaType() == null) {
                    stmt.bindNull(33);
                } else {
                    stmt.bindLong(33, _tmpResource.getPlayableMediaType());
                }
                if (_tmpResource.getVideoDepthMediaUri() == null) {
                    stmt.bindNull(34);
                } else {
                    stmt.bindString(34, _tmpResource.getVideoDepthMediaUri());
                }
                // The six preview paths fill columns 35 to 40. No UPDATE statement in this class
                // sets them, and the 25-column projections used for OnlineThemeItem do not select
                // them. Only the full OnlineTheme reads bring them back.
                if (_tmpResource.getPreviewSimplified() == null) {
                    stmt.bindNull(35);
                } else {
                    stmt.bindString(35, _tmpResource.getPreviewSimplified());
                }
                if (_tmpResource.getPreviewTraditional() == null) {
                    stmt.bindNull(36);
                } else {
                    stmt.bindString(36, _tmpResource.getPreviewTraditional());
                }
                if (_tmpResource.getPreviewEng() == null) {
                    stmt.bindNull(37);
                } else {
                    stmt.bindString(37, _tmpResource.getPreviewEng());
                }
                if (_tmpResource.getPreviewSimplifiedLand() == null) {
                    stmt.bindNull(38);
                } else {
                    stmt.bindString(38, _tmpResource.getPreviewSimplifiedLand());
                }
                if (_tmpResource.getPreviewTraditionalLand() == null) {
                    stmt.bindNull(39);
                } else {
                    stmt.bindString(39, _tmpResource.getPreviewTraditionalLand());
                }
                if (_tmpResource.getPreviewEngLand() == null) {
                    stmt.bindNull(40);
                } else {
                    stmt.bindString(40, _tmpResource.getPreviewEngLand());
                }
            }
        };
        this.__deleteAdapterOfOnlineTheme = new EntityDeletionOrUpdateAdapter<OnlineTheme>(__db) {
            @Override
            protected String createQuery() {
                return "DELETE FROM `online_theme` WHERE `_id` = ?";
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt, OnlineTheme value) {
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getId());
                }
            }
        };
        this.__preparedStmtOfDeleteByAid = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Removes every row whose aid equals the bound value, which can be more than one
                // row. A NULL aid matches nothing, because a comparison with NULL is never true in
                // SQL.
                final String _query = "DELETE FROM online_theme WHERE aid = ?";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateThumbnailPath = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE online_theme SET thumbnail_local_path=? WHERE _id=?";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateThumbnailLandPath = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE online_theme SET thumbnail_land_local_path=? WHERE _id=?";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateResourcePaths = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Only the ten resource columns listed change, for the row whose _id is bound in
                // position 11. Thumbnail, preview, status and category columns are left as they
                // were.
                final String _query = "UPDATE online_theme SET resource_local_path=?, resource_local_video_path=?, resource_config_path=?, resource_ai_image_path=?, resource_clock_info=?, resource_difference=?, resource_inspiration_themeName=?, resource_playable_media_uri=?, resource_playable_media_type=?, resource_video_depth_media_uri=? WHERE _id=?";
                return _query;
            }
        };
        this.__preparedStmtOfUpdatePublishedTime = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Position 1 is the time, 2 the version code and 3 the _id key. updateThemeVersion
                // binds them in that order.
                final String _query = "UPDATE online_theme SET published_time=?, versionCode=? WHERE _id=?";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateStatus = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // The key here is aid, not _id, so one call changes the status of every row
                // sharing that aid. Position 1 is the status text and position 2 the aid.
                return "UPDATE online_theme SET status = ? WHERE aid = ?";
            }
        };
    }

    /**
     * Writes a list of themes as one unit. The true flag selects Room's transaction dispatcher,
     * the block opens a transaction, and the adapter inserts each theme in list order. A theme
     * whose key already exists replaces the stored row. An empty list opens and commits a
     * transaction that changes nothing.
     */
    @Override
    public Object insertThemes(final List<OnlineTheme> themes,
            final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                __db.beginTransaction();
                try {
                    __insertAdapterOfOnlineTheme.insert(themes);
                    // Success is marked only after every theme has been inserted. For example,
                    // with three themes where binding the third throws, setTransactionSuccessful
                    // is never reached and the first two inserts are undone at endTransaction.
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    // endTransaction in finally always closes the transaction. It commits only
                    // when success was marked above and rolls back otherwise.
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    /**
     * Looks up one full OnlineTheme by aid. The argument is bound into a pooled one-argument query
     * before the work goes to Room's query dispatcher (false flag). Inside the callable the cursor
     * is read, mapped and closed, and the pooled query is released in the same finally block.
     * Returns null when no row matches.
     */
    @Override
    public Object queryThemeByAid(final String aid,
            final Continuation<? super OnlineTheme> $completion) {
        final String _sql = "SELECT * FROM online_theme WHERE aid=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null aid is bound as SQL NULL. Since aid=NULL is never true in SQL, such a call finds
        // no row and returns null.
        if (aid == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, aid);
        }
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<OnlineTheme>() {
            @Override
            public OnlineTheme call() throws Exception {
                // The false argument asks DBUtil not to copy the cursor into memory first. Rows
                // are read directly from the live cursor, which must then be closed in the finally
                // below.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // SELECT * leaves the column order to the table definition, so each index is
                    // looked up by name. A missing column throws here instead of silently mapping
                    // the wrong data.
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
                    final int _cursorIndexOfAid = CursorUtil.getColumnIndexOrThrow(_cursor, "aid");
                    final int _cursorIndexOfVersionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "versionCode");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
                    final int _cursorIndexOfFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "format");
                    final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
                    final int _cursorIndexOfSubCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "sub_category");
                    final int _cursorIndexOfParent = CursorUtil.getColumnIndexOrThrow(_cursor, "parent");
                    final int _cursorIndexOfPublishedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "published_time");
                    final int _cursorIndexOfSection = CursorUtil.getColumnIndexOrThrow(_cursor, "section");
                    final int _cursorIndexOfResourceType = CursorUtil.getColumnIndexOrThrow(_cursor, "resourceType");
                    // Suffixes _1, _2 and _3 tell apart the four file groups that reuse the names
                    // urls, check code and local path. The plain name is the thumbnail, _1 the
                    // landscape thumbnail, _2 the thumbnail info and _3 the resource.
                    final int _cursorIndexOfUrls = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail_urls");
                    final int _cursorIndexOfCheckCode = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail_check_code");
                    final int _cursorIndexOfLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail_local_path");
                    final int _cursorIndexOfUrls_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail_land_urls");
                    final int _cursorIndexOfCheckCode_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail_land_check_code");
                    final int _cursorIndexOfLocalPath_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail_land_local_path");
                    final int _cursorIndexOfUrls_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail_info_urls");
                    final int _cursorIndexOfCheckCode_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail_info_check_code");
                    final int _cursorIndexOfLocalPath_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail_info_local_path");
                    final int _cursorIndexOfUrls_3 = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_urls");
                    final int _cursorIndexOfCheckCode_3 = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_check_code");
                    final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_size");
                    final int _cursorIndexOfLocalPath_3 = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_local_path");
                    final int _cursorIndexOfLocalVideoPath = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_local_video_path");
                    final int _cursorIndexOfConfigPath = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_config_path");
                    final int _cursorIndexOfAiImagePath = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_ai_image_path");
                    final int _cursorIndexOfClockInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_clock_info");
                    final int _cursorIndexOfDifference = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_difference");
                    final int _cursorIndexOfInspirationThemeName = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_inspiration_themeName");
                    final int _cursorIndexOfPlayableMediaUri = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_playable_media_uri");
                    final int _cursorIndexOfPlayableMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_playable_media_type");
                    final int _cursorIndexOfVideoDepthMediaUri = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_video_depth_media_uri");
                    final int _cursorIndexOfPreviewSimplified = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_preview_simplified_path");
                    final int _cursorIndexOfPreviewTraditional = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_preview_traditional_path");
                    final int _cursorIndexOfPreviewEng = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_preview_eng_path");
                    final int _cursorIndexOfPreviewSimplifiedLand = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_preview_simplifiedLand_path");
                    final int _cursorIndexOfPreviewTraditionalLand = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_preview_traditionalLand_path");
                    final int _cursorIndexOfPreviewEngLand = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_preview_engLand_path");
                    final OnlineTheme _result;
                    // Only the first row is mapped. If several rows share the aid the rest are
                    // ignored, and with no ORDER BY it is up to SQLite which row comes first.
                    if (_cursor.moveToFirst()) {
                        // Each nullable text column is checked with isNull before getString, so a
                        // NULL column yields null instead of depending on how the cursor treats
                        // getString on NULL.
                        final String _tmpId;
                        if (_cursor.isNull(_cursorIndexOfId)) {
                            _tmpId = null;
                        } else {
                            _tmpId = _cursor.getString(_cursorIndexOfId);
                        }
                        final String _tmpAid;
                        if (_cursor.isNull(_cursorIndexOfAid)) {
                            _tmpAid = null;
                        } else {
                            _tmpAid = _cursor.getString(_cursorIndexOfAid);
                        }
                        final String _tmpVersionCode;
                        if (_cursor.isNull(_cursorIndexOfVersionCode)) {
                            _tmpVersionCode = null;
                        } else {
                            _tmpVersionCode = _cursor.getString(_cursorIndexOfVersionCode);
                        }
                        final String _tmpName;
                        if (_cursor.isNull(_cursorIndexOfName)) {
                            _tmpName = null;
                        } else {
                            _tmpName = _cursor.getString(_cursorIndexOfName);
                        }
                        final String _tmpCategory;
                        if (_cursor.isNull(_cursorIndexOfCategory)) {
                            _tmpCategory = null;
                        } else {
                            _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
                        }
                        // Format and status are read without an isNull check and go straight into
                        // the string switches. These columns must hold one of the names those
                        // switches list; any other text throws IllegalArgumentException.
                        final WallpaperFormat _tmpFormat;
                        final String _tmp;
                        _tmp = _cursor.getString(_cursorIndexOfFormat);
                        _tmpFormat = __WallpaperFormat_stringToEnum(_tmp);
                        final OnlineTheme.ThemeStatus _tmpStatus;
                        final String _tmp_1;
                        _tmp_1 = _cursor.getString(_cursorIndexOfStatus);
                        _tmpStatus = __OnlineTheme_ThemeStatus_stringToEnum(_tmp_1);
                        final String _tmpSubCategory;
                        if (_cursor.isNull(_cursorIndexOfSubCategory)) {
                            _tmpSubCategory = null;
                        } else {
                            _tmpSubCategory = _cursor.getString(_cursorIndexOfSubCategory);
                        }
                        // Parent and section are nullable. NULL gives null; otherwise the stored
                        // name goes through the category switch, which both fields share.
                        final ThemeCategoryType _tmpParent;
                        if (_cursor.isNull(_cursorIndexOfParent)) {
                            _tmpParent = null;
                        } else {
                            final String _tmp_2;
                            _tmp_2 = _cursor.getString(_cursorIndexOfParent);
                            _tmpParent = __ThemeCategoryType_stringToEnum(_tmp_2);
                        }
                        final long _tmpPublishedTime;
                        // published_time is read with getLong and no isNull check. This matches
                        // the primitive long written on insert and by updateThemeVersion.
                        _tmpPublishedTime = _cursor.getLong(_cursorIndexOfPublishedTime);
                        final ThemeCategoryType _tmpSection;
                        if (_cursor.isNull(_cursorIndexOfSection)) {
                            _tmpSection = null;
                        } else {
                            final String _tmp_3;
                            _tmp_3 = _cursor.getString(_cursorIndexOfSection);
                            _tmpSection = __ThemeCategoryType_stringToEnum(_tmp_3);
                        }
                        // The stored int is turned back into a ResourceType by the shared
                        // converter, reversing the fromResourceTypeToInt call made on insert.
                        final ResourceType _tmpResourceType;
                        final int _tmp_4;
                        _tmp_4 = _cursor.getInt(_cursorIndexOfResourceType);
                        _tmpResourceType = __inspirationThemeDataBaseConverter.fromIntToResourceType(_tmp_4);
                        // A URL column may be NULL. Either way the null or the stored string is
                        // passed to fromStrToUrlSet, so the converter decides what a NULL becomes.
                        final UrlSet _tmpThumbnailUrls;
                        final String _tmp_5;
                        if (_cursor.isNull(_cursorIndexOfUrls)) {
                            _tmp_5 = null;
                        } else {
                            _tmp_5 = _cursor.getString(_cursorIndexOfUrls);
                        }
                        _tmpThumbnailUrls = __inspirationThemeDataBaseConverter.fromStrToUrlSet(_tmp_5);
                        final String _tmpThumbnailCheckCode;
                        if (_cursor.isNull(_cursorIndexOfCheckCode)) {
                            _tmpThumbnailCheckCode = null;
                        } else {
                            _tmpThumbnailCheckCode = _cursor.getString(_cursorIndexOfCheckCode);
                        }
                        final String _tmpThumbnailLocalPath;
                        if (_cursor.isNull(_cursorIndexOfLocalPath)) {
                            _tmpThumbnailLocalPath = null;
                        } else {
                            _tmpThumbnailLocalPath = _cursor.getString(_cursorIndexOfLocalPath);
                        }
                        // The thumbnail is always rebuilt as a FileInfo, even when its three
                        // columns are all NULL. This mirrors the insert side, which requires a
                        // thumbnail object.
                        final FileInfo _tmpThumbnail;
                        _tmpThumbnail = new FileInfo(_tmpThumbnailUrls,_tmpThumbnailCheckCode,_tmpThumbnailLocalPath);
                        final UrlSet _tmpThumbnailLandUrls;
                        final String _tmp_6;
                        if (_cursor.isNull(_cursorIndexOfUrls_1)) {
                            _tmp_6 = null;
                        } else {
                            _tmp_6 = _cursor.getString(_cursorIndexOfUrls_1);
                        }
                        _tmpThumbnailLandUrls = __inspirationThemeDataBaseConverter.fromStrToUrlSet(_tmp_6);
                        final String _tmpThumbnailLandCheckCode;
                        if (_cursor.isNull(_cursorIndexOfCheckCode_1)) {
                            _tmpThumbnailLandCheckCode = null;
                        } else {
                            _tmpThumbnailLandCheckCode = _cursor.getString(_cursorIndexOfCheckCode_1);
                        }
                        final String _tmpThumbnailLandLocalPath;
                        if (_cursor.isNull(_cursorIndexOfLocalPath_1)) {
                            _tmpThumbnailLandLocalPath = null;
                        } else {
                            _tmpThumbnailLandLocalPath = _cursor.getString(_cursorIndexOfLocalPath_1);
                        }
                        final FileInfo _tmpThumbnailLand;
                        _tmpThumbnailLand = new FileInfo(_tmpThumbnailLandUrls,_tmpThumbnailLandCheckCode,_tmpThumbnailLandLocalPath);
                        // thumbnailInfo is the only optional file group. It becomes null only when
                        // URLs, check code and local path are all NULL; any single non-NULL column
                        // produces a FileInfo. For example, a row with only a local path stored
                        // gives a FileInfo with URLs from fromStrToUrlSet(null), a null check code
                        // and that path.
                        final FileInfo _tmpThumbnailInfo;
                        if (_cursor.isNull(_cursorIndexOfUrls_2) && _cursor.isNull(_cursorIndexOfCheckCode_2) && _cursor.isNull(_cursorIndexOfLocalPath_2)) {
                            _tmpThumbnailInfo = null;
                        } else {
                            final UrlSet _tmpThumbnailInfoUrls;
                            final String _tmp_7;
                            if (_cursor.isNull(_cursorIndexOfUrls_2)) {
                                _tmp_7 = null;
                            } else {
                                _tmp_7 = _cursor.getString(_cursorIndexOfUrls_2);
                            }
                            _tmpThumbnailInfoUrls = __inspirationThemeDataBaseConverter.fromStrToUrlSet(_tmp_7);
                            final String _tmpThumbnailInfoCheckCode;
                            if (_cursor.isNull(_cursorIndexOfCheckCode_2)) {
                                _tmpThumbnailInfoCheckCode = null;
                            } else {
                                _tmpThumbnailInfoCheckCode = _cursor.getString(_cursorIndexOfCheckCode_2);
                            }
                            final String _tmpThumbnailInfoLocalPath;
                            if (_cursor.isNull(_cursorIndexOfLocalPath_2)) {
                                _tmpThumbnailInfoLocalPath = null;
                            } else {
                                _tmpThumbnailInfoLocalPath = _cursor.getString(_cursorIndexOfLocalPath_2);
                            }
                            _tmpThumbnailInfo = new FileInfo(_tmpThumbnailInfoUrls,_tmpThumbnailInfoCheckCode,_tmpThumbnailInfoLocalPath);
                        }
                        final UrlSet _tmpResourceUrls;
                        final String _tmp_8;
                        if (_cursor.isNull(_cursorIndexOfUrls_3)) {
                            _tmp_8 = null;
                        } else {
                            _tmp_8 = _cursor.getString(_cursorIndexOfUrls_3);
                        }
                        _tmpResourceUrls = __inspirationThemeDataBaseConverter.fromStrToUrlSet(_tmp_8);
                        final String _tmpResourceCheckCode;
                        if (_cursor.isNull(_cursorIndexOfCheckCode_3)) {
                            _tmpResourceCheckCode = null;
                        } else {
                            _tmpResourceCheckCode = _cursor.getString(_cursorIndexOfCheckCode_3);
                        }
                        // Resource size is read with getLong and no isNull check, matching the
                        // insert side where size is a primitive long.
                        final long _tmpSize;
                        _tmpSize = _cursor.getLong(_cursorIndexOfSize);
                        final String _tmpLocalPath;
                        if (_cursor.isNull(_cursorIndexOfLocalPath_3)) {
                            _tmpLocalPath = null;
                        } else {
                            _tmpLocalPath = _cursor.getString(_cursorIndexOfLocalPath_3);
                        }
                        final String _tmpLocalVideoPath;
                        if (_cursor.isNull(_cursorIndexOfLocalVideoPath)) {
                            _tmpLocalVideoPath = null;
                        } else {
                            _tmpLocalVideoPath = _cursor.getString(_cursorIndexOfLocalVideoPath);
                        }
                        final String _tmpConfigPath;
                        if (_cursor.isNull(_cursorIndexOfConfigPath)) {
                            _tmpConfigPath = null;
                        } else {
                            _tmpConfigPath = _cursor.getString(_cursorIndexOfConfigPath);
                        }
                        final String _tmpAiImagePath;
                        if (_cursor.isNull(_cursorIndexOfAiImagePath)) {
                            _tmpAiImagePath = null;
                        } else {
                            _tmpAiImagePath = _cursor.getString(_cursorIndexOfAiImagePath);
                        }
                        final String _tmpClockInfo;
                        if (_cursor.isNull(_cursorIndexOfClockInfo)) {
                            _tmpClockInfo = null;
                        } else {
                            _tmpClockInfo = _cursor.getString(_cursorIndexOfClockInfo);
                        }
                        final String _tmpDifference;
                        if (_cursor.isNull(_cursorIndexOfDifference)) {
                            _tmpDifference = null;
                        } else {
                            _tmpDifference = _cursor.getString(_cursorIndexOfDifference);
                        }
                        final String _tmpInspirationThemeName;
                        if (_cursor.isNull(_cursorIndexOfInspirationThemeName)) {
                            _tmpInspirationThemeName = null;
                        } else {
                            _tmpInspirationThemeName = _cursor.getString(_cursorIndexOfInspirationThemeName);
                        }
                        final String _tmpPlayableMediaUri;
                        if (_cursor.isNull(_cursorIndexOfPlayableMediaUri)) {
                            _tmpPlayableMediaUri = null;
                        } else {
                            _tmpPlayableMediaUri = _cursor.getString(_cursorIndexOfPlayableMediaUri);
                        }
                        // playableMediaType is kept as a nullable Integer, so an unset type stays
                        // null instead of turning into 0.
                        final Integer _tmpPlayableMediaType;
                        if (_cursor.isNull(_cursorIndexOfPlayableMediaType)) {
                            _tmpPlayableMediaType = null;
                        } else {
                            _tmpPlayableMediaType = _cursor.getInt(_cursorIndexOfPlayableMediaType);
                        }
                        final String _tmpVideoDepthMediaUri;
                        if (_cursor.isNull(_cursorIndexOfVideoDepthMediaUri)) {
                            _tmpVideoDepthMediaUri = null;
                        } else {
                            _tmpVideoDepthMediaUri = _cursor.getString(_cursorIndexOfVideoDepthMediaUri);
                        }
                        final String _tmpPreviewSimplified;
                        if (_cursor.isNull(_cursorIndexOfPreviewSimplified)) {
                            _tmpPreviewSimplified = null;
                        } else {
                            _tmpPreviewSimplified = _cursor.getString(_cursorIndexOfPreviewSimplified);
                        }
                        final String _tmpPreviewTraditional;
                        if (_cursor.isNull(_cursorIndexOfPreviewTraditional)) {
                            _tmpPreviewTraditional = null;
                        } else {
                            _tmpPreviewTraditional = _cursor.getString(_cursorIndexOfPreviewTraditional);
                        }
                        final String _tmpPreviewEng;
                        if (_cursor.isNull(_cursorIndexOfPreviewEng)) {
                            _tmpPreviewEng = null;
                        } else {
                            _tmpPreviewEng = _cursor.getString(_cursorIndexOfPreviewEng);
                        }
                        final String _tmpPreviewSimplifiedLand;
                        if (_cursor.isNull(_cursorIndexOfPreviewSimplifiedLand)) {
                            _tmpPreviewSimplifiedLand = null;
                        } else {
                            _tmpPreviewSimplifiedLand = _cursor.getString(_cursorIndexOfPreviewSimplifiedLand);
                        }
                        final String _tmpPreviewTraditionalLand;
                        if (_cursor.isNull(_cursorIndexOfPreviewTraditionalLand)) {
                            _tmpPreviewTraditionalLand = null;
                        } else {
                            _tmpPreviewTraditionalLand = _cursor.getString(_cursorIndexOfPreviewTraditionalLand);
                        }
                        final String _tmpPreviewEngLand;
                        if (_cursor.isNull(_cursorIndexOfPreviewEngLand)) {
                            _tmpPreviewEngLand = null;
                        } else {
                            _tmpPreviewEngLand = _cursor.getString(_cursorIndexOfPreviewEngLand);
                        }
                        // Resource values are passed in ThemeFileInfoWithSize constructor order.
                        // Many of these arguments are Strings, so swapping two of them still
                        // compiles but moves data into the wrong field; keep this order in step
                        // with the constructor.
                        final ThemeFileInfoWithSize _tmpResource;
                        _tmpResource = new ThemeFileInfoWithSize(_tmpResourceUrls,_tmpResourceCheckCode,_tmpSize,_tmpLocalPath,_tmpLocalVideoPath,_tmpConfigPath,_tmpAiImagePath,_tmpClockInfo,_tmpDifference,_tmpInspirationThemeName,_tmpPlayableMediaUri,_tmpPlayableMediaType,_tmpVideoDepthMediaUri,_tmpPreviewSimplified,_tmpPreviewTraditional,_tmpPreviewEng,_tmpPreviewSimplifiedLand,_tmpPreviewTraditionalLand,_tmpPreviewEngLand);
                        // The OnlineTheme constructor takes section and resourceType last, after
                        // the resource. The insert adapter binds those two at columns 11 and 12,
                        // so the positions on the two sides do not mirror each other.
                        _result = new OnlineTheme(_tmpId,_tmpAid,_tmpVersionCode,_tmpName,_tmpCategory,_tmpFormat,_tmpStatus,_tmpSubCategory,_tmpParent,_tmpPublishedTime,_tmpThumbnail,_tmpThumbnailLand,_tmpThumbnailInfo,_tmpResource,_tmpSection,_tmpResourceType);
                    } else {
                        // When no row matches, the result is null rather than an exception, and
                        // the suspending caller receives that null.
                        _result = null;
                    }
                    return _result;
                } finally {
                    // Closing the cursor and releasing the pooled query both happen in finally, so
                    // they run even when a conversion throws. The query object must not be used
                    // after release.
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    /**
     * Reads the lighter OnlineThemeItem for one _id. It selects 25 named columns, leaving out
     * check codes, category fields, published time and preview paths. Returns null when no row has
     * that _id.
     */
    @Override
    public Object queryThemeById(final String id,
            final Continuation<? super OnlineThemeItem> $completion) {
        // This select list fixes the column positions. The index constants below follow its order
        // exactly, so editing the list means editing those constants too.
        final String _sql = "SELECT _id, aid, name, format, status, sub_category, thumbnail_urls, thumbnail_local_path, thumbnail_land_urls, thumbnail_land_local_path, thumbnail_info_urls, thumbnail_info_local_path, resource_size, resource_local_path, resource_local_video_path, versionCode, resourceType, resource_config_path, resource_ai_image_path, resource_clock_info, resource_difference, resource_inspiration_themeName,resource_playable_media_uri, resource_playable_media_type, resource_video_depth_media_uri FROM online_theme WHERE _id=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null id is bound as NULL and matches no row, which gives a null result.
        if (id == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, id);
        }
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<OnlineThemeItem>() {
            @Override
            public OnlineThemeItem call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Positions are constants rather than name lookups because the select list is
                    // written out. For example, thumbnail_land_local_path is the tenth name in the
                    // list, so its constant is 9; inserting a column earlier in the list would
                    // shift every later constant by one.
                    final int _cursorIndexOfId = 0;
                    final int _cursorIndexOfAid = 1;
                    final int _cursorIndexOfName = 2;
                    final int _cursorIndexOfFormat = 3;
                    final int _cursorIndexOfStatus = 4;
                    final int _cursorIndexOfSubCategory = 5;
                    final int _cursorIndexOfUrls = 6;
                    final int _cursorIndexOfLocalPath = 7;
                    final int _cursorIndexOfUrls_1 = 8;
                    final int _cursorIndexOfLocalPath_1 = 9;
                    final int _cursorIndexOfUrls_2 = 10;
                    final int _cursorIndexOfLocalPath_2 = 11;
                    final int _cursorIndexOfSize = 12;
                    final int _cursorIndexOfLocalPath_3 = 13;
                    final int _cursorIndexOfLocalVideoPath = 14;
                    final int _cursorIndexOfVersionCode = 15;
                    final int _cursorIndexOfResourceType = 16;
                    final int _cursorIndexOfConfigPath = 17;
                    final int _cursorIndexOfAiImagePath = 18;
                    final int _cursorIndexOfClockInfo = 19;
                    final int _cursorIndexOfDifference = 20;
                    final int _cursorIndexOfInspirationThemeName = 21;
                    final int _cursorIndexOfPlayableMediaUri = 22;
                    final int _cursorIndexOfPlayableMediaType = 23;
                    final int _cursorIndexOfVideoDepthMediaUri = 24;
                    final OnlineThemeItem _result;
                    // moveToFirst returns false when no row has this _id, and the method then
                    // returns null.
                    if (_cursor.moveToFirst()) {
                        final String _tmpId;
                        if (_cursor.isNull(_cursorIndexOfId)) {
                            _tmpId = null;
                        } else {
                            _tmpId = _cursor.getString(_cursorIndexOfId);
                        }
                        final String _tmpAid;
                        if (_cursor.isNull(_cursorIndexOfAid)) {
                            _tmpAid = null;
                        } else {
                            _tmpAid = _cursor.getString(_cursorIndexOfAid);
                        }
                        final String _tmpName;
                        if (_cursor.isNull(_cursorIndexOfName)) {
                            _tmpName = null;
                        } else {
                            _tmpName = _cursor.getString(_cursorIndexOfName);
                        }
                        final WallpaperFormat _tmpFormat;
                        final String _tmp;
                        _tmp = _cursor.getString(_cursorIndexOfFormat);
                        // As in the full read, format and status have no null check and pass
                        // straight to the string switches.
                        _tmpFormat = __WallpaperFormat_stringToEnum(_tmp);
                        final OnlineTheme.ThemeStatus _tmpStatus;
                        final String _tmp_1;
                        _tmp_1 = _cursor.getString(_cursorIndexOfStatus);
                        _tmpStatus = __OnlineTheme_ThemeStatus_stringToEnum(_tmp_1);
                        final String _tmpSubCategory;
                        if (_cursor.isNull(_cursorIndexOfSubCategory)) {
                            _tmpSubCategory = null;
                        } else {
                            _tmpSubCategory = _cursor.getString(_cursorIndexOfSubCategory);
                        }
                        // The item keeps each thumbnail's URL set and local path as separate
                        // fields, not as a FileInfo. Check codes are not selected for this
                        // projection.
                        final String _tmpThumbnailUrls;
                        if (_cursor.isNull(_cursorIndexOfUrls)) {
                            _tmpThumbnailUrls = null;
                        } else {
                            _tmpThumbnailUrls = _cursor.getString(_cursorIndexOfUrls);
                        }
                        final UrlSet _tmpThumbnail;
                        _tmpThumbnail = __inspirationThemeDataBaseConverter.fromStrToUrlSet(_tmpThumbnailUrls);
                        final String _tmpThumbnailLocalPath;
                        if (_cursor.isNull(_cursorIndexOfLocalPath)) {
                            _tmpThumbnailLocalPath = null;
                        } else {
                            _tmpThumbnailLocalPath = _cursor.getString(_cursorIndexOfLocalPath);
                        }
                        final String _tmpThumbnailLandUrls;
                        if (_cursor.isNull(_cursorIndexOfUrls_1)) {
                            _tmpThumbnailLandUrls = null;
                        } else {
                            _tmpThumbnailLandUrls = _cursor.getString(_cursorIndexOfUrls_1);
                        }
                        final UrlSet _tmpThumbnailLand;
                        _tmpThumbnailLand = __inspirationThemeDataBaseConverter.fromStrToUrlSet(_tmpThumbnailLandUrls);
                        final String _tmpThumbnailLandLocalPath;
                        if (_cursor.isNull(_cursorIndexOfLocalPath_1)) {
                            _tmpThumbnailLandLocalPath = null;
                        } else {
                            _tmpThumbnailLandLocalPath = _cursor.getString(_cursorIndexOfLocalPath_1);
                        }
                        // Unlike the full OnlineTheme read, thumbnailInfo here is never collapsed
                        // to null as a whole. Its URL string goes through the converter even when
                        // NULL, and its local path is kept as a separate field.
                        final String _tmpThumbnailInfoUrls;
                        if (_cursor.isNull(_cursorIndexOfUrls_2)) {
                            _tmpThumbnailInfoUrls = null;
                        } else {
                            _tmpThumbnailInfoUrls = _cursor.getString(_cursorIndexOfUrls_2);
                        }
                        final UrlSet _tmpThumbnailInfo;
                        _tmpThumbnailInfo = __inspirationThemeDataBaseConverter.fromStrToUrlSet(_tmpThumbnailInfoUrls);
                        final String _tmpThumbnailInfoLocalPath;
                        if (_cursor.isNull(_cursorIndexOfLocalPath_2)) {
                            _tmpThumbnailInfoLocalPath = null;
                        } else {
                            _tmpThumbnailInfoLocalPath = _cursor.getString(_cursorIndexOfLocalPath_2);
                        }
                        final long _tmpResourceSize;
                        // resource_size at position 12 is read as a long without a null check, as
                        // in the full read.
                        _tmpResourceSize = _cursor.getLong(_cursorIndexOfSize);
                        final String _tmpResourceLocalPath;
                        if (_cursor.isNull(_cursorIndexOfLocalPath_3)) {
                            _tmpResourceLocalPath = null;
                        } else {
                            _tmpResourceLocalPath = _cursor.getString(_cursorIndexOfLocalPath_3);
                        }
                        final String _tmpResourceLocalVideoPath;
                        if (_cursor.isNull(_cursorIndexOfLocalVideoPath)) {
                            _tmpResourceLocalVideoPath = null;
                        } else {
                            _tmpResourceLocalVideoPath = _cursor.getString(_cursorIndexOfLocalVideoPath);
                        }
                        // versionCode sits at position 15 in the select list, after the resource
                        // paths. The constructor below takes it near the end, together with
                        // resourceType.
                        final String _tmpVersionCode;
                        if (_cursor.isNull(_cursorIndexOfVersionCode)) {
                            _tmpVersionCode = null;
                        } else {
                            _tmpVersionCode = _cursor.getString(_cursorIndexOfVersionCode);
                        }
                        final ResourceType _tmpResourceType;
                        final int _tmp_2;
                        _tmp_2 = _cursor.getInt(_cursorIndexOfResourceType);
                        _tmpResourceType = __inspirationThemeDataBaseConverter.fromIntToResourceType(_tmp_2);
                        final String _tmpResourceConfigPath;
                        if (_cursor.isNull(_cursorIndexOfConfigPath)) {
                            _tmpResourceConfigPath = null;
                        } else {
                            _tmpResourceConfigPath = _cursor.getString(_cursorIndexOfConfigPath);
                        }
                        final String _tmpResourceAiImagePath;
                        if (_cursor.isNull(_cursorIndexOfAiImagePath)) {
                            _tmpResourceAiImagePath = null;
                        } else {
                            _tmpResourceAiImagePath = _cursor.getString(_cursorIndexOfAiImagePath);
                        }
                        final String _tmpResourceClockInfo;
                        if (_cursor.isNull(_cursorIndexOfClockInfo)) {
                            _tmpResourceClockInfo = null;
                        } else {
                            _tmpResourceClockInfo = _cursor.getString(_cursorIndexOfClockInfo);
                        }
                        final String _tmpResourceDifference;
                        if (_cursor.isNull(_cursorIndexOfDifference)) {
                            _tmpResourceDifference = null;
                        } else {
                            _tmpResourceDifference = _cursor.getString(_cursorIndexOfDifference);
                        }
                        final String _tmpResourceInspirationThemeName;
                        if (_cursor.isNull(_cursorIndexOfInspirationThemeName)) {
                            _tmpResourceInspirationThemeName = null;
                        } else {
                            _tmpResourceInspirationThemeName = _cursor.getString(_cursorIndexOfInspirationThemeName);
                        }
                        final String _tmpResourcePlayableMediaUri;
                        if (_cursor.isNull(_cursorIndexOfPlayableMediaUri)) {
                            _tmpResourcePlayableMediaUri = null;
                        } else {
                            _tmpResourcePlayableMediaUri = _cursor.getString(_cursorIndexOfPlayableMediaUri);
                        }
                        final Integer _tmpResourcePlayableMediaType;
                        if (_cursor.isNull(_cursorIndexOfPlayableMediaType)) {
                            _tmpResourcePlayableMediaType = null;
                        } else {
                            _tmpResourcePlayableMediaType = _cursor.getInt(_cursorIndexOfPlayableMediaType);
                        }
                        final String _tmpResourceVideoDepthMediaUri;
                        if (_cursor.isNull(_cursorIndexOfVideoDepthMediaUri)) {
                            _tmpResourceVideoDepthMediaUri = null;
                        } else {
                            _tmpResourceVideoDepthMediaUri = _cursor.getString(_cursorIndexOfVideoDepthMediaUri);
                        }
                        // Constructor order differs from select order: config path through depth
                        // media URI come right after the local video path, and versionCode and
                        // resourceType come last.
                        _result = new OnlineThemeItem(_tmpId,_tmpAid,_tmpName,_tmpFormat,_tmpStatus,_tmpSubCategory,_tmpThumbnail,_tmpThumbnailLocalPath,_tmpThumbnailLand,_tmpThumbnailLandLocalPath,_tmpThumbnailInfo,_tmpThumbnailInfoLocalPath,_tmpResourceSize,_tmpResourceLocalPath,_tmpResourceLocalVideoPath,_tmpResourceConfigPath,_tmpResourceAiImagePath,_tmpResourceClockInfo,_tmpResourceDifference,_tmpResourceInspirationThemeName,_tmpResourcePlayableMediaUri,_tmpResourcePlayableMediaType,_tmpResourceVideoDepthMediaUri,_tmpVersionCode,_tmpResourceType);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    // The pooled query is released once this single lookup has finished with its
                    // cursor.
                    _statement.release();
                }
            }
        }, $completion);
    }

    /**
     * Returns a Flow of every theme as an OnlineThemeItem. Room watches the online_theme table and
     * reruns the callable whenever that table is written, emitting a fresh list each time. The
     * query has no ORDER BY, so row order is left to SQLite.
     */
    @Override
    public Flow<List<OnlineThemeItem>> observeAllThemes() {
        final String _sql = "SELECT _id, aid, name, format, status, sub_category, thumbnail_urls, thumbnail_local_path, thumbnail_land_urls, thumbnail_land_local_path, thumbnail_info_urls, thumbnail_info_local_path, resource_size, resource_local_path, resource_local_video_path, versionCode, resourceType, resource_config_path, resource_ai_image_path, resource_clock_info, resource_difference, resource_inspiration_themeName, resource_playable_media_uri, resource_playable_media_type, resource_video_depth_media_uri FROM online_theme";
        // The query takes no arguments. The same pooled query object serves every rerun of the
        // callable, so it cannot be released at the end of one run.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // The false flag means the query does not run inside a transaction. Only writes to the
        // tables named in this array trigger a new emission.
        return CoroutinesRoom.createFlow(__db, false, new String[] {"online_theme"}, new Callable<List<OnlineThemeItem>>() {
            @Override
            public List<OnlineThemeItem> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Positions match this query's select list, which names the same 25 columns in
                    // the same order as queryThemeById but has no WHERE clause.
                    final int _cursorIndexOfId = 0;
                    final int _cursorIndexOfAid = 1;
                    final int _cursorIndexOfName = 2;
                    final int _cursorIndexOfFormat = 3;
                    final int _cursorIndexOfStatus = 4;
                    final int _cursorIndexOfSubCategory = 5;
                    final int _cursorIndexOfUrls = 6;
                    final int _cursorIndexOfLocalPath = 7;
                    final int _cursorIndexOfUrls_1 = 8;
                    final int _cursorIndexOfLocalPath_1 = 9;
                    final int _cursorIndexOfUrls_2 = 10;
                    final int _cursorIndexOfLocalPath_2 = 11;
                    final int _cursorIndexOfSize = 12;
                    final int _cursorIndexOfLocalPath_3 = 13;
                    final int _cursorIndexOfLocalVideoPath = 14;
                    final int _cursorIndexOfVersionCode = 15;
                    final int _cursorIndexOfResourceType = 16;
                    final int _cursorIndexOfConfigPath = 17;
                    final int _cursorIndexOfAiImagePath = 18;
                    final int _cursorIndexOfClockInfo = 19;
                    final int _cursorIndexOfDifference = 20;
                    final int _cursorIndexOfInspirationThemeName = 21;
                    final int _cursorIndexOfPlayableMediaUri = 22;
                    final int _cursorIndexOfPlayableMediaType = 23;
                    final int _cursorIndexOfVideoDepthMediaUri = 24;
                    // The list is presized to the row count. With no rows the loop body never
                    // runs, and an empty list, not null, is emitted.
                    final List<OnlineThemeItem> _result = new ArrayList<OnlineThemeItem>(_cursor.getCount());
                    // moveToNext starts before the first row, so the loop visits every row exactly
                    // once, including the first.
                    while (_cursor.moveToNext()) {
                        final OnlineThemeItem _item;
                        final String _tmpId;
                        if (_cursor.isNull(_cursorIndexOfId)) {
                            _tmpId = null;
                        } else {
                            _tmpId = _cursor.getString(_cursorIndexOfId);
                        }
                        final String _tmpAid;
                        if (_cursor.isNull(_cursorIndexOfAid)) {
                            _tmpAid = null;
                        } else {
                            _tmpAid = _cursor.getString(_cursorIndexOfAid);
                        }
                        final String _tmpName;
                        if (_cursor.isNull(_cursorIndexOfName)) {
                            _tmpName = null;
                        } else {
                            _tmpName = _cursor.getString(_cursorIndexOfName);
                        }
                        final WallpaperFormat _tmpFormat;
                        final String _tmp;
                        _tmp = _cursor.getString(_cursorIndexOfFormat);
                        _tmpFormat = __WallpaperFormat_stringToEnum(_tmp);
                        final OnlineTheme.ThemeStatus _tmpStatus;
                        final String _tmp_1;
                        _tmp_1 = _cursor.getString(_cursorIndexOfStatus);
                        _tmpStatus = __OnlineTheme_ThemeStatus_stringToEnum(_tmp_1);
                        final String _tmpSubCategory;
                        if (_cursor.isNull(_cursorIndexOfSubCategory)) {
                            _tmpSubCategory = null;
                        } else {
                            _tmpSubCategory = _cursor.getString(_cursorIndexOfSubCategory);
                        }
                        final String _tmpThumbnailUrls;
                        if (_cursor.isNull(_cursorIndexOfUrls)) {
                            _tmpThumbnailUrls = null;
                        } else {
                            _tmpThumbnailUrls = _cursor.getString(_cursorIndexOfUrls);
                        }
                        final UrlSet _tmpThumbnail;
                        _tmpThumbnail = __inspirationThemeDataBaseConverter.fromStrToUrlSet(_tmpThumbnailUrls);
                        final String _tmpThumbnailLocalPath;
                        if (_cursor.isNull(_cursorIndexOfLocalPath)) {
                            _tmpThumbnailLocalPath = null;
                        } else {
                            _tmpThumbnailLocalPath = _cursor.getString(_cursorIndexOfLocalPath);
                        }
                        final String _tmpThumbnailLandUrls;
                        if (_cursor.isNull(_cursorIndexOfUrls_1)) {
                            _tmpThumbnailLandUrls = null;
                        } else {
                            _tmpThumbnailLandUrls = _cursor.getString(_cursorIndexOfUrls_1);
                        }
                        final UrlSet _tmpThumbnailLand;
                        _tmpThumbnailLand = __inspirationThemeDataBaseConverter.fromStrToUrlSet(_tmpThumbnailLandUrls);
                        final String _tmpThumbnailLandLocalPath;
                        if (_cursor.isNull(_cursorIndexOfLocalPath_1)) {
                            _tmpThumbnailLandLocalPath = null;
                        } else {
                            _tmpThumbnailLandLocalPath = _cursor.getString(_cursorIndexOfLocalPath_1);
                        }
                        final String _tmpThumbnailInfoUrls;
                        if (_cursor.isNull(_cursorIndexOfUrls_2)) {
                            _tmpThumbnailInfoUrls = null;
                        } else {
                            _tmpThumbnailInfoUrls = _cursor.getString(_cursorIndexOfUrls_2);
                        }
                        final UrlSet _tmpThumbnailInfo;
                        _tmpThumbnailInfo = __inspirationThemeDataBaseConverter.fromStrToUrlSet(_tmpThumbnailInfoUrls);
                        final String _tmpThumbnailInfoLocalPath;
                        if (_cursor.isNull(_cursorIndexOfLocalPath_2)) {
                            _tmpThumbnailInfoLocalPath = null;
                        } else {
                            _tmpThumbnailInfoLocalPath = _cursor.getString(_cursorIndexOfLocalPath_2);
                        }
                        final long _tmpResourceSize;
                        _tmpResourceSize = _cursor.getLong(_cursorIndexOfSize);
                        final String _tmpResourceLocalPath;
                        if (_cursor.isNull(_cursorIndexOfLocalPath_3)) {
                            _tmpResourceLocalPath = null;
                        } else {
                            _tmpResourceLocalPath = _cursor.getString(_cursorIndexOfLocalPath_3);
                        }
                        final String _tmpResourceLocalVideoPath;
                        if (_cursor.isNull(_cursorIndexOfLocalVideoPath)) {
                            _tmpResourceLocalVideoPath = null;
                        } else {
                            _tmpResourceLocalVideoPath = _cursor.getString(_cursorIndexOfLocalVideoPath);
                        }
                        final String _tmpVersionCode;
                        if (_cursor.isNull(_cursorIndexOfVersionCode)) {
                            _tmpVersionCode = null;
                        } else {
                            _tmpVersionCode = _cursor.getString(_cursorIndexOfVersionCode);
                        }
                        final ResourceType _tmpResourceType;
                        final int _tmp_2;
                        _tmp_2 = _cursor.getInt(_cursorIndexOfResourceType);
                        _tmpResourceType = __inspirationThemeDataBaseConverter.fromIntToResourceType(_tmp_2);
                        final String _tmpResourceConfigPath;
                        if (_cursor.isNull(_cursorIndexOfConfigPath)) {
                            _tmpResourceConfigPath = null;
                        } else {
                            _tmpResourceConfigPath = _cursor.getString(_cursorIndexOfConfigPath);
                        }
                        final String _tmpResourceAiImagePath;
                        if (_cursor.isNull(_cursorIndexOfAiImagePath)) {
                            _tmpResourceAiImagePath = null;
                        } else {
                            _tmpResourceAiImagePath = _cursor.getString(_cursorIndexOfAiImagePath);
                        }
                        final String _tmpResourceClockInfo;
                        if (_cursor.isNull(_cursorIndexOfClockInfo)) {
                            _tmpResourceClockInfo = null;
                        } else {
                            _tmpResourceClockInfo = _cursor.getString(_cursorIndexOfClockInfo);
                        }
                        final String _tmpResourceDifference;
                        if (_cursor.isNull(_cursorIndexOfDifference)) {
                            _tmpResourceDifference = null;
                        } else {
                            _tmpResourceDifference = _cursor.getString(_cursorIndexOfDifference);
                        }
                        final String _tmpResourceInspirationThemeName;
                        if (_cursor.isNull(_cursorIndexOfInspirationThemeName)) {
                            _tmpResourceInspirationThemeName = null;
                        } else {
                            _tmpResourceInspirationThemeName = _cursor.getString(_cursorIndexOfInspirationThemeName);
                        }
                        final String _tmpResourcePlayableMediaUri;
                        if (_cursor.isNull(_cursorIndexOfPlayableMediaUri)) {
                            _tmpResourcePlayableMediaUri = null;
                        } else {
                            _tmpResourcePlayableMediaUri = _cursor.getString(_cursorIndexOfPlayableMediaUri);
                        }
                        final Integer _tmpResourcePlayableMediaType;
                        if (_cursor.isNull(_cursorIndexOfPlayableMediaType)) {
                            _tmpResourcePlayableMediaType = null;
                        } else {
                            _tmpResourcePlayableMediaType = _cursor.getInt(_cursorIndexOfPlayableMediaType);
                        }
                        final String _tmpResourceVideoDepthMediaUri;
                        if (_cursor.isNull(_cursorIndexOfVideoDepthMediaUri)) {
                            _tmpResourceVideoDepthMediaUri = null;
                        } else {
                            _tmpResourceVideoDepthMediaUri = _cursor.getString(_cursorIndexOfVideoDepthMediaUri);
                        }
                        // Each row maps to one OnlineThemeItem, with the same argument order as in
                        // queryThemeById.
                        _item = new OnlineThemeItem(_tmpId,_tmpAid,_tmpName,_tmpFormat,_tmpStatus,_tmpSubCategory,_tmpThumbnail,_tmpThumbnailLocalPath,_tmpThumbnailLand,_tmpThumbnailLandLocalPath,_tmpThumbnailInfo,_tmpThumbnailInfoLocalPath,_tmpResourceSize,_tmpResourceLocalPath,_tmpResourceLocalVideoPath,_tmpResourceConfigPath,_tmpResourceAiImagePath,_tmpResourceClockInfo,_tmpResourceDifference,_tmpResourceInspirationThemeName,_tmpResourcePlayableMediaUri,_tmpResourcePlayableMediaType,_tmpResourceVideoDepthMediaUri,_tmpVersionCode,_tmpResourceType);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Only the cursor is closed after each run. The query stays acquired for the
                    // next rerun.
                    _cursor.close();
                }
            }

            // The pooled query is released when this callable object is garbage collected, after
            // the flow no longer holds it. Releasing it in the finally above would leave later
            // reruns using a released query.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Same 25-column projection as observeAllThemes, but read once through Room's query dispatcher
     * instead of as a Flow, and ordered by _id ascending. Returns an empty list when the table is
     * empty.
     */
    @Override
    public Object getAllThemes(final Continuation<? super List<OnlineThemeItem>> $completion) {
        final String _sql = "SELECT _id, aid, name, format, status, sub_category, thumbnail_urls, thumbnail_local_path, thumbnail_land_urls, thumbnail_land_local_path, thumbnail_info_urls, thumbnail_info_local_path, resource_size, resource_local_path, resource_local_video_path, versionCode, resourceType, resource_config_path, resource_ai_image_path, resource_clock_info, resource_difference, resource_inspiration_themeName, resource_playable_media_uri, resource_playable_media_type, resource_video_depth_media_uri FROM online_theme ORDER BY _id";
        // The query takes no arguments, and this pooled object is used for one run only.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<OnlineThemeItem>>() {
            @Override
            public List<OnlineThemeItem> call() throws Exception {
                // The cursor is read live, not copied, and is closed in the finally below.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // These constants follow the select list of this query, which matches the
                    // other projections column for column; only the ORDER BY clause differs.
                    final int _cursorIndexOfId = 0;
                    final int _cursorIndexOfAid = 1;
                    final int _cursorIndexOfName = 2;
                    final int _cursorIndexOfFormat = 3;
                    final int _cursorIndexOfStatus = 4;
                    final int _cursorIndexOfSubCategory = 5;
                    final int _cursorIndexOfUrls = 6;
                    final int _cursorIndexOfLocalPath = 7;
                    final int _cursorIndexOfUrls_1 = 8;
                    final int _cursorIndexOfLocalPath_1 = 9;
                    final int _cursorIndexOfUrls_2 = 10;
                    final int _cursorIndexOfLocalPath_2 = 11;
                    final int _cursorIndexOfSize = 12;
                    final int _cursorIndexOfLocalPath_3 = 13;
                    final int _cursorIndexOfLocalVideoPath = 14;
                    final int _cursorIndexOfVersionCode = 15;
                    final int _cursorIndexOfResourceType = 16;
                    final int _cursorIndexOfConfigPath = 17;
                    final int _cursorIndexOfAiImagePath = 18;
                    final int _cursorIndexOfClockInfo = 19;
                    final int _cursorIndexOfDifference = 20;
                    final int _cursorIndexOfInspirationThemeName = 21;
                    final int _cursorIndexOfPlayableMediaUri = 22;
                    final int _cursorIndexOfPlayableMediaType = 23;
                    final int _cursorIndexOfVideoDepthMediaUri = 24;
                    // Presized to the cursor's row count, so an empty table yields an empty list.
                    final List<OnlineThemeItem> _result = new ArrayList<OnlineThemeItem>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final OnlineThemeItem _item;
                        final String _tmpId;
                        if (_cursor.isNull(_cursorIndexOfId)) {
                            _tmpId = null;
                        } else {
                            _tmpId = _cursor.getString(_cursorIndexOfId);
                        }
                        final String _tmpAid;
                        if (_cursor.isNull(_cursorIndexOfAid)) {
                            _tmpAid = null;
                        } else {
                            _tmpAid = _cursor.getString(_cursorIndexOfAid);
                        }
                        final String _tmpName;
                        if (_cursor.isNull(_cursorIndexOfName)) {
                            _tmpName = null;
                        } else {
                            _tmpName = _cursor.getString(_cursorIndexOfName);
                        }
                        final WallpaperFormat _tmpFormat;
                        final String _tmp;
                        _tmp = _cursor.getString(_cursorIndexOfFormat);
                        // Format and status must hold names the switches know; one bad row makes
                        // the whole call throw rather than skipping that row.
                        _tmpFormat = __WallpaperFormat_stringToEnum(_tmp);
                        final OnlineTheme.ThemeStatus _tmpStatus;
                        final String _tmp_1;
                        _tmp_1 = _cursor.getString(_cursorIndexOfStatus);
                        _tmpStatus = __OnlineTheme_ThemeStatus_stringToEnum(_tmp_1);
                        final String _tmpSubCategory;
                        if (_cursor.isNull(_cursorIndexOfSubCategory)) {
                            _tmpSubCategory = null;
                        } else {
                            _tmpSubCategory = _cursor.getString(_cursorIndexOfSubCategory);
                        }
                        final String _tmpThumbnailUrls;
                        if (_cursor.isNull(_cursorIndexOfUrls)) {
                            _tmpThumbnailUrls = null;
                        } else {
                            _tmpThumbnailUrls = _cursor.getString(_cursorIndexOfUrls);
                        }
                        final UrlSet _tmpThumbnail;
                        _tmpThumbnail = __inspirationThemeDataBaseConverter.fromStrToUrlSet(_tmpThumbnailUrls);
                        final String _tmpThumbnailLocalPath;
                        if (_cursor.isNull(_cursorIndexOfLocalPath)) {
                            _tmpThumbnailLocalPath = null;
                        } else {
                            _tmpThumbnailLocalPath = _cursor.getString(_cursorIndexOfLocalPath);
                        }
                        final String _tmpThumbnailLandUrls;
                        if (_cursor.isNull(_cursorIndexOfUrls_1)) {
                            _tmpThumbnailLandUrls = null;
                        } else {
                            _tmpThumbnailLandUrls = _cursor.getString(_cursorIndexOfUrls_1);
                        }
                        final UrlSet _tmpThumbnailLand;
                        _tmpThumbnailLand = __inspirationThemeDataBaseConverter.fromStrToUrlSet(_tmpThumbnailLandUrls);
                        final String _tmpThumbnailLandLocalPath;
                        if (_cursor.isNull(_cursorIndexOfLocalPath_1)) {
                            _tmpThumbnailLandLocalPath = null;
                        } else {
                            _tmpThumbnailLandLocalPath = _cursor.getString(_cursorIndexOfLocalPath_1);
                        }
                        final String _tmpThumbnailInfoUrls;
                        if (_cursor.isNull(_cursorIndexOfUrls_2)) {
                            _tmpThumbnailInfoUrls = null;
                        } else {
                            _tmpThumbnailInfoUrls = _cursor.getString(_cursorIndexOfUrls_2);
                        }
                        final UrlSet _tmpThumbnailInfo;
                        _tmpThumbnailInfo = __inspirationThemeDataBaseConverter.fromStrToUrlSet(_tmpThumbnailInfoUrls);
                        final String _tmpThumbnailInfoLocalPath;
                        if (_cursor.isNull(_cursorIndexOfLocalPath_2)) {
                            _tmpThumbnailInfoLocalPath = null;
                        } else {
                            _tmpThumbnailInfoLocalPath = _cursor.getString(_cursorIndexOfLocalPath_2);
                        }
                        final long _tmpResourceSize;
                        _tmpResourceSize = _cursor.getLong(_cursorIndexOfSize);
                        final String _tmpResourceLocalPath;
                        if (_cursor.isNull(_cursorIndexOfLocalPath_3)) {
                            _tmpResourceLocalPath = null;
                        } else {
                            _tmpResourceLocalPath = _cursor.getString(_cursorIndexOfLocalPath_3);
                        }
                        final String _tmpResourceLocalVideoPath;
                        if (_cursor.isNull(_cursorIndexOfLocalVideoPath)) {
                            _tmpResourceLocalVideoPath = null;
                        } else {
                            _tmpResourceLocalVideoPath = _cursor.getString(_cursorIndexOfLocalVideoPath);
                        }
                        final String _tmpVersionCode;
                        if (_cursor.isNull(_cursorIndexOfVersionCode)) {
                            _tmpVersionCode = null;
                        } else {
                            _tmpVersionCode = _cursor.getString(_cursorIndexOfVersionCode);
                        }
                        final ResourceType _tmpResourceType;
                        final int _tmp_2;
                        _tmp_2 = _cursor.getInt(_cursorIndexOfResourceType);
                        _tmpResourceType = __inspirationThemeDataBaseConverter.fromIntToResourceType(_tmp_2);
                        final String _tmpResourceConfigPath;
                        if (_cursor.isNull(_cursorIndexOfConfigPath)) {
                            _tmpResourceConfigPath = null;
                        } else {
                            _tmpResourceConfigPath = _cursor.getString(_cursorIndexOfConfigPath);
                        }
                        final String _tmpResourceAiImagePath;
                        if (_cursor.isNull(_cursorIndexOfAiImagePath)) {
                            _tmpResourceAiImagePath = null;
                        } else {
                            _tmpResourceAiImagePath = _cursor.getString(_cursorIndexOfAiImagePath);
                        }
                        final String _tmpResourceClockInfo;
                        if (_cursor.isNull(_cursorIndexOfClockInfo)) {
                            _tmpResourceClockInfo = null;
                        } else {
                            _tmpResourceClockInfo = _cursor.getString(_cursorIndexOfClockInfo);
                        }
                        final String _tmpResourceDifference;
                        if (_cursor.isNull(_cursorIndexOfDifference)) {
                            _tmpResourceDifference = null;
                        } else {
                            _tmpResourceDifference = _cursor.getString(_cursorIndexOfDifference);
                        }
                        final String _tmpResourceInspirationThemeName;
                        if (_cursor.isNull(_cursorIndexOfInspirationThemeName)) {
                            _tmpResourceInspirationThemeName = null;
                        } else {
                            _tmpResourceInspirationThemeName = _cursor.getString(_cursorIndexOfInspirationThemeName);
                        }
                        final String _tmpResourcePlayableMediaUri;
                        if (_cursor.isNull(_cursorIndexOfPlayableMediaUri)) {
                            _tmpResourcePlayableMediaUri = null;
                        } else {
                            _tmpResourcePlayableMediaUri = _cursor.getString(_cursorIndexOfPlayableMediaUri);
                        }
                        final Integer _tmpResourcePlayableMediaType;
                        if (_cursor.isNull(_cursorIndexOfPlayableMediaType)) {
                            _tmpResourcePlayableMediaType = null;
                        } else {
                            _tmpResourcePlayableMediaType = _cursor.getInt(_cursorIndexOfPlayableMediaType);
                        }
                        final String _tmpResourceVideoDepthMediaUri;
                        if (_cursor.isNull(_cursorIndexOfVideoDepthMediaUri)) {
                            _tmpResourceVideoDepthMediaUri = null;
                        } else {
                            _tmpResourceVideoDepthMediaUri = _cursor.getString(_cursorIndexOfVideoDepthMediaUri);
                        }
                        // Items are appended in cursor order, which the ORDER BY makes _id order
                        // here.
                        _item = new OnlineThemeItem(_tmpId,_tmpAid,_tmpName,_tmpFormat,_tmpStatus,_tmpSubCategory,_tmpThumbnail,_tmpThumbnailLocalPath,_tmpThumbnailLand,_tmpThumbnailLandLocalPath,_tmpThumbnailInfo,_tmpThumbnailInfoLocalPath,_tmpResourceSize,_tmpResourceLocalPath,_tmpResourceLocalVideoPath,_tmpResourceConfigPath,_tmpResourceAiImagePath,_tmpResourceClockInfo,_tmpResourceDifference,_tmpResourceInspirationThemeName,_tmpResourcePlayableMediaUri,_tmpResourcePlayableMediaType,_tmpResourceVideoDepthMediaUri,_tmpVersionCode,_tmpResourceType);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    // Unlike the Flow version, the pooled query is released right after this
                    // single run.
                    _statement.release();
                }
            }
        }, $completion);
    }

    /**
     * Returns the 25-column items whose status text is exactly DISUSED. The filter is a literal in
     * the SQL and matches the text that the status switch writes for ThemeStatus.DISUSED. A status
     * stored with another spelling or case would not match.
     */
    @Override
    public Object getDisusedThemes(final Continuation<? super List<OnlineThemeItem>> $completion) {
        final String _sql = "SELECT _id, aid, name, format, status, sub_category, thumbnail_urls, thumbnail_local_path, thumbnail_land_urls, thumbnail_land_local_path, thumbnail_info_urls, thumbnail_info_local_path, resource_size, resource_local_path, resource_local_video_path, versionCode, resourceType, resource_config_path, resource_ai_image_path, resource_clock_info, resource_difference, resource_inspiration_themeName, resource_playable_media_uri, resource_playable_media_type, resource_video_depth_media_uri FROM online_theme WHERE status = 'DISUSED'";
        // The filter value is part of the SQL text, so the query binds no arguments.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<OnlineThemeItem>>() {
            @Override
            public List<OnlineThemeItem> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Positions follow the same 25-column select list as the other item queries;
                    // only the WHERE clause differs.
                    final int _cursorIndexOfId = 0;
                    final int _cursorIndexOfAid = 1;
                    final int _cursorIndexOfName = 2;
                    final int _cursorIndexOfFormat = 3;
                    final int _cursorIndexOfStatus = 4;
                    final int _cursorIndexOfSubCategory = 5;
                    final int _cursorIndexOfUrls = 6;
                    final int _cursorIndexOfLocalPath = 7;
                    final int _cursorIndexOfUrls_1 = 8;
                    final int _cursorIndexOfLocalPath_1 = 9;
                    final int _cursorIndexOfUrls_2 = 10;
                    final int _cursorIndexOfLocalPath_2 = 11;
                    final int _cursorIndexOfSize = 12;
                    final int _cursorIndexOfLocalPath_3 = 13;
                    final int _cursorIndexOfLocalVideoPath = 14;
                    final int _cursorIndexOfVersionCode = 15;
                    final int _cursorIndexOfResourceType = 16;
                    final int _cursorIndexOfConfigPath = 17;
                    final int _cursorIndexOfAiImagePath = 18;
                    final int _cursorIndexOfClockInfo = 19;
                    final int _cursorIndexOfDifference = 20;
                    final int _cursorIndexOfInspirationThemeName = 21;
                    final int _cursorIndexOfPlayableMediaUri = 22;
                    final int _cursorIndexOfPlayableMediaType = 23;
                    final int _cursorIndexOfVideoDepthMediaUri = 24;
                    // Presized to the row count. With no disused rows the result is an empty list.
                    final List<OnlineThemeItem> _result = new ArrayList<OnlineThemeItem>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final OnlineThemeItem _item;
                        final String _tmpId;
                        if (_cursor.isNull(_cursorIndexOfId)) {
                            _tmpId = null;
                        } else {
                            _tmpId = _cursor.getString(_cursorIndexOfId);
                        }
                        final String _tmpAid;
                        if (_cursor.isNull(_cursorIndexOfAid)) {
                            _tmpAid = null;
                        } else {
                            _tmpAid = _cursor.getString(_cursorIndexOfAid);
                        }
                        final String _tmpName;
                        if (_cursor.isNull(_cursorIndexOfName)) {
                            _tmpName = null;
                        } else {
                            _tmpName = _cursor.getString(_cursorIndexOfName);
                        }
                        final WallpaperFormat _tmpFormat;
                        final String _tmp;
                        _tmp = _cursor.getString(_cursorIndexOfFormat);
                        _tmpFormat = __WallpaperFormat_stringToEnum(_tmp);
                        final OnlineTheme.ThemeStatus _tmpStatus;
                        final String _tmp_1;
                        _tmp_1 = _cursor.getString(_cursorIndexOfStatus);
                        // Because of the WHERE clause, the status read here converts to
                        // ThemeStatus.DISUSED for every returned row.
                        _tmpStatus = __OnlineTheme_ThemeStatus_stringToEnum(_tmp_1);
                        final String _tmpSubCategory;
                        if (_cursor.isNull(_cursorIndexOfSubCategory)) {
                            _tmpSubCategory = null;
                        } else {
                            _tmpSubCategory = _cursor.getString(_cursorIndexOfSubCategory);
                        }
                        final String _tmpThumbnailUrls;
                        if (_cursor.isNull(_cursorIndexOfUrls)) {
                            _tmpThumbnailUrls = null;
                        } else {
                            _tmpThumbnailUrls = _cursor.getString(_cursorIndexOfUrls);
                        }
                        final UrlSet _tmpThumbnail;
                        _tmpThumbnail = __inspirationThemeDataBaseConverter.fromStrToUrlSet(_tmpThumbnailUrls);
                        final String _tmpThumbnailLocalPath;
                        if (_cursor.isNull(_cursorIndexOfLocalPath)) {
                            _tmpThumbnailLocalPath = null;
                        } else {
                            _tmpThumbnailLocalPath = _cursor.getString(_cursorIndexOfLocalPath);
                        }
                        final String _tmpThumbnailLandUrls;
                        if (_cursor.isNull(_cursorIndexOfUrls_1)) {
                            _tmpThumbnailLandUrls = null;
                        } else {
                            _tmpThumbnailLandUrls = _cursor.getString(_cursorIndexOfUrls_1);
                        }
                        final UrlSet _tmpThumbnailLand;
                        _tmpThumbnailLand = __inspirationThemeDataBaseConverter.fromStrToUrlSet(_tmpThumbnailLandUrls);
                        final String _tmpThumbnailLandLocalPath;
                        if (_cursor.isNull(_cursorIndexOfLocalPath_1)) {
                            _tmpThumbnailLandLocalPath = null;
                        } else {
                            _tmpThumbnailLandLocalPath = _cursor.getString(_cursorIndexOfLocalPath_1);
                        }
                        final String _tmpThumbnailInfoUrls;
                        if (_cursor.isNull(_cursorIndexOfUrls_2)) {
                            _tmpThumbnailInfoUrls = null;
                        } else {
                            _tmpThumbnailInfoUrls = _cursor.getString(_cursorIndexOfUrls_2);
                        }
                        final UrlSet _tmpThumbnailInfo;
                        _tmpThumbnailInfo = __inspirationThemeDataBaseConverter.fromStrToUrlSet(_tmpThumbnailInfoUrls);
                        final String _tmpThumbnailInfoLocalPath;
                        if (_cursor.isNull(_cursorIndexOfLocalPath_2)) {
                            _tmpThumbnailInfoLocalPath = null;
                        } else {
                            _tmpThumbnailInfoLocalPath = _cursor.getString(_cursorIndexOfLocalPath_2);
                        }
                        final long _tmpResourceSize;
                        _tmpResourceSize = _cursor.getLong(_cursorIndexOfSize);
                        final String _tmpResourceLocalPath;
                        if (_cursor.isNull(_cursorIndexOfLocalPath_3)) {
                            _tmpResourceLocalPath = null;
                        } else {
                            _tmpResourceLocalPath = _cursor.getString(_cursorIndexOfLocalPath_3);
                        }
                        final String _tmpResourceLocalVideoPath;
                        if (_cursor.isNull(_cursorIndexOfLocalVideoPath)) {
                            _tmpResourceLocalVideoPath = null;
                        } else {
                            _tmpResourceLocalVideoPath = _cursor.getString(_cursorIndexOfLocalVideoPath);
                        }
                        final String _tmpVersionCode;
                        if (_cursor.isNull(_cursorIndexOfVersionCode)) {
                            _tmpVersionCode = null;
                        } else {
                            _tmpVersionCode = _cursor.getString(_cursorIndexOfVersionCode);
                        }
                        final ResourceType _tmpResourceType;
                        final int _tmp_2;
                        _tmp_2 = _cursor.getInt(_cursorIndexOfResourceType);
                        _tmpResourceType = __inspirationThemeDataBaseConverter.fromIntToResourceType(_tmp_2);
                        final String _tmpResourceConfigPath;
                        if (_cursor.isNull(_cursorIndexOfConfigPath)) {
                            _tmpResourceConfigPath = null;
                        } else {
                            _tmpResourceConfigPath = _cursor.getString(_cursorIndexOfConfigPath);
                        }
                        final String _tmpResourceAiImagePath;
                        if (_cursor.isNull(_cursorIndexOfAiImagePath)) {
                            _tmpResourceAiImagePath = null;
                        } else {
                            _tmpResourceAiImagePath = _cursor.getString(_cursorIndexOfAiImagePath);
                        }
                        final String _tmpResourceClockInfo;
                        if (_cursor.isNull(_cursorIndexOfClockInfo)) {
                            _tmpResourceClockInfo = null;
                        } else {
                            _tmpResourceClockInfo = _cursor.getString(_cursorIndexOfClockInfo);
                        }
                        final String _tmpResourceDifference;
                        if (_cursor.isNull(_cursorIndexOfDifference)) {
                            _tmpResourceDifference = null;
                        } else {
                            _tmpResourceDifference = _cursor.getString(_cursorIndexOfDifference);
                        }
                        final String _tmpResourceInspirationThemeName;
                        if (_cursor.isNull(_cursorIndexOfInspirationThemeName)) {
                            _tmpResourceInspirationThemeName = null;
                        } else {
                            _tmpResourceInspirationThemeName = _cursor.getString(_cursorIndexOfInspirationThemeName);
                        }
                        final String _tmpResourcePlayableMediaUri;
                        if (_cursor.isNull(_cursorIndexOfPlayableMediaUri)) {
                            _tmpResourcePlayableMediaUri = null;
                        } else {
                            _tmpResourcePlayableMediaUri = _cursor.getString(_cursorIndexOfPlayableMediaUri);
                        }
                        final Integer _tmpResourcePlayableMediaType;
                        if (_cursor.isNull(_cursorIndexOfPlayableMediaType)) {
                            _tmpResourcePlayableMediaType = null;
                        } else {
                            _tmpResourcePlayableMediaType = _cursor.getInt(_cursorIndexOfPlayableMediaType);
                        }
                        final String _tmpResourceVideoDepthMediaUri;
                        if (_cursor.isNull(_cursorIndexOfVideoDepthMediaUri)) {
                            _tmpResourceVideoDepthMediaUri = null;
                        } else {
                            _tmpResourceVideoDepthMediaUri = _cursor.getString(_cursorIndexOfVideoDepthMediaUri);
                        }
                        // Built with the same argument order as the other item queries, so callers
                        // get the same shape whichever query produced the item.
                        _item = new OnlineThemeItem(_tmpId,_tmpAid,_tmpName,_tmpFormat,_tmpStatus,_tmpSubCategory,_tmpThumbnail,_tmpThumbnailLocalPath,_tmpThumbnailLand,_tmpThumbnailLandLocalPath,_tmpThumbnailInfo,_tmpThumbnailInfoLocalPath,_tmpResourceSize,_tmpResourceLocalPath,_tmpResourceLocalVideoPath,_tmpResourceConfigPath,_tmpResourceAiImagePath,_tmpResourceClockInfo,_tmpResourceDifference,_tmpResourceInspirationThemeName,_tmpResourcePlayableMediaUri,_tmpResourcePlayableMediaType,_tmpResourceVideoDepthMediaUri,_tmpVersionCode,_tmpResourceType);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    // The pooled query is released after the single run, in the same finally that
                    // closes the cursor.
                    _statement.release();
                }
            }
        }, $completion);
    }

    /**
     * Reads only the resource download information of one theme: its _id plus the resource URLs,
     * check code and local path. Returns null when no row has that _id.
     */
    @Override
    public Object getThemeStatus(final String id,
            final Continuation<? super OnlineThemeFile> $completion) {
        // The columns are renamed with AS, but the cursor is read by positions 0 to 3 below, so
        // the order of this select list is what decides the mapping.
        final String _sql = "SELECT _id AS themeId, resource_urls AS urls, resource_check_code AS check_code, resource_local_path AS local_path FROM online_theme WHERE _id=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (id == null) {
            _statement.bindNull(_argIndex);
        } else {
            // The id is bound as text. A null id is bound as NULL, matches nothing and gives a
            // null result.
            _statement.bindString(_argIndex, id);
        }
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<OnlineThemeFile>() {
            @Override
            public OnlineThemeFile call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfThemeId = 0;
                    final int _cursorIndexOfUrls = 1;
                    final int _cursorIndexOfCheckCode = 2;
                    final int _cursorIndexOfLocalPath = 3;
                    final OnlineThemeFile _result;
                    // Only the first row is read. No row leads to a null OnlineThemeFile.
                    if (_cursor.moveToFirst()) {
                        final String _tmpThemeId;
                        if (_cursor.isNull(_cursorIndexOfThemeId)) {
                            _tmpThemeId = null;
                        } else {
                            _tmpThemeId = _cursor.getString(_cursorIndexOfThemeId);
                        }
                        final UrlSet _tmpUrls;
                        final String _tmp;
                        if (_cursor.isNull(_cursorIndexOfUrls)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getString(_cursorIndexOfUrls);
                        }
                        // The resource URL string, or null, goes through the shared converter to
                        // become a UrlSet.
                        _tmpUrls = __inspirationThemeDataBaseConverter.fromStrToUrlSet(_tmp);
                        final String _tmpCheckCode;
                        if (_cursor.isNull(_cursorIndexOfCheckCode)) {
                            _tmpCheckCode = null;
                        } else {
                            _tmpCheckCode = _cursor.getString(_cursorIndexOfCheckCode);
                        }
                        final String _tmpLocalPath;
                        if (_cursor.isNull(_cursorIndexOfLocalPath)) {
                            _tmpLocalPath = null;
                        } else {
                            _tmpLocalPath = _cursor.getString(_cursorIndexOfLocalPath);
                        }
                        // The three file fields are wrapped in a ThemeFileInfo and then paired
                        // with the id in an OnlineThemeFile. A row whose three file columns are
                        // all NULL still gives a non-null ThemeFileInfo.
                        final ThemeFileInfo _tmpFileInfo;
                        _tmpFileInfo = new ThemeFileInfo(_tmpUrls,_tmpCheckCode,_tmpLocalPath);
                        _result = new OnlineThemeFile(_tmpThemeId,_tmpFileInfo);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    // Cursor close and query release run in finally, so a converter exception does
                    // not leak either resource.
                    _statement.release();
                }
            }
        }, $completion);
    }

    /**
     * Returns every row as a full OnlineTheme, including check codes, category fields and all six
     * preview paths. It uses SELECT * with name lookups, like queryThemeByAid, but loops over all
     * rows into a presized list. With no ORDER BY the order is left to SQLite, and an empty table
     * gives an empty list.
     */
    @Override
    public Object fetchOnlineThemes(final Continuation<? super List<OnlineTheme>> $completion) {
        final String _sql = "SELECT * FROM online_theme ";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<OnlineTheme>>() {
            @Override
            public List<OnlineTheme> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Name lookups keep this mapping independent of the physical column order. A
                    // renamed or dropped column fails here with an exception.
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
                    final int _cursorIndexOfAid = CursorUtil.getColumnIndexOrThrow(_cursor, "aid");
                    final int _cursorIndexOfVersionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "versionCode");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
                    final int _cursorIndexOfFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "format");
                    final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
                    final int _cursorIndexOfSubCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "sub_category");
                    final int _cursorIndexOfParent = CursorUtil.getColumnIndexOrThrow(_cursor, "parent");
                    final int _cursorIndexOfPublishedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "published_time");
                    final int _cursorIndexOfSection = CursorUtil.getColumnIndexOrThrow(_cursor, "section");
                    final int _cursorIndexOfResourceType = CursorUtil.getColumnIndexOrThrow(_cursor, "resourceType");
                    final int _cursorIndexOfUrls = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail_urls");
                    final int _cursorIndexOfCheckCode = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail_check_code");
                    final int _cursorIndexOfLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail_local_path");
                    final int _cursorIndexOfUrls_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail_land_urls");
                    final int _cursorIndexOfCheckCode_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail_land_check_code");
                    final int _cursorIndexOfLocalPath_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail_land_local_path");
                    final int _cursorIndexOfUrls_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail_info_urls");
                    final int _cursorIndexOfCheckCode_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail_info_check_code");
                    final int _cursorIndexOfLocalPath_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail_info_local_path");
                    final int _cursorIndexOfUrls_3 = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_urls");
                    final int _cursorIndexOfCheckCode_3 = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_check_code");
                    final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_size");
                    final int _cursorIndexOfLocalPath_3 = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_local_path");
                    final int _cursorIndexOfLocalVideoPath = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_local_video_path");
                    final int _cursorIndexOfConfigPath = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_config_path");
                    final int _cursorIndexOfAiImagePath = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_ai_image_path");
                    final int _cursorIndexOfClockInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_clock_info");
                    final int _cursorIndexOfDifference = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_difference");
                    final int _cursorIndexOfInspirationThemeName = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_inspiration_themeName");
                    final int _cursorIndexOfPlayableMediaUri = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_playable_media_uri");
                    final int _cursorIndexOfPlayableMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_playable_media_type");
                    final int _cursorIndexOfVideoDepthMediaUri = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_video_depth_media_uri");
                    final int _cursorIndexOfPreviewSimplified = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_preview_simplified_path");
                    final int _cursorIndexOfPreviewTraditional = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_preview_traditional_path");
                    final int _cursorIndexOfPreviewEng = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_preview_eng_path");
                    final int _cursorIndexOfPreviewSimplifiedLand = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_preview_simplifiedLand_path");
                    final int _cursorIndexOfPreviewTraditionalLand = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_preview_traditionalLand_path");
                    final int _cursorIndexOfPreviewEngLand = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_preview_engLand_path");
                    final List<OnlineTheme> _result = new ArrayList<OnlineTheme>(_cursor.getCount());
                    // Each pass maps one row into a new OnlineTheme, with the same field handling
                    // as queryThemeByAid.
                    while (_cursor.moveToNext()) {
                        final OnlineTheme _item;
                        final String _tmpId;
                        if (_cursor.isNull(_cursorIndexOfId)) {
                            _tmpId = null;
                        } else {
                            _tmpId = _cursor.getString(_cursorIndexOfId);
                        }
                        final String _tmpAid;
                        if (_cursor.isNull(_cursorIndexOfAid)) {
                            _tmpAid = null;
                        } else {
                            _tmpAid = _cursor.getString(_cursorIndexOfAid);
                        }
                        final String _tmpVersionCode;
                        if (_cursor.isNull(_cursorIndexOfVersionCode)) {
                            _tmpVersionCode = null;
                        } else {
                            _tmpVersionCode = _cursor.getString(_cursorIndexOfVersionCode);
                        }
                        final String _tmpName;
                        if (_cursor.isNull(_cursorIndexOfName)) {
                            _tmpName = null;
                        } else {
                            _tmpName = _cursor.getString(_cursorIndexOfName);
                        }
                        final String _tmpCategory;
                        if (_cursor.isNull(_cursorIndexOfCategory)) {
                            _tmpCategory = null;
                        } else {
                            _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
                        }
                        final WallpaperFormat _tmpFormat;
                        final String _tmp;
                        _tmp = _cursor.getString(_cursorIndexOfFormat);
                        _tmpFormat = __WallpaperFormat_stringToEnum(_tmp);
                        final OnlineTheme.ThemeStatus _tmpStatus;
                        final String _tmp_1;
                        _tmp_1 = _cursor.getString(_cursorIndexOfStatus);
                        _tmpStatus = __OnlineTheme_ThemeStatus_stringToEnum(_tmp_1);
                        final String _tmpSubCategory;
                        if (_cursor.isNull(_cursorIndexOfSubCategory)) {
                            _tmpSubCategory = null;
                        } else {
                            _tmpSubCategory = _cursor.getString(_cursorIndexOfSubCategory);
                        }
                        final ThemeCategoryType _tmpParent;
                        if (_cursor.isNull(_cursorIndexOfParent)) {
                            _tmpParent = null;
                        } else {
                            final String _tmp_2;
                            _tmp_2 = _cursor.getString(_cursorIndexOfParent);
                            _tmpParent = __ThemeCategoryType_stringToEnum(_tmp_2);
                        }
                        final long _tmpPublishedTime;
                        // published_time is read without a null check, matching the primitive long
                        // written on insert.
                        _tmpPublishedTime = _cursor.getLong(_cursorIndexOfPublishedTime);
                        final ThemeCategoryType _tmpSection;
                        if (_cursor.isNull(_cursorIndexOfSection)) {
                            _tmpSection = null;
                        } else {
                            final String _tmp_3;
                            _tmp_3 = _cursor.getString(_cursorIndexOfSection);
                            _tmpSection = __ThemeCategoryType_stringToEnum(_tmp_3);
                        }
                        final ResourceType _tmpResourceType;
                        final int _tmp_4;
                        _tmp_4 = _cursor.getInt(_cursorIndexOfResourceType);
                        // Resource type goes back through the shared converter, the same as in
                        // queryThemeByAid.
                        _tmpResourceType = __inspirationThemeDataBaseConverter.fromIntToResourceType(_tmp_4);
                        final UrlSet _tmpThumbnailUrls;
                        final String _tmp_5;
                        if (_cursor.isNull(_cursorIndexOfUrls)) {
                            _tmp_5 = null;
                        } else {
                            _tmp_5 = _cursor.getString(_cursorIndexOfUrls);
                        }
                        _tmpThumbnailUrls = __inspirationThemeDataBaseConverter.fromStrToUrlSet(_tmp_5);
                        final String _tmpThumbnailCheckCode;
                        if (_cursor.isNull(_cursorIndexOfCheckCode)) {
                            _tmpThumbnailCheckCode = null;
                        } else {
                            _tmpThumbnailCheckCode = _cursor.getString(_cursorIndexOfCheckCode);
                        }
                        final String _tmpThumbnailLocalPath;
                        if (_cursor.isNull(_cursorIndexOfLocalPath)) {
                            _tmpThumbnailLocalPath = null;
                        } else {
                            _tmpThumbnailLocalPath = _cursor.getString(_cursorIndexOfLocalPath);
                        }
                        final FileInfo _tmpThumbnail;
                        // The portrait thumbnail is always built as a FileInfo, even when all
                        // three of its columns are NULL.
                        _tmpThumbnail = new FileInfo(_tmpThumbnailUrls,_tmpThumbnailCheckCode,_tmpThumbnailLocalPath);
                        final UrlSet _tmpThumbnailLandUrls;
                        final String _tmp_6;
                        if (_cursor.isNull(_cursorIndexOfUrls_1)) {
                            _tmp_6 = null;
                        } else {
                            _tmp_6 = _cursor.getString(_cursorIndexOfUrls_1);
                        }
                        _tmpThumbnailLandUrls = __inspirationThemeDataBaseConverter.fromStrToUrlSet(_tmp_6);
                        final String _tmpThumbnailLandCheckCode;
                        if (_cursor.isNull(_cursorIndexOfCheckCode_1)) {
                            _tmpThumbnailLandCheckCode = null;
                        } else {
                            _tmpThumbnailLandCheckCode = _cursor.getString(_cursorIndexOfCheckCode_1);
                        }
                        final String _tmpThumbnailLandLocalPath;
                        if (_cursor.isNull(_cursorIndexOfLocalPath_1)) {
                            _tmpThumbnailLandLocalPath = null;
                        } else {
                            _tmpThumbnailLandLocalPath = _cursor.getString(_cursorIndexOfLocalPath_1);
                        }
                        final FileInfo _tmpThumbnailLand;
                        _tmpThumbnailLand = new FileInfo(_tmpThumbnailLandUrls,_tmpThumbnailLandCheckCode,_tmpThumbnailLandLocalPath);
                        // Same all-NULL rule as queryThemeByAid: thumbnailInfo is null only when
                        // all three of its columns are NULL.
                        final FileInfo _tmpThumbnailInfo;
                        if (_cursor.isNull(_cursorIndexOfUrls_2) && _cursor.isNull(_cursorIndexOfCheckCode_2) && _cursor.isNull(_cursorIndexOfLocalPath_2)) {
                            _tmpThumbnailInfo = null;
                        } else {
                            final UrlSet _tmpThumbnailInfoUrls;
                            final String _tmp_7;
                            if (_cursor.isNull(_cursorIndexOfUrls_2)) {
                                _tmp_7 = null;
                            } else {
                                _tmp_7 = _cursor.getString(_cursorIndexOfUrls_2);
                            }
                            _tmpThumbnailInfoUrls = __inspirationThemeDataBaseConverter.fromStrToUrlSet(_tmp_7);
                            final String _tmpThumbnailInfoCheckCode;
                            if (_cursor.isNull(_cursorIndexOfCheckCode_2)) {
                                _tmpThumbnailInfoCheckCode = null;
                            } else {
                                _tmpThumbnailInfoCheckCode = _cursor.getString(_cursorIndexOfCheckCode_2);
                            }
                            final String _tmpThumbnailInfoLocalPath;
                            if (_cursor.isNull(_cursorIndexOfLocalPath_2)) {
                                _tmpThumbnailInfoLocalPath = null;
                            } else {
                                _tmpThumbnailInfoLocalPath = _cursor.getString(_cursorIndexOfLocalPath_2);
                            }
                            _tmpThumbnailInfo = new FileInfo(_tmpThumbnailInfoUrls,_tmpThumbnailInfoCheckCode,_tmpThumbnailInfoLocalPath);
                        }
                        final UrlSet _tmpResourceUrls;
                        final String _tmp_8;
                        if (_cursor.isNull(_cursorIndexOfUrls_3)) {
                            _tmp_8 = null;
                        } else {
                            _tmp_8 = _cursor.getString(_cursorIndexOfUrls_3);
                        }
                        _tmpResourceUrls = __inspirationThemeDataBaseConverter.fromStrToUrlSet(_tmp_8);
                        final String _tmpResourceCheckCode;
                        if (_cursor.isNull(_cursorIndexOfCheckCode_3)) {
                            _tmpResourceCheckCode = null;
                        } else {
                            _tmpResourceCheckCode = _cursor.getString(_cursorIndexOfCheckCode_3);
                        }
                        final long _tmpResourceSize;
                        _tmpResourceSize = _cursor.getLong(_cursorIndexOfSize);
                        final String _tmpResourceLocalPath;
                        if (_cursor.isNull(_cursorIndexOfLocalPath_3)) {
                            _tmpResourceLocalPath = null;
                        } else {
                            _tmpResourceLocalPath = _cursor.getString(_cursorIndexOfLocalPath_3);
                        }
                        final String _tmpResourceLocalVideoPath;
                        if (_cursor.isNull(_cursorIndexOfLocalVideoPath)) {
                            _tmpResourceLocalVideoPath = null;
                        } else {
                            _tmpResourceLocalVideoPath = _cursor.getString(_cursorIndexOfLocalVideoPath);
                        }
                        final String _tmpResourceConfigPath;
                        if (_cursor.isNull(_cursorIndexOfConfigPath)) {
                            _tmpResourceConfigPath = null;
                        } else {
                            _tmpResourceConfigPath = _cursor.getString(_cursorIndexOfConfigPath);
                        }
                        final String _tmpResourceAiImagePath;
                        if (_cursor.isNull(_cursorIndexOfAiImagePath)) {
                            _tmpResourceAiImagePath = null;
                        } else {
                            _tmpResourceAiImagePath = _cursor.getString(_cursorIndexOfAiImagePath);
                        }
                        final String _tmpResourceClockInfo;
                        if (_cursor.isNull(_cursorIndexOfClockInfo)) {
                            _tmpResourceClockInfo = null;
                        } else {
                            _tmpResourceClockInfo = _cursor.getString(_cursorIndexOfClockInfo);
                        }
                        final String _tmpResourceDifference;
                        if (_cursor.isNull(_cursorIndexOfDifference)) {
                            _tmpResourceDifference = null;
                        } else {
                            _tmpResourceDifference = _cursor.getString(_cursorIndexOfDifference);
                        }
                        final String _tmpResourceInspirationThemeName;
                        if (_cursor.isNull(_cursorIndexOfInspirationThemeName)) {
                            _tmpResourceInspirationThemeName = null;
                        } else {
                            _tmpResourceInspirationThemeName = _cursor.getString(_cursorIndexOfInspirationThemeName);
                        }
                        final String _tmpResourcePlayableMediaUri;
                        if (_cursor.isNull(_cursorIndexOfPlayableMediaUri)) {
                            _tmpResourcePlayableMediaUri = null;
                        } else {
                            _tmpResourcePlayableMediaUri = _cursor.getString(_cursorIndexOfPlayableMediaUri);
                        }
                        final Integer _tmpResourcePlayableMediaType;
                        if (_cursor.isNull(_cursorIndexOfPlayableMediaType)) {
                            _tmpResourcePlayableMediaType = null;
                        } else {
                            _tmpResourcePlayableMediaType = _cursor.getInt(_cursorIndexOfPlayableMediaType);
                        }
                        final String _tmpResourceVideoDepthMediaUri;
                        if (_cursor.isNull(_cursorIndexOfVideoDepthMediaUri)) {
                            _tmpResourceVideoDepthMediaUri = null;
                        } else {
                            _tmpResourceVideoDepthMediaUri = _cursor.getString(_cursorIndexOfVideoDepthMediaUri);
                        }
                        final String _tmpResourcePreviewSimplified;
                        if (_cursor.isNull(_cursorIndexOfPreviewSimplified)) {
                            _tmpResourcePreviewSimplified = null;
                        } else {
                            _tmpResourcePreviewSimplified = _cursor.getString(_cursorIndexOfPreviewSimplified);
                        }
                        final String _tmpResourcePreviewTraditional;
                        if (_cursor.isNull(_cursorIndexOfPreviewTraditional)) {
                            _tmpResourcePreviewTraditional = null;
                        } else {
                            _tmpResourcePreviewTraditional = _cursor.getString(_cursorIndexOfPreviewTraditional);
                        }
                        final String _tmpResourcePreviewEng;
                        if (_cursor.isNull(_cursorIndexOfPreviewEng)) {
                            _tmpResourcePreviewEng = null;
                        } else {
                            _tmpResourcePreviewEng = _cursor.getString(_cursorIndexOfPreviewEng);
                        }
                        final String _tmpResourcePreviewSimplifiedLand;
                        if (_cursor.isNull(_cursorIndexOfPreviewSimplifiedLand)) {
                            _tmpResourcePreviewSimplifiedLand = null;
                        } else {
                            _tmpResourcePreviewSimplifiedLand = _cursor.getString(_cursorIndexOfPreviewSimplifiedLand);
                        }
                        final String _tmpResourcePreviewTraditionalLand;
                        if (_cursor.isNull(_cursorIndexOfPreviewTraditionalLand)) {
                            _tmpResourcePreviewTraditionalLand = null;
                        } else {
                            _tmpResourcePreviewTraditionalLand = _cursor.getString(_cursorIndexOfPreviewTraditionalLand);
                        }
                        final String _tmpResourcePreviewEngLand;
                        if (_cursor.isNull(_cursorIndexOfPreviewEngLand)) {
                            _tmpResourcePreviewEngLand = null;
                        } else {
                            _tmpResourcePreviewEngLand = _cursor.getString(_cursorIndexOfPreviewEngLand);
                        }
                        final ThemeFileInfoWithSize _tmpResource;
                        // All 19 resource values go into ThemeFileInfoWithSize in constructor
                        // order. This read and queryThemeByAid must stay in step with columns 22
                        // to 40 of the insert adapter.
                        _tmpResource = new ThemeFileInfoWithSize(_tmpResourceUrls,_tmpResourceCheckCode,_tmpResourceSize,_tmpResourceLocalPath,_tmpResourceLocalVideoPath,_tmpResourceConfigPath,_tmpResourceAiImagePath,_tmpResourceClockInfo,_tmpResourceDifference,_tmpResourceInspirationThemeName,_tmpResourcePlayableMediaUri,_tmpResourcePlayableMediaType,_tmpResourceVideoDepthMediaUri,_tmpResourcePreviewSimplified,_tmpResourcePreviewTraditional,_tmpResourcePreviewEng,_tmpResourcePreviewSimplifiedLand,_tmpResourcePreviewTraditionalLand,_tmpResourcePreviewEngLand);
                        _item = new OnlineTheme(_tmpId,_tmpAid,_tmpVersionCode,_tmpName,_tmpCategory,_tmpFormat,_tmpStatus,_tmpSubCategory,_tmpParent,_tmpPublishedTime,_tmpThumbnail,_tmpThumbnailLand,_tmpThumbnailInfo,_tmpResource,_tmpSection,_tmpResourceType);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    // The pooled query is released after the single pass, together with closing
                    // the cursor.
                    _statement.release();
                }
            }
        }, $completion);
    }

    /**
     * Deletes every row with the given aid on Room's transaction dispatcher. The shared statement
     * is acquired and bound before the transaction begins, and released in the outer finally even
     * if the delete throws.
     */
    @Override
    public Object deleteThemeByAid(final String aid,
            final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // acquire hands out the shared compiled DELETE. It must go back through release
                // exactly once, which the outer finally guarantees.
                final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByAid.acquire();
                int _argIndex = 1;
                // A null aid is bound as NULL, which matches no row, so the delete removes
                // nothing.
                if (aid == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindString(_argIndex, aid);
                }
                try {
                    __db.beginTransaction();
                    try {
                        // The number of removed rows is discarded. A call whose aid matches no row
                        // still commits successfully.
                        _stmt.executeUpdateDelete();
                        __db.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        // Without the success mark, endTransaction rolls the delete back; with it,
                        // the delete is committed here.
                        __db.endTransaction();
                    }
                } finally {
                    __preparedStmtOfDeleteByAid.release(_stmt);
                }
            }
        }, $completion);
    }

    @Override
    public Object insertTheme(final String id, final String aid, final String versionCode,
            final String name, final String category, final String format, final String status,
            final String subCategory, final String parent, final Integer publishedTime,
            final String section, final Continuation<? super Unit> $completion) {
        // Parameters in DAO order: id, localPath, localVideoPath, configPath, aiImagePath,
        // clockInfo, difference, inspirationThemeName, playableMediaUri, playableMediaType,
        // videoDepthMediaUri; they fill the ten SET values of the resource path update, id last.
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateResourcePaths.acquire();
                int _argIndex = 1;
                if (aid == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindString(_argIndex, aid);
                }
                _argIndex = 2;
                if (versionCode == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindString(_argIndex, versionCode);
                }
                _argIndex = 3;
                if (name == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindString(_argIndex, name);
                }
                _argIndex = 4;
                if (category == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindString(_argIndex, category);
                }
                _argIndex = 5;
                if (format == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindString(_argIndex, format);
                }
                _argIndex = 6;
                if (status == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindString(_argIndex, status);
                }
                _argIndex = 7;
                if (subCategory == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindString(_argIndex, subCategory);
                }
                _argIndex = 8;
                if (parent == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindString(_argIndex, parent);
                }
                _argIndex = 9;
                if (publishedTime == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindLong(_argIndex, publishedTime);
                }
                _argIndex = 10;
                if (section == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindString(_argIndex, section);
                }
                // The first parameter is the row key in the WHERE clause
                _argIndex = 11;
                if (id == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindString(_argIndex, id);
                }
                try {
                    __db.beginTransaction();
                    try {
                        _stmt.executeUpdateDelete();
                        __db.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        __db.endTransaction();
                    }
                } finally {
                    __preparedStmtOfUpdateResourcePaths.release(_stmt);
                }
            }
        }, $completion);
    }

    /**
     * Sets the status text for rows selected on aid. The value passed as id is bound to position 2
     * and compared with the aid column, so every row sharing that aid changes. The status string
     * is stored as given, without going through the enum switch. It must be one of PUBLISHED, NEW,
     * TESTING or DISUSED, or later reads of those rows throw.
     */
    @Override
    public Object updateThemeStatus(final String id, final String status,
            final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // Takes the shared UPDATE. The binding below fills the status first and then the
                // key, matching the two placeholders in order.
                final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateStatus.acquire();
                int _argIndex = 1;
                if (status == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindString(_argIndex, status);
                }
                _argIndex = 2;
                if (id == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindString(_argIndex, id);
                }
                try {
                    __db.beginTransaction();
                    try {
                        // When no row has that aid, nothing is updated and the transaction still
                        // commits.
                        _stmt.executeUpdateDelete();
                        __db.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        __db.endTransaction();
                    }
                } finally {
                    // The statement is handed back even if the update throws, so the next caller
                    // can acquire it.
                    __preparedStmtOfUpdateStatus.release(_stmt);
                }
            }
        }, $completion);
    }

    /**
     * Stores a new published time and version code for one _id in a single UPDATE inside a
     * transaction. The binding order is time, version code, then id, matching the placeholders of
     * the shared statement.
     */
    @Override
    public Object updateThemeVersion(final String id, final long publishedTime,
            final String versionCode, final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                final SupportSQLiteStatement _stmt = __preparedStmtOfUpdatePublishedTime.acquire();
                int _argIndex = 1;
                // publishedTime is a primitive long, so it is never bound as NULL; versionCode and
                // id may be.
                _stmt.bindLong(_argIndex, publishedTime);
                _argIndex = 2;
                if (versionCode == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindString(_argIndex, versionCode);
                }
                _argIndex = 3;
                if (id == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindString(_argIndex, id);
                }
                try {
                    __db.beginTransaction();
                    try {
                        // Both columns change in this one statement, so the new time and version
                        // code are committed together.
                        _stmt.executeUpdateDelete();
                        __db.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        __db.endTransaction();
                    }
                } finally {
                    // Released in the outer finally so the shared statement returns even when the
                    // update fails.
                    __preparedStmtOfUpdatePublishedTime.release(_stmt);
                }
            }
        }, $completion);
    }

    @Override
    public Object syncOnlineThemes(final List themes, final List otherThemes, final Continuation $completion) {
        // Runs the base class's sync logic inside Room's withTransaction. DAO calls made within
        // that block share one transaction and are rolled back together if the block throws. The
        // raw List and Continuation values are passed through unchanged.
        return RoomDatabaseKt.withTransaction(__db, (__cont) -> superUpdateThemes(themes, otherThemes, __cont), $completion);
    }

    // Runs the base class implementation; called from inside the transaction block above
    private Object superUpdateThemes(final List themes, final List otherThemes, final Continuation $completion) {
        // Calling super here reaches the base class version, not the overriding method above, so
        // the transaction wrapper is not entered a second time.
        return super.syncOnlineThemes(themes, otherThemes, $completion);
    }

    /**
     * Reports no extra converter types to Room. The one converter this class uses is created
     * directly in its own field.
     */
    public static List getRequiredConverters() {
        return Collections.emptyList();
    }

    /**
     * Reverses the category switch below, name by name. A switch on a String matches exact text,
     * so a stored value with other spelling or case throws IllegalArgumentException. Callers check
     * isNull first, so a null value is never passed in.
     */
    private ThemeCategoryType __ThemeCategoryType_stringToEnum(String _value) {
        switch(_value) {
            case "COLOR_OS": return ThemeCategoryType.COLOR_OS;
            case "BIG_CLOCK": return ThemeCategoryType.BIG_CLOCK;
            case "MOUNTAIN": return ThemeCategoryType.MOUNTAIN;
            case "PHOTO_FRAME_CLOCK": return ThemeCategoryType.PHOTO_FRAME_CLOCK;
            case "PRESENT": return ThemeCategoryType.PRESENT;
            case "WITH_THE_LIGHT": return ThemeCategoryType.WITH_THE_LIGHT;
            case "TAIL": return ThemeCategoryType.TAIL;
            case "DEFINITION": return ThemeCategoryType.DEFINITION;
            case "NEVER_SETTLE": return ThemeCategoryType.NEVER_SETTLE;
            case "TINTING": return ThemeCategoryType.TINTING;
            case "POEM": return ThemeCategoryType.POEM;
            case "AERIAL_VIEW": return ThemeCategoryType.AERIAL_VIEW;
            case "CUSTOM_TOP": return ThemeCategoryType.CUSTOM_TOP;
            case "CUSTOM_SUNYINGSHA": return ThemeCategoryType.CUSTOM_SUNYINGSHA;
            case "UNDEFINED": return ThemeCategoryType.UNDEFINED;
            default: throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
        }
    }

    /**
     * Writes each category as its constant name. The fifteen cases here and in the switch above
     * must stay paired, or a value could be written that no read can parse. Callers only reach
     * this with a non-null parent or section.
     */
    private String __ThemeCategoryType_enumToString(ThemeCategoryType _value) {
        switch (_value) {
            case COLOR_OS: return "COLOR_OS";
            case BIG_CLOCK: return "BIG_CLOCK";
            case MOUNTAIN: return "MOUNTAIN";
            case PHOTO_FRAME_CLOCK: return "PHOTO_FRAME_CLOCK";
            case PRESENT: return "PRESENT";
            case WITH_THE_LIGHT: return "WITH_THE_LIGHT";
            case TAIL: return "TAIL";
            case DEFINITION: return "DEFINITION";
            case NEVER_SETTLE: return "NEVER_SETTLE";
            case TINTING: return "TINTING";
            case POEM: return "POEM";
            case AERIAL_VIEW: return "AERIAL_VIEW";
            case CUSTOM_TOP: return "CUSTOM_TOP";
            case CUSTOM_SUNYINGSHA: return "CUSTOM_SUNYINGSHA";
            case UNDEFINED: return "UNDEFINED";
            default: throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + _value);
        }
    }

    /**
     * Turns stored status text back into one of four ThemeStatus values. Callers read the status
     * column without an isNull check, so a NULL column reaches this switch. Switching on a null
     * String throws NullPointerException, not the IllegalArgumentException below.
     */
    private OnlineTheme.ThemeStatus __OnlineTheme_ThemeStatus_stringToEnum(String _value) {
        switch(_value) {
            case "PUBLISHED": return OnlineTheme.ThemeStatus.PUBLISHED;
            case "NEW": return OnlineTheme.ThemeStatus.NEW;
            case "TESTING": return OnlineTheme.ThemeStatus.TESTING;
            case "DISUSED": return OnlineTheme.ThemeStatus.DISUSED;
            default: throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
        }
    }

    /**
     * Writes status as its constant name. The insert adapter calls it without a null check, so
     * inserting a theme with a null status throws NullPointerException at this switch.
     */
    private String __OnlineTheme_ThemeStatus_enumToString(OnlineTheme.ThemeStatus _value) {
        switch (_value) {
            case PUBLISHED: return "PUBLISHED";
            case NEW: return "NEW";
            case TESTING: return "TESTING";
            case DISUSED: return "DISUSED";
            default: throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + _value);
        }
    }

    /**
     * Maps the five stored format names back to WallpaperFormat. For example, the text WEBP gives
     * WallpaperFormat.WEBP, while lower-case webp does not match and throws
     * IllegalArgumentException.
     */
    private WallpaperFormat __WallpaperFormat_stringToEnum(String _value) {
        switch(_value) {
            case "JPG": return WallpaperFormat.JPG;
            case "PNG": return WallpaperFormat.PNG;
            case "WEBP": return WallpaperFormat.WEBP;
            case "MP4": return WallpaperFormat.MP4;
            case "APK": return WallpaperFormat.APK;
            default: throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
        }
    }

    /**
     * Inverse of the switch above: JPG, PNG, WEBP, MP4 and APK are written as their own names. The
     * two switches must list the same set for every stored format to read back.
     */
    private String __WallpaperFormat_enumToString(WallpaperFormat _value) {
        switch (_value) {
            case JPG: return "JPG";
            case PNG: return "PNG";
            case WEBP: return "WEBP";
            case MP4: return "MP4";
            case APK: return "APK";
            default: throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + _value);
        }
    }
}
