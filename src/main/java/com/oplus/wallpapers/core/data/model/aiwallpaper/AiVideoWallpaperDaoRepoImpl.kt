/*
 * Passes each repository call to AiVideoWallpaperDao and adds only two behaviours: a missing
 * maximum rank becomes -1, and a list delete becomes one delete by id per item. One shared
 * instance is kept in a companion holder.
 */
package com.oplus.wallpapers.core.data.model.aiwallpaper

import com.oplus.wallpapers.core.data.ValueHolder
import com.oplus.wallpapers.core.data.model.bean.AiVideoWallpaperData

class AiVideoWallpaperDaoRepoImpl(private val aiVideoWallpaperDao: AiVideoWallpaperDao) :
    AiVideoWallpaperDaoRepo {

    override suspend fun addAiVideoWallpaper(aiWallpaperData: AiVideoWallpaperData) =
        aiVideoWallpaperDao.addAiVideoWallpaper(aiWallpaperData)

    override suspend fun updateAiVideoWallpaper(aiWallpaperData: AiVideoWallpaperData) =
        aiVideoWallpaperDao.updateAiVideoWallpaper(aiWallpaperData)

    override suspend fun getAiVideoWallpapers(): List<AiVideoWallpaperData> {
        return aiVideoWallpaperDao.getAiVideoWallpapers()
    }

    override suspend fun getAiVideoWallpapersByState(state: Int): List<AiVideoWallpaperData> {
        return aiVideoWallpaperDao.getAiVideoWallpapersByState(state)
    }

    override suspend fun getAiVideoWallpapersByStateAndType(
        state: Int,
        dataSourceType: Int
    ): List<AiVideoWallpaperData> {
        return aiVideoWallpaperDao.getAiVideoWallpapersByStateAndType(state, dataSourceType)
    }

    override suspend fun getAiVideoWallpaperCountByState(state: Int, dataSourceType: Int): Int {
        return aiVideoWallpaperDao.getAiVideoWallpaperCountByState(state, dataSourceType)
    }

    override suspend fun deleteAiVideoWallpaper(wallpaper: AiVideoWallpaperData) =
        aiVideoWallpaperDao.deleteAiVideoWallpaperById(wallpaper.id)

    override suspend fun deleteFailAiVideoWallpaper(jobId: String): Int {
        return aiVideoWallpaperDao.deleteFailAiVideoWallpaper(jobId)
    }

    /**
     * Each item runs its own delete statement, so a failure part way leaves the earlier rows
     * already removed; an empty list does nothing.
     */
    override suspend fun deleteAiVideoWallpapers(wallpapers: List<AiVideoWallpaperData>) {
        wallpapers.forEach {
            aiVideoWallpaperDao.deleteAiVideoWallpaperById(it.id)
        }
    }

    /**
     * An empty table makes MAX return null, which is reported as -1.
     */
    override suspend fun getAiVideoWallpaperMaxRank(): Int {
        return aiVideoWallpaperDao.getAiVideoWallpaperMaxRank() ?: -1
    }

    override suspend fun getAiVideoWallpapersByJobID(jobId: String): AiVideoWallpaperData? {
        return aiVideoWallpaperDao.getAiVideoWallpapersByJobID(jobId)
    }

    companion object {
        private val mSingleton = ValueHolder<AiVideoWallpaperDaoRepoImpl>()

        /**
         * Double-checked creation under a lock on the holder. Once an instance exists the dao
         * argument is ignored, so a different DAO takes effect only after destroyInstance.
         */
        fun getInstance(aiVideoWallpaperDao: AiVideoWallpaperDao): AiVideoWallpaperDaoRepoImpl {
            return mSingleton.getValue() ?: synchronized(mSingleton) {
                mSingleton.getValue() ?: AiVideoWallpaperDaoRepoImpl(aiVideoWallpaperDao).apply {
                    mSingleton.setValue(this)
                }
            }
        }

        /**
         * After this, the next getInstance builds a new instance around the DAO it is given.
         */
        fun destroyInstance() {
            mSingleton.clearValue()
        }
    }
}
