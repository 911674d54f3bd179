/*
 * Room DAO for online wallpaper rows and per-category data versions. updateWallpapers reads the
 * stored rows, diffs them against the server list with findRemovedAndNewWallpapers, then deletes,
 * inserts, updates, and finally writes or clears each category's version, all in one transaction.
 * The other methods are single queries: full rows, lighter OnlineWallpaperItem projections, a
 * resource projection, and updates of local file paths. Most list queries skip the row named
 * 'intuitionYellowWallpaper'.
 */
package com.oplus.wallpapers.core.data.model.db

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction

import com.oplus.wallpapers.core.data.model.bean.OnlineWallpaper
import com.oplus.wallpapers.core.data.model.bean.OnlineWallpaperCategory
import com.oplus.wallpapers.core.data.model.bean.OnlineWallpaperFile
import com.oplus.wallpapers.core.data.model.bean.OnlineWallpaperItem
import com.oplus.wallpapers.core.data.model.bean.WallpaperCategory
import com.oplus.wallpapers.core.data.model.bean.WallpaperDataCategory
import com.oplus.wallpapers.core.data.model.bean.WallpaperDataVersion

import kotlinx.coroutines.flow.Flow

@Dao
abstract class OnlineWallpaperDao {
    /**
     * The transaction makes the read, diff and writes one atomic unit, so a failure part way
     * leaves no partial update.
     */
    @Transaction
    open suspend fun updateWallpapers(
        wallpapers: List<OnlineWallpaper>,
        categories: List<WallpaperCategory>,
        version: String
    ): List<OnlineWallpaper> {
        // getWallpapers skips 'intuitionYellowWallpaper', so that row never enters the diff and is
        // never deleted or updated here.
        val oldWallpapers = getWallpapers()
        val updateInfo = findRemovedAndNewWallpapers(
            newInfo = wallpapers, oldInfo = oldWallpapers
        )
        // @Delete matches by primary key, so DISUSED server entries delete their stored row if one
        // exists and are ignored otherwise.
        removeWallpapers(updateInfo.removedWallpapers)
        // IGNORE keeps any row whose key already exists; unchanged wallpapers stay in the new
        // list, so this is what leaves their stored local paths intact.
        saveWallpapers(updateInfo.newWallpapers)
        // Only published_time and versionCode change for updated wallpapers, so downloaded file
        // paths already stored are kept.
        updateInfo.updatedWallpapers.forEach { wallpaper ->
            val id = wallpaper.id
            val time = wallpaper.publishedTime
            val versionCode = wallpaper.versionCode
            updateWallpaperData(wallpaperId = id, publishedTime = time, versionCode = versionCode)
        }
        // An empty server list deletes each category's version row, so getDataVersion then returns
        // null; otherwise every category gets the same version string.
        categories.forEach { category ->
            if (wallpapers.isEmpty()) {
                removeDataVersion(category.aid.toDataCategory())
            } else {
                val newVersion = WallpaperDataVersion(
                    category = category.aid.toDataCategory(), version = version
                )
                updateDataVersion(newVersion)
            }
        }
        // The returned list holds both DISUSED server entries and stored rows superseded by a
        // newer version of the same aid.
        return updateInfo.removedWallpapers
    }

    /**
     * Returns null when no version row exists for the category, for example after
     * removeDataVersion.
     */
    @Query("SELECT * FROM wallpaper_data_version WHERE category=:category")
    abstract suspend fun getDataVersion(category: OnlineWallpaperCategory): WallpaperDataVersion?

    @Query("UPDATE online_wallpaper SET resource_local_path=:localPath, resource_local_video_path=:localVideoPath WHERE _id=:wallpaperId")
    abstract suspend fun saveWallpaperResourcePath(wallpaperId: String, localPath: String?, localVideoPath: String?)

    /**
     * Passing null clears the stored thumbnail path.
     */
    @Query("UPDATE online_wallpaper SET thumbnail_local_path=:localPath WHERE _id=:wallpaperId")
    abstract suspend fun saveWallpaperThumbnailPath(wallpaperId: String, localPath: String?)

