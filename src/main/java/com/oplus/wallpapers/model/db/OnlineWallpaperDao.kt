/*
 * Room access for cached online wallpapers, their resource paths and items, and a data version per
 * category. Reads either filter by one category or return all rows, sorted newest first or
 * shuffled. Inserts replace any row with the same primary key. updateWallpapers ties these
 * together in one transaction: it compares freshly fetched wallpapers with the table, then
 * deletes, inserts and refreshes rows, and finally stores or clears each category's version, so
 * the rows and the version change together.
 */
package com.oplus.wallpapers.model.db

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.oplus.wallpapers.model.bean.OnlineWallpaper
import com.oplus.wallpapers.model.bean.OnlineWallpaperCategory
import com.oplus.wallpapers.model.bean.OnlineWallpaperFile
import com.oplus.wallpapers.model.bean.OnlineWallpaperItem
import com.oplus.wallpapers.model.bean.WallpaperDataCategory
import com.oplus.wallpapers.model.bean.WallpaperDataVersion
import kotlinx.coroutines.flow.Flow

@Dao
abstract class OnlineWallpaperDao {

  @Transaction
  @Query("SELECT * FROM wallpaper_data_version  WHERE category = :category")
  abstract suspend fun getDataVersion(category: OnlineWallpaperCategory): WallpaperDataVersion?

  @Insert(onConflict = OnConflictStrategy.REPLACE)
  abstract suspend fun updateDataVersion(version: WallpaperDataVersion)

  /**
   * Takes the data category rather than the online one; updateWallpapers converts with
   * toDataCategory.
   */
  @Query("DELETE FROM wallpaper_data_version WHERE category = :category")
  abstract suspend fun removeDataVersion(category: WallpaperDataCategory)

  @Query("SELECT * FROM online_wallpaper")
  abstract suspend fun getWallpapers(): List<OnlineWallpaper>

  @Insert(onConflict = OnConflictStrategy.REPLACE)
  abstract suspend fun saveWallpapers(wallpapers: List<OnlineWallpaper>)

  @Delete
  abstract suspend fun removeWallpapers(wallpapers: List<OnlineWallpaper>)

  @Transaction
  @Query("SELECT * FROM online_wallpaper WHERE id = :id")
  abstract suspend fun getWallpaper(id: String): OnlineWallpaper?

  @Transaction
  @Query("SELECT resource_path, source_url FROM online_wallpaper_url WHERE id = :id")
  abstract suspend fun getWallpaperResource(id: String): OnlineWallpaperFile?

  @Transaction
  @Query("SELECT * FROM online_wallpaper_item WHERE id = :id")
  abstract suspend fun getWallpaperItem(id: String): OnlineWallpaperItem?

  @Transaction
  @Query(
    "SELECT * FROM online_wallpaper_item WHERE " +
      "(:category = -1 OR category = :category) " +
      "ORDER BY publishedTime DESC")
  /**
   * When the category parameter binds to -1, the WHERE clause matches every row, so all items are
   * returned, newest first.
   */
  abstract suspend fun getWallpaperItemsInTimeOrder(
    category: OnlineWallpaperCategory
  ): List<OnlineWallpaperItem>

  @Transaction
  @Query(
    "SELECT * FROM online_wallpaper_item WHERE " +
      "(:category = -1 OR category = :category) " +
      "ORDER BY publishedTime DESC")
  /**
   * The same query as a Flow, so Room emits a new list whenever the tables it reads change.
   */
  abstract fun getWallpaperItemsInTimeOrderObservable(
    category: OnlineWallpaperCategory
  ): Flow<List<OnlineWallpaperItem>>

  @Transaction
  @Query(
    "SELECT * FROM online_wallpaper_item WHERE " +
      "(:category = -1 OR category = :category) " +
      "ORDER BY RANDOM()")
  /**
   * The same filter in random order; each call shuffles again.
   */
  abstract suspend fun getWallpaperItemsRandom(
    category: OnlineWallpaperCategory
  ): List<OnlineWallpaperItem>

  @Query("UPDATE online_wallpaper SET resource_path = :resourcePath WHERE id = :id")
  abstract suspend fun saveWallpaperResourcePath(id: String, resourcePath: String)

  @Query("UPDATE online_wallpaper SET thumbnail_path = :thumbnailPath WHERE id = :id")
  abstract suspend fun saveWallpaperThumbnailPath(id: String, thumbnailPath: String?)

  /**
   * Sets the new time and clears both stored paths, so the old resource and thumbnail paths of a
   * changed wallpaper are no longer kept.
   */
  @Query("UPDATE online_wallpaper SET publishedTime = :publishedTime, resource_path = NULL, thumbnail_path = NULL WHERE id = :id")
  abstract suspend fun updateWallpaperData(id: String, publishedTime: Long)

  /**
   * Returns the rows it deleted from the table.
   */
  @Transaction
  open suspend fun updateWallpapers(
    localWallpapers: List<OnlineWallpaper>,
    categories: List<OnlineWallpaperCategory>,
    dataVersion: String,
  ): List<OnlineWallpaper> {
    // findRemovedAndNewWallpapers fills its result by position. So here newWallpapers holds
    // fetched ids not yet in the table, and updatedWallpapers holds cached ids whose publishedTime
    // changed.
    val updateInfo = findRemovedAndNewWallpapers(localWallpapers, getWallpapers())
    removeWallpapers(updateInfo.removedWallpapers)
    saveWallpapers(updateInfo.newWallpapers)
    // Changed rows keep all their other columns; only the time is replaced and both paths are
    // cleared.
    updateInfo.updatedWallpapers.forEach { wallpaper ->
      updateWallpaperData(wallpaper.id, wallpaper.publishedTime)
    }

    categories.forEach { category ->
      val saveVersion = dataVersion.takeIf { localWallpapers.isNotEmpty() }
      if (saveVersion != null) {
        updateDataVersion(WallpaperDataVersion(category.toDataCategory(), saveVersion))
      } else {
        removeDataVersion(category.toDataCategory())
      }
    }
    return updateInfo.removedWallpapers
  }
}
