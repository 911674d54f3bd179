/*
 * A Room data-access object for the online_theme table. syncOnlineThemes is the one write path
 * that combines several steps, and it runs in one transaction. It reads every stored row, passes
 * the rows and the incoming online list to diffThemes, then deletes, inserts and updates in that
 * order. It returns the removed themes so the caller can clean up their files. The other members
 * are single statements. The reads return either full OnlineTheme rows or OnlineThemeItem
 * projections of a fixed column list. The updates target rows either by aid or by _id.
 * observeAllThemes returns a Flow that Room re-emits whenever the table changes.
 */
package com.oplus.wallpapers.core.data.inspiration.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.oplus.wallpapers.core.data.inspiration.bean.OnlineTheme
import com.oplus.wallpapers.core.data.inspiration.bean.OnlineThemeFile
import com.oplus.wallpapers.core.data.inspiration.bean.OnlineThemeItem
import kotlinx.coroutines.flow.Flow

/**
 * Queries and writes on the online_theme table (columns as created in InspirationThemeDataBase_Impl);
 * list and single-item reads give OnlineThemeItem, full rows OnlineTheme.
 */
@Dao
abstract class OnlineThemeDao {

    /**
     * 同步在线主题到数据库
     *
     * 功能：
     * - 将在线主题数据与本地数据库进行比较
     * - 添加新主题，更新现有主题，删除停用及旧版本的主题
     *
     * @param onlineThemes 在线主题列表
     * @param oldData 旧数据（未使用，以数据库中的数据为准）
     * @return 删除的主题列表
     */
    @Transaction
    open suspend fun syncOnlineThemes(
        onlineThemes: List<OnlineTheme>,
        oldData: List<OnlineTheme>
    ): List<OnlineTheme> {
        // The database contents are the baseline for the diff, so the oldData argument is ignored.
        val oldThemes = fetchOnlineThemes()

        // 比较在线数据与数据库数据
        val diffThemes = diffThemes(onlineThemes, oldThemes)

        // 删除需要删除的主题
        for (theme in diffThemes.themesToRemove) {
            // Deletion is by aid, so every row carrying that aid is removed, whatever its _id or
            // version. Deletions run before insertThemes, so rows inserted further down in this
            // call are not affected by them.
            deleteThemeByAid(theme.aid)
        }

        // 批量插入新主题
        insertThemes(diffThemes.themesToAdd)

        // 更新已存在但需要更新的主题
        for (theme in diffThemes.themeToUpdate) {
            // Only published_time and versionCode are written, keyed by _id. Status, downloaded
            // paths and the other columns already stored for the row stay as they are, unlike the
            // REPLACE insert above, which writes a whole new row.
            updateThemeVersion(
                id = theme.id,
                publishedTime = theme.publishedTime,
                versionCode = theme.versionCode
            )
        }
        // The list holds DISUSED online themes and older stored versions found by the diff.
        // Because of @Transaction, an exception in any statement above rolls back the whole sync
        // before anything is returned.
        return diffThemes.themesToRemove
    }

    /**
     * 获取所有在线数据的主题
     * @return 在线数据的主题集合
     */
    @Query("SELECT * FROM online_theme ")
    abstract suspend fun fetchOnlineThemes(): List<OnlineTheme>

    /**
     * 根据主题aid获取主题数据
     * @param aid 主题标识
     * @return 指定主题数据
     */
    @Query("SELECT * FROM online_theme WHERE aid=:aid")
    abstract suspend fun queryThemeByAid(aid: String): OnlineTheme?

    /**
     * 根据主题Id获取主题数据
     * @param id 主题标识
     * @return 指定主题数据
     */
    @Query("SELECT _id, aid, name, format, status, sub_category, thumbnail_urls, thumbnail_local_path, thumbnail_land_urls, thumbnail_land_local_path, thumbnail_info_urls, thumbnail_info_local_path, resource_size, resource_local_path, resource_local_video_path, versionCode, resourceType, resource_config_path, resource_ai_image_path, resource_clock_info, resource_difference, resource_inspiration_themeName, resource_playable_media_uri, resource_playable_media_type, resource_video_depth_media_uri FROM online_theme WHERE _id=:id")
    abstract suspend fun queryThemeById(id: String): OnlineThemeItem?

