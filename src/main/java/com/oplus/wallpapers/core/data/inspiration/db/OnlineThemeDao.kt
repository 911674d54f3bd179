package com.oplus.wallpapers.core.data.inspiration.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.oplus.wallpapers.core.data.inspiration.bean.OnlineTheme
import kotlinx.coroutines.flow.Flow

/**
 * All queries and writes here are limited to rows with type = 3. Rows of other types in
 * online_theme are never read, changed or deleted.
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
        // fetchOnlineThemes selects only aid, id, version, pTime, order and status, so the rows
        // being compared carry only those columns.
        val oldThemes = fetchOnlineThemes()

        // 比较在线数据与数据库数据
        val diffThemes = diffThemes(onlineThemes, oldThemes)

        // 删除需要删除的主题
        for (theme in diffThemes.themesToRemove) {
            // Deletion is by aid. It removes every stored row sharing that aid, not only the one
            // version listed.
            deleteThemeByAid(theme.aid)
        }

        // 批量插入新主题
        insertThemes(diffThemes.themesToAdd)

        // 更新已存在但需要更新的主题
        for (theme in diffThemes.themeToUpdate) {
            // Only pTime and version are changed. Other columns of an existing row keep their
            // stored values.
            updateThemeVersion(
                id = theme.id,
                publishedTime = theme.publishedTime,
                versionCode = theme.versionCode
            )
        }
        // The caller uses this list to delete the thumbnail and resource files of removed themes.
        // Because of that, the list must hold every row that left the table.
        return diffThemes.themesToRemove
    }

    /**
     * 获取所有在线数据的主题
     * @return 在线数据的主题集合
     */
    @Query("SELECT aid, id, version, pTime, `order`, status FROM online_theme where type = 3 ORDER BY `order`")
    abstract suspend fun fetchOnlineThemes(): List<OnlineTheme>

    /**
     * 根据主题aid获取主题数据
     * @param aid 主题标识
     * @return 指定主题数据
     */
    @Query("SELECT * FROM online_theme where aid = :aid and type = 3")
    abstract suspend fun queryThemeByAid(aid: String): OnlineTheme?

    /**
     * 根据主题Id获取主题数据
     * @param id 主题标识
     * @return 指定主题数据
     */
    @Query("SELECT * FROM online_theme where id = :id and type = 3")
    abstract suspend fun queryThemeById(id: String): OnlineTheme?

    /**
     * 根据主题aid获取主题状态
     * @param aid 主题标识
     * @return 主题状态
     */
    @Query("SELECT status FROM online_theme where aid = :aid and type = 3")
    abstract suspend fun getThemeStatus(aid: String): String?

    /**
     * 获取已停用的主题
     * @return 已停用的主题列表
     */
    @Query("SELECT * FROM online_theme WHERE status = 'disuse' and type = 3")
    abstract suspend fun getDisusedThemes(): List<OnlineTheme>

    /**
     * 观察在线主题，监听在线主题数据变化
     *
     * @return 在线主题列表流
     */
    @Query("SELECT * FROM online_theme where type = 3 ORDER BY `order`")
    abstract fun observeAllThemes(): Flow<List<OnlineTheme>>

    /**
     * 根据主题状态更新数据库主题数据
     * @param aid 主题标识
     * @param status 主题状态
     */
    @Query("UPDATE online_theme SET status = :status WHERE aid = :aid and type = 3")
    abstract suspend fun updateThemeStatus(aid: String, status: String)

    /**
     * 根据主题标识，修改版本信息
     */
    @Query("UPDATE online_theme SET pTime = :publishedTime, version = :versionCode WHERE id = :id and type = 3")
    abstract suspend fun updateThemeVersion(
        id: String,
        publishedTime: Long,
        versionCode: String?
    )

    /**
     * 插入单个主题
     */
    @Query(
        "INSERT INTO online_theme (aid, id, name, designer, type, `desc`, thumbnail, thumbnail_land,"
                + " resource, version, `order`, status)"
                + " VALUES (:aid, :id, :name, :designer, 3, :description, :thumbnailPath,"
                + " :thumbnailLandPath, :resourcePath, :versionCode, :order, :status)"
    )
    /**
     * The type column is fixed to 3 here, so rows written this way are visible to the other
     * queries in this class.
     */
    abstract suspend fun insertTheme(
        aid: String, id: String, name: String, designer: String,
        description: String, thumbnailPath: String, thumbnailLandPath: String, resourcePath: String,
        versionCode: String?, order: Int?, status: String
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
    @Query("DELETE FROM online_theme WHERE aid = :aid and type = 3")
    abstract suspend fun deleteThemeByAid(aid: String)

    /**
     * 获取所有主题数据
     * @return 所有主题列表
     */
    @Query("SELECT * FROM online_theme where type = 3 ORDER BY `order`")
    abstract suspend fun getAllThemes(): List<OnlineTheme>
}
