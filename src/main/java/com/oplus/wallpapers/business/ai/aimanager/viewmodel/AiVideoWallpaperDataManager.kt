/*
 * Stores, updates, looks up and deletes AI video wallpaper records through a DAO repository, using
 * each record's job id as its key. A record is inserted only when no stored record has its job id.
 * Deletion first removes the generated preview and video files and then the database row. The
 * nested Factory builds the manager from the application instance and the repositories of the
 * registered data service.
 */
package com.oplus.wallpapers.business.ai.aimanager.viewmodel

import android.content.Context
import com.oplus.wallpapers.core.data.model.account.AccountInfoRepo
import com.oplus.wallpapers.core.data.model.aiwallpaper.AiVideoWallpaperDaoRepo
import com.oplus.wallpapers.core.data.model.bean.AiVideoWallpaperData
import com.oplus.wallpapers.core.data.service.IDataService
import com.oplus.wallpapers.rely.AbsWallpapersApp
import com.oplus.wallpapers.rely.service.ServiceProvider
import com.oplus.wallpapers.rely.utils.LogUtils
import java.io.File

class AiVideoWallpaperDataManager(
    private val context: Context,
    private val mAiVideoWallpaperDaoRepo: AiVideoWallpaperDaoRepo,
    private val mAccountInfoRepo: AccountInfoRepo
) {
    private val applicationContext = context.applicationContext

    // Inserts the data only when no record with the same job id exists; returns whether it was inserted.
    suspend fun saveIfAbsent(aiVideoWallpaperData: AiVideoWallpaperData): Boolean {
        // A null job id returns false before any database access, so data without a job id is
        // never inserted here.
        val jobId = aiVideoWallpaperData.jobId ?: return false
        val existingAiVideoWallpaperData = mAiVideoWallpaperDaoRepo.getAiVideoWallpapersByJobID(jobId)
        return if (existingAiVideoWallpaperData == null) {
            insertAiVideoWallpaper(aiVideoWallpaperData)
            true
        } else {
            false
        }
    }

    private suspend fun insertAiVideoWallpaper(aiVideoWallpaperData: AiVideoWallpaperData) {
        mAiVideoWallpaperDaoRepo.addAiVideoWallpaper(aiVideoWallpaperData)
    }

    suspend fun updateAiWallpaperData(aiVideoWallpaperData: AiVideoWallpaperData) {
        mAiVideoWallpaperDaoRepo.updateAiVideoWallpaper(aiVideoWallpaperData)
    }

    suspend fun getIdByJobId(aiVideoWallpaperData: AiVideoWallpaperData): Long {
        // Returns 0 both when the data has no job id and when no stored record matches that id.
        val jobId = aiVideoWallpaperData.jobId ?: return 0
        val existingAiVideoWallpaperData = mAiVideoWallpaperDaoRepo.getAiVideoWallpapersByJobID(jobId)
        return existingAiVideoWallpaperData?.id ?: 0
    }

    // Removes the preview and video files, then the database record for the job.
    suspend fun deleteAiWallpaperData(aiVideoWallpaperData: AiVideoWallpaperData) {
        try {
            // The boolean result of each delete is ignored, so a file that is already gone does
            // not stop the remaining deletions or the removal of the record.
            File(aiVideoWallpaperData.aiWallpaperPreViewPath).delete()
            File(aiVideoWallpaperData.aiWallpaperPreViewPath2D).delete()
            File(aiVideoWallpaperData.aiWallpaperPreViewPath3D).delete()
            // Derived names, for example a preview path of /a/p.png, give /a/p.png_100 and
            // /a/p.png_original.
            File(aiVideoWallpaperData.aiWallpaperPreViewPath + "_100").delete()
            File(aiVideoWallpaperData.aiWallpaperPreViewPath + "_original").delete()
            aiVideoWallpaperData.aiWallpaperVideo?.let { File(it).delete() }
            aiVideoWallpaperData.aiWallpaperVideo2D?.let { File(it).delete() }
            aiVideoWallpaperData.aiWallpaperVideo3D?.let { File(it).delete() }
            aiVideoWallpaperData.jobId?.let { jobId ->
                mAiVideoWallpaperDaoRepo.deleteFailAiVideoWallpaper(jobId)
            }
        } catch (e: Exception) {
            LogUtils.logError("ConvertServiceRepository", "deleteAiWallpaperData error:${e.message}")
        }
    }

    object Factory {
        /**
         * Looks up the data service twice, and the !! operator throws a NullPointerException if no
         * data service is registered.
         */
        fun create(): AiVideoWallpaperDataManager {
            val app = AbsWallpapersApp.instance
            return AiVideoWallpaperDataManager(
                app,
                (ServiceProvider.getService(IDataService::class.java)!! as IDataService).aiVideoWallpaperDaoRepo,
                (ServiceProvider.getService(IDataService::class.java)!! as IDataService).accountInfoRepo
            )
        }
    }
}