    /**
     * 根据主题aid获取主题状态
     * @param aid 主题标识
     * @return 主题状态
     */
    @Query("SELECT _id AS themeId, resource_urls AS urls, resource_check_code AS check_code, resource_local_path AS local_path FROM online_theme WHERE _id=:id")
    abstract suspend fun getThemeStatus(id: String): OnlineThemeFile

    /**
     * 获取已停用的主题
     * @return 已停用的主题列表
     */
    @Query("SELECT _id, aid, name, format, status, sub_category, thumbnail_urls, thumbnail_local_path, thumbnail_land_urls, thumbnail_land_local_path, thumbnail_info_urls, thumbnail_info_local_path, resource_size, resource_local_path, resource_local_video_path, versionCode, resourceType, resource_config_path, resource_ai_image_path, resource_clock_info, resource_difference, resource_inspiration_themeName, resource_playable_media_uri, resource_playable_media_type, resource_video_depth_media_uri FROM online_theme WHERE status = 'DISUSED'")
    abstract suspend fun getDisusedThemes(): List<OnlineThemeItem>

    /**
     * 观察在线主题，监听在线主题数据变化
     *
     * @return 在线主题列表流
     */
    @Query("SELECT _id, aid, name, format, status, sub_category, thumbnail_urls, thumbnail_local_path, thumbnail_land_urls, thumbnail_land_local_path, thumbnail_info_urls, thumbnail_info_local_path, resource_size, resource_local_path, resource_local_video_path, versionCode, resourceType, resource_config_path, resource_ai_image_path, resource_clock_info, resource_difference, resource_inspiration_themeName, resource_playable_media_uri, resource_playable_media_type, resource_video_depth_media_uri FROM online_theme")
    abstract fun observeAllThemes(): Flow<List<OnlineThemeItem>>

    /**
     * 根据主题状态更新数据库主题数据
     * @param aid 主题标识
     * @param status 主题状态
     */
    @Query("UPDATE online_theme SET status = :status WHERE aid = :aid")
    abstract suspend fun updateThemeStatus(aid: String, status: String)

    /**
     * 根据主题标识，修改版本信息
     */
    @Query("UPDATE online_theme SET published_time=:publishedTime, versionCode=:versionCode WHERE _id=:id")
    abstract suspend fun updateThemeVersion(
        id: String,
        publishedTime: Long,
        versionCode: String?
    )

    /**
     * 保存已下载主题资源的本地路径
     */
    @Query(
        "UPDATE online_theme SET resource_local_path=:localPath, resource_local_video_path=:localVideoPath,"
                + " resource_config_path=:configPath, resource_ai_image_path=:aiImagePath, resource_clock_info=:clockInfo,"
                + " resource_difference=:difference, resource_inspiration_themeName=:inspirationThemeName,"
                + " resource_playable_media_uri=:playableMediaUri, resource_playable_media_type=:playableMediaType,"
                + " resource_video_depth_media_uri=:videoDepthMediaUri WHERE _id=:id"
    )
    /**
     * Although named as an insert, this runs an UPDATE matched on _id, so it changes nothing when
     * no row has that id. Every listed column is assigned, so passing null for a parameter clears
     * that column in the row.
     */
    abstract suspend fun insertTheme(
        id: String, localPath: String?, localVideoPath: String?, configPath: String?, aiImagePath: String?,
        clockInfo: String?, difference: String?, inspirationThemeName: String?, playableMediaUri: String?,
        playableMediaType: Int?, videoDepthMediaUri: String?
    )

    /**
     * 批量插入主题
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun insertThemes(themes: List<OnlineTheme>)

    /**
     * 根据主题标识删除主题数据
     * @param aid 主题标识
     */
    @Query("DELETE FROM online_theme WHERE aid = :aid")
    abstract suspend fun deleteThemeByAid(aid: String)

    /**
     * 获取所有主题数据
     * @return 所有主题列表
     */
    @Query("SELECT _id, aid, name, format, status, sub_category, thumbnail_urls, thumbnail_local_path, thumbnail_land_urls, thumbnail_land_local_path, thumbnail_info_urls, thumbnail_info_local_path, resource_size, resource_local_path, resource_local_video_path, versionCode, resourceType, resource_config_path, resource_ai_image_path, resource_clock_info, resource_difference, resource_inspiration_themeName, resource_playable_media_uri, resource_playable_media_type, resource_video_depth_media_uri FROM online_theme ORDER BY _id")
    abstract suspend fun getAllThemes(): List<OnlineThemeItem>
}
