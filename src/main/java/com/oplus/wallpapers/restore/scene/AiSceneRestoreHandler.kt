/*
 * Restores AI video wallpapers from a backup: it reads a JSON list of wallpaper records, copies
 * each record's image and video files into app storage and inserts records whose jobId is not yet
 * in the database. restoreScene is the entry point; it calls restoreAi, which reads the list into
 * aiDataList and aiCount and then runs restoreAiData. For each record, restoreAiData calls
 * collectResources, which calls restoreSingleResource and copyResource once per resource. Only if
 * all six resources succeed does it call updateFilePaths and add the record. aiCount and
 * completeCount are shared by these steps and end up in the returned Bundle.
 */
package com.oplus.wallpapers.restore.scene

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.oplus.backup.sdk.host.listener.ProgressHelper
import com.oplus.wallpapers.core.data.model.bean.AiVideoWallpaperData
import com.oplus.wallpapers.core.data.service.IDataService
import com.oplus.wallpapers.restore.RestoreEnvironment
import com.oplus.wallpapers.rely.service.ServiceProvider
import com.oplus.wallpapers.rely.utils.AppFeatureUtil
import com.oplus.wallpapers.rely.utils.LogUtils
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStreamReader
import java.nio.charset.StandardCharsets
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

/**
 * One instance holds the counts for a restore; restoreAi overwrites aiCount, but completeCount is
 * never reset, so a second restoreScene call on the same instance adds to the earlier total.
 */
class AiSceneRestoreHandler(val context: Context, val deviceRestore: RestoreEnvironment) {

    companion object {
        /**
         * Used both as the subfolder under the module's backup path (source) and under the app's
         * filesDir (target).
         */
        private const val AI_VIDEO_DIR = "aiWallpaper_photo"
    }

    /**
     * Number of records parsed by readAiCount; used as the max count in progress updates and in
     * the result bundle.
     */
    private var aiCount: Int = 0
    /**
     * Counts records that were either already in the database or had all six resources restored
     * and were inserted.
     */
    private var completeCount: AtomicInteger = AtomicInteger(0)

    /**
     * Replaced only when the JSON parses to a non-null list; stays empty after a missing file or a
     * parse error.
     */
    private var aiDataList: List<AiVideoWallpaperData> = ArrayList()

    private fun readAiCount(): Int {
        val sourceFilePath =
            deviceRestore.getEngineConfig().restoreRootPath + File.separator + "WallpaperBackupFolder" + File.separator + "AiWallpaperDataBase.json"
        // A missing backup file yields 0 and leaves aiDataList unchanged, so restoreAi skips the
        // data step.
        val fd = deviceRestore.openFileDescriptor(sourceFilePath)
            ?: return 0
        var inputStreamReader: InputStreamReader? = null
        try {
            inputStreamReader = InputStreamReader(FileInputStream(fd), StandardCharsets.UTF_8)
            val typeToken = object : TypeToken<List<AiVideoWallpaperData>>() {}.getType()
            // Gson returns null for empty input; that case falls through to return 0.
            val list = Gson().fromJson<List<AiVideoWallpaperData>>(inputStreamReader, typeToken)
            if (list != null) {
                aiDataList = list
                return list.size
            }
        } catch (e: Exception) {
            LogUtils.error("AiSceneRestoreHandler", "getAiCount fromJson error: " + e.message)
        } finally {
            try {
                inputStreamReader?.close()
            } catch (e: Exception) {
                LogUtils.error("AiSceneRestoreHandler", "getAiCount close error: " + e.message)
            }
        }
        // Reached after a null parse result or a caught exception.
        return 0
    }

