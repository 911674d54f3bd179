/*
 * Room DAO for the AiVideoWallpaperData table. List queries are ordered by rank from highest down,
 * filters use state and dataSourceType, and rows are deleted by id or by jobId.
 */
package com.oplus.wallpapers.core.data.model.aiwallpaper

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.oplus.wallpapers.core.data.model.bean.AiVideoWallpaperData

@Dao
interface AiVideoWallpaperDao {

    /**
     * With REPLACE, inserting a row whose key already exists removes the old row and stores the
     * new one instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun addAiVideoWallpaper(aiWallpaperData: AiVideoWallpaperData)

    @Update
    suspend fun updateAiVideoWallpaper(aiWallpaperData: AiVideoWallpaperData)

    @Query("SELECT * FROM AiVideoWallpaperData ORDER BY rank DESC")
    suspend fun getAiVideoWallpapers(): List<AiVideoWallpaperData>

    @Query("SELECT * FROM AiVideoWallpaperData  WHERE state = (:state) ORDER BY rank DESC")
    suspend fun getAiVideoWallpapersByState(state: Int): List<AiVideoWallpaperData>

    @Query("SELECT * FROM AiVideoWallpaperData  WHERE state = (:state) AND dataSourceType = (:dataSourceType) ORDER BY rank DESC")
    suspend fun getAiVideoWallpapersByStateAndType(state: Int, dataSourceType: Int): List<AiVideoWallpaperData>

    @Query("SELECT COUNT(*) FROM AiVideoWallpaperData  WHERE state = (:state) AND dataSourceType = (:dataSourceType)")
    suspend fun getAiVideoWallpaperCountByState(state: Int, dataSourceType: Int): Int

    /**
     * The delete queries return the number of rows removed, which is 0 when nothing matched.
     */
    @Query("DELETE FROM AiVideoWallpaperData WHERE id = (:id)")
    suspend fun deleteAiVideoWallpaperById(id: Long): Int

    @Query("DELETE FROM AiVideoWallpaperData WHERE jobId = (:jobId)")
    suspend fun deleteFailAiVideoWallpaper(jobId: String): Int

    /**
     * MAX over an empty table yields NULL, which Room returns as null, hence the nullable Int.
     */
    @Query("SELECT MAX(rank) AS max_rank FROM AiVideoWallpaperData")
    suspend fun getAiVideoWallpaperMaxRank(): Int?

    @Query("SELECT * FROM AiVideoWallpaperData  WHERE jobId = (:jobId)")
    suspend fun getAiVideoWallpapersByJobID(jobId: String): AiVideoWallpaperData?
}
