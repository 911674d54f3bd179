/*
 * Declares the AI video wallpaper store that sits above the DAO: add, update, filtered lists,
 * counts, deletes and the highest rank.
 */
package com.oplus.wallpapers.core.data.model.aiwallpaper

import com.oplus.wallpapers.core.data.model.bean.AiVideoWallpaperData

interface AiVideoWallpaperDaoRepo {
    suspend fun addAiVideoWallpaper(aiWallpaperData: AiVideoWallpaperData)
    suspend fun updateAiVideoWallpaper(aiWallpaperData: AiVideoWallpaperData)
    suspend fun getAiVideoWallpapers(): List<AiVideoWallpaperData>
    suspend fun getAiVideoWallpapersByState(state: Int): List<AiVideoWallpaperData>
    suspend fun getAiVideoWallpapersByStateAndType(state: Int, dataSourceType: Int): List<AiVideoWallpaperData>
    suspend fun getAiVideoWallpaperCountByState(state: Int, dataSourceType: Int): Int
    /**
     * Takes the whole record, but the implementation deletes by its id only.
     */
    suspend fun deleteAiVideoWallpaper(wallpaper: AiVideoWallpaperData): Int
    suspend fun deleteFailAiVideoWallpaper(jobId: String): Int
    suspend fun deleteAiVideoWallpapers(wallpapers: List<AiVideoWallpaperData>)
    /**
     * Returns a plain Int; the implementation reports -1 when there are no rows.
     */
    suspend fun getAiVideoWallpaperMaxRank(): Int
    suspend fun getAiVideoWallpapersByJobID(jobId: String): AiVideoWallpaperData?
}