    @SuppressLint("LongLogTag")
    private fun restoreAiData() {
        try {
            // Blocks the calling thread until every record has been handled; the file copies
            // inside switch to the IO dispatcher.
            runBlocking {
                val moduleName = deviceRestore.getModuleName()
                val separator = File.separator
                val sourcePathPrefix = moduleName + separator + AI_VIDEO_DIR + separator
                val targetPathPrefix = context.filesDir.toString() + separator + AI_VIDEO_DIR + separator
                // Throws if no data service is registered; the outer catch logs it and no record
                // is restored.
                val dataService = ServiceProvider.getService<IDataService>(IDataService::class.java)!!
                val aiVideoWallpaperDaoRepo = dataService.aiVideoWallpaperDaoRepo

                // 确保目标目录存在
                val targetDir = File(targetPathPrefix)
                if (!targetDir.exists()) {
                    targetDir.mkdirs()
                }

                // Records are handled in list order, so if two records share a jobId, the first is
                // inserted and the second is then found in the database and only counted.
                for (aiVideoWallpaperData in aiDataList) {
                    // 数据库中已存在的壁纸计入完成数
                    val existAi = aiVideoWallpaperData.jobId?.let {
                        aiVideoWallpaperDaoRepo.getAiVideoWallpapersByJobID(it)
                    }
                    if (existAi != null) {
                        // A wallpaper already in the database is counted once here and is not
                        // copied or inserted again.
                        completeCount.set(completeCount.get() + 1)
                        val bundle = Bundle()
                        ProgressHelper.putMaxCount(bundle, aiCount)
                        ProgressHelper.putCompletedCount(bundle, deviceRestore.getVersionCode())
                        deviceRestore.getPluginHandler().updateProgress(bundle)
                        continue
                    }

                    // 收集所有资源恢复结果
                    val resources = collectResources(sourcePathPrefix, targetPathPrefix, aiVideoWallpaperData)

                    // 检查所有资源恢复是否成功
                    if (resources.all { it.second }) {
                        completeCount.set(completeCount.get() + 1)
                        deviceRestore.setVersion(1)
                        // 更新 absolute 路径并恢复数据
                        updateFilePaths(aiVideoWallpaperData, resources)
                        // Only entries not already present by jobId reach this point.
                        aiVideoWallpaperDaoRepo.addAiVideoWallpaper(aiVideoWallpaperData)
                        LogUtils.info("AiSceneRestoreHandler", "restore16AiData success: " + aiVideoWallpaperData.jobId)
                    } else {
                        // A failed record is neither counted nor inserted, and files already
                        // copied for it stay in the target folder.
                        val failedResources = resources.filter { !it.second }.map { it.first }
                        LogUtils.info("AiSceneRestoreHandler", "restore16AiData failed : " + aiVideoWallpaperData.jobId + ", failedResources: " + failedResources)
                    }
                    // Progress is posted once per record in both the success and failure branches;
                    // the already-present branch posts its own update before continuing.
                    val bundle = Bundle()
                    ProgressHelper.putMaxCount(bundle, aiCount)
                    ProgressHelper.putCompletedCount(bundle, deviceRestore.getVersionCode())
                    deviceRestore.getPluginHandler().updateProgress(bundle)
                }
            }
        } catch (e: Exception) {
            LogUtils.error("AiSceneRestoreHandler", "restoreData error: " + e.message)
        }
    }

    private fun restoreAi() {
        // aiCount is set before restoreAiData runs, because the progress updates read it.
        aiCount = readAiCount()
        LogUtils.info("AiSceneRestoreHandler", "restoreAi aiCount: $aiCount")
        // With no records, nothing is copied, and completeCount keeps its current value.
        if (aiCount != 0) {
            restoreAiData()
        }
    }

    /**
     * 收集所有资源及其恢复状态
     * @param sourcePathPrefix 源路径前缀
     * @param targetPathPrefix 目标路径前缀
     * @param aiVideoWallpaperData AI视频壁纸数据
     * @return 资源类型与恢复状态的列表
     */
    private suspend fun collectResources(
        sourcePathPrefix: String,
        targetPathPrefix: String,
        aiVideoWallpaperData: AiVideoWallpaperData
    ): List<Pair<String, Boolean>> {
        // The key strings added here must match the branches in updateFilePaths; the list order is
        // original, 2D, then 3D, with the image before the video in each.
        val results = mutableListOf<Pair<String, Boolean>>()

        // 原始图和视频
        results.add("original_image" to restoreSingleResource(sourcePathPrefix, targetPathPrefix, aiVideoWallpaperData.aiWallpaperPreViewPath))
        results.add("original_video" to restoreSingleResource(sourcePathPrefix, targetPathPrefix, aiVideoWallpaperData.aiWallpaperVideo))

        // 2D图和视频
        results.add("2d_image" to restoreSingleResource(sourcePathPrefix, targetPathPrefix, aiVideoWallpaperData.aiWallpaperPreViewPath2D))
        results.add("2d_video" to restoreSingleResource(sourcePathPrefix, targetPathPrefix, aiVideoWallpaperData.aiWallpaperVideo2D))

        // 3D图和视频
        results.add("3d_image" to restoreSingleResource(sourcePathPrefix, targetPathPrefix, aiVideoWallpaperData.aiWallpaperPreViewPath3D))
        results.add("3d_video" to restoreSingleResource(sourcePathPrefix, targetPathPrefix, aiVideoWallpaperData.aiWallpaperVideo3D))

        return results
    }

    /**
     * 恢复单个资源文件
     * @param sourcePathPrefix 源路径前缀
     * @param targetPathPrefix 目标路径前缀
     * @param filePath 原始文件路径
     * @return true表示恢复成功或文件路径为空，false表示恢复失败
     */
    @SuppressLint("LongLogTag")
    private suspend fun restoreSingleResource(
        sourcePathPrefix: String,
        targetPathPrefix: String,
        filePath: String?
    ): Boolean {
        // filePath 可能为空
        if (filePath.isNullOrEmpty()) {
            LogUtils.info("AiSceneRestoreHandler", "restoreSingleResource filePath is null or empty")
            return true
        }

        // Only the last path segment is kept, e.g. "/a/b/x.mp4" gives source sourcePathPrefix +
        // "x.mp4" and target targetPathPrefix + "x.mp4".
        val fileObj = File(filePath)
        val fileName = fileObj.name
        val src = sourcePathPrefix + fileName

        val result = copyResource(src, targetPathPrefix, fileName)
        LogUtils.info("AiSceneRestoreHandler", "restoreSingleResource success $result fileName: $fileName")
        return result
    }