    /**
     * Returns null when no row has this id.
     */
    @Query("SELECT * FROM online_wallpaper WHERE _id=:wallpaperId")
    abstract suspend fun getWallpaper(wallpaperId: String): OnlineWallpaper?

    @Query("SELECT * FROM online_wallpaper WHERE name=:name")
    abstract suspend fun getWallpaperByName(name: String): OnlineWallpaper?

    @Query("SELECT * FROM online_wallpaper WHERE name!='intuitionYellowWallpaper' ")
    abstract suspend fun getWallpapers(): MutableList<OnlineWallpaper>

    /**
     * Loads only the listed columns into OnlineWallpaperItem, leaving out resource URLs and check
     * code.
     */
    @Query("SELECT _id, aid, name, category, format, sub_category, format, thumbnail_urls, thumbnail_local_path, thumbnail_info_urls, thumbnail_info_local_path, resource_size, resource_local_path, resource_local_video_path, resourceType, versionCode FROM online_wallpaper WHERE _id=:wallpaperId")
    abstract suspend fun getWallpaperItem(wallpaperId: String): OnlineWallpaperItem?

    @Query("SELECT _id, aid, name, category, format, sub_category, thumbnail_urls, thumbnail_local_path, thumbnail_info_urls, thumbnail_info_local_path, resource_size, resource_local_path, resource_local_video_path, resourceType, versionCode FROM online_wallpaper WHERE category=:category AND name!='intuitionYellowWallpaper'")
    abstract suspend fun getWallpaperItemsInTimeOrder(category: OnlineWallpaperCategory): MutableList<OnlineWallpaperItem>

    /**
     * Room runs this query again and emits a fresh list each time online_wallpaper changes.
     */
    @Query("SELECT _id, aid, name, category, format, sub_category, format, thumbnail_urls, thumbnail_local_path, thumbnail_info_urls, thumbnail_info_local_path, resource_size, resource_local_path, resource_local_video_path, resourceType, versionCode FROM online_wallpaper WHERE category=:category AND name!='intuitionYellowWallpaper'")
    abstract fun getWallpaperItemsInTimeOrderObservable(category: OnlineWallpaperCategory): Flow<MutableList<OnlineWallpaperItem>>

    /**
     * ORDER BY RANDOM() shuffles again on every call.
     */
    @Query("SELECT _id, aid, name, category, format, sub_category, format, thumbnail_urls, thumbnail_local_path, thumbnail_info_urls, thumbnail_info_local_path, resource_size, resource_local_path, resource_local_video_path, resourceType, versionCode FROM online_wallpaper WHERE category=:category AND name!='intuitionYellowWallpaper' ORDER BY RANDOM()")
    abstract suspend fun getWallpaperItemsRandom(category: OnlineWallpaperCategory): List<OnlineWallpaperItem>

    /**
     * The aliases rename columns to the names OnlineWallpaperFile expects, since Room maps results
     * by column name.
     */
    @Query("SELECT _id AS wallpaperId, resource_urls AS urls, resource_check_code AS check_code, resource_local_path AS local_path  FROM online_wallpaper WHERE _id=:wallpaperId")
    abstract suspend fun getWallpaperResource(wallpaperId: String): OnlineWallpaperFile?

    @Query("DELETE FROM wallpaper_data_version WHERE category=:category")
    abstract suspend fun removeDataVersion(category: WallpaperDataCategory)

    /**
     * Rows are matched by primary key.
     */
    @Delete
    abstract suspend fun removeWallpapers(wallpapers: List<OnlineWallpaper>)

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    abstract suspend fun saveWallpapers(wallpapers: List<OnlineWallpaper>)

    /**
     * REPLACE overwrites the existing version row with the same key.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun updateDataVersion(version: WallpaperDataVersion)

    /**
     * Does nothing if no row has this id.
     */
    @Query("UPDATE online_wallpaper SET published_time=:publishedTime, versionCode=:versionCode WHERE _id=:wallpaperId")
    abstract suspend fun updateWallpaperData(
        wallpaperId: String,
        publishedTime: Long,
        versionCode: String?
    )
}