    @SuppressLint("LongLogTag")
    private suspend fun copyResource(sourceFilePath: String, targetPathPrefix: String, targetFileName: String): Boolean =
        withContext(Dispatchers.IO) {
            try {
                var targetFile = File(targetPathPrefix, targetFileName)
                val parent = targetFile.parentFile
                if (parent != null && !parent.exists()) {
                    parent.mkdirs()
                }

                // 如果文件已存在，先删除
                if (targetFile.exists()) {
                    targetFile.delete()
                }

                // 创建新文件
                targetFile.createNewFile()

                // If openFileDescriptor returns null, FileInputStream throws NullPointerException,
                // which the catch turns into false.
                FileInputStream(deviceRestore.openFileDescriptor(sourceFilePath)).use { inputStream ->
                    FileOutputStream(targetFile).use { outputStream ->
                        // 使用Kotlin扩展函数简化文件拷贝，自动管理缓冲区
                        inputStream.copyTo(outputStream)
                    }
                }
                return@withContext true
            } catch (e: Exception) {
                LogUtils.error("AiSceneRestoreHandler", "copyFile error: " + e.message
                            + " sourceFilePath:" + sourceFilePath)
                return@withContext false
            }
        }

    /**
     * 更新 AI 视频壁纸数据中的文件路径为实际可用的路径
     * 根据恢复结果更新路径，失败的保持原路径
     * @param aiVideoWallpaperData AI视频壁纸数据对象
     * @param resources 资源恢复结果列表
     */
    private fun updateFilePaths(
        aiVideoWallpaperData: AiVideoWallpaperData,
        resources: List<Pair<String, Boolean>>
    ) {
        // Must equal the target prefix built in restoreAiData, because the files were copied
        // there.
        val targetPathPrefix = context.filesDir.toString() + File.separator + AI_VIDEO_DIR + File.separator

        // 更新映射表中的路径
        resources.forEach { (resourceKey, isSuccess) ->
            if (!isSuccess) return@forEach

            // Only resources with isSuccess true reach this point, including ones skipped for
            // empty paths; the emptiness checks below stop those paths from being rewritten.
            when (resourceKey) {
                "original_image" -> {
                    // Unlike the other image branches, this branch rewrites the preview path
                    // without first checking whether it is empty.
                    val oldFileName = File(aiVideoWallpaperData.aiWallpaperPreViewPath).name
                    aiVideoWallpaperData.aiWallpaperPreViewPath = targetPathPrefix + oldFileName
                }
                "original_video" -> {
                    aiVideoWallpaperData.aiWallpaperVideo?.let {
                        val oldFileName = File(it).name
                        aiVideoWallpaperData.aiWallpaperVideo = targetPathPrefix + oldFileName
                    }
                }
                "2d_image" -> {
                    if (aiVideoWallpaperData.aiWallpaperPreViewPath2D.isNotEmpty()) {
                        val oldFileName = File(aiVideoWallpaperData.aiWallpaperPreViewPath2D).name
                        aiVideoWallpaperData.aiWallpaperPreViewPath2D = targetPathPrefix + oldFileName
                    }
                }
                "2d_video" -> {
                    aiVideoWallpaperData.aiWallpaperVideo2D?.let {
                        val oldFileName = File(it).name
                        aiVideoWallpaperData.aiWallpaperVideo2D = targetPathPrefix + oldFileName
                    }
                }
                "3d_image" -> {
                    if (aiVideoWallpaperData.aiWallpaperPreViewPath3D.isNotEmpty()) {
                        val oldFileName = File(aiVideoWallpaperData.aiWallpaperPreViewPath3D).name
                        aiVideoWallpaperData.aiWallpaperPreViewPath3D = targetPathPrefix + oldFileName
                    }
                }
                "3d_video" -> {
                    aiVideoWallpaperData.aiWallpaperVideo3D?.let {
                        val oldFileName = File(it).name
                        aiVideoWallpaperData.aiWallpaperVideo3D = targetPathPrefix + oldFileName
                    }
                }
            }
        }
    }

    /**
     * Read on every access, so restoreScene uses the current value of the feature flag.
     */
    val isSupported: Boolean
        get() {
            return AppFeatureUtil.isAiCameraMovementSupported
        }

    @SuppressLint("LongLogTag")
    fun restoreScene(): Bundle {
        val bundle = Bundle()
        if (isSupported) {
            restoreAi()
            // max_count is the number of parsed records, and complete_count is the number of
            // records already present plus those newly inserted.
            bundle.putInt("max_count", aiCount)
            bundle.putInt("complete_count", completeCount.get())
            LogUtils.info("AiSceneRestoreHandler", "restore finish with bundle $bundle")
        } else {
            LogUtils.error("AiSceneRestoreHandler", "not support restore Ai scene")
            // When the feature is unsupported the bundle carries only complete_count 0 and no
            // max_count key.
            bundle.putInt("complete_count", 0)
        }
        return bundle
    }
}
