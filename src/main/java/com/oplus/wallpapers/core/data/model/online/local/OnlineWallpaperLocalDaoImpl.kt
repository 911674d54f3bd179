/*
 * Serves online wallpaper data from a database DAO and a file size limit DAO, exposed through one
 * shared instance. On every item read, the category's automatic-loading limit is resolved. That is
 * the stored limit, or else the default from AppFeatureOptions. Each item's isMeetMobileDataLimit
 * is then set when its fileSize exceeds that limit. updateWallpapers writes the new data first and
 * only then deletes the files of wallpapers the database reports as unused.
 */
package com.oplus.wallpapers.core.data.model.online.local

import com.oplus.wallpapers.core.data.model.bean.OnlineWallpaperItem
import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import com.oplus.wallpapers.core.data.ValueHolder
import com.oplus.wallpapers.core.data.model.AppFeatureOptions
import com.oplus.wallpapers.core.data.model.bean.OnlineWallpaper
import com.oplus.wallpapers.core.data.model.bean.OnlineWallpaperCategory
import com.oplus.wallpapers.core.data.model.bean.WallpaperCategory
import com.oplus.wallpapers.core.data.model.bean.WallpaperDataVersion
import com.oplus.wallpapers.core.data.model.bean.WallpaperFileSizeLimit
import com.oplus.wallpapers.core.data.model.db.OnlineWallpaperDao
import com.oplus.wallpapers.core.data.model.db.WallpaperFileSizeLimitDao
import com.oplus.wallpapers.rely.utils.LogUtils
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext

private const val TAG = "OnlineWallpaperLocalDao"

/**
 * 文件大小超过限制时需要手动下载；限制为负数时不需要
 */
private fun OnlineWallpaperItem.updateManualDownloadFlag(fileSizeLimit: Long) =
    if (fileSizeLimit < 0) {
        // A negative limit clears the flag whatever the file size is.
        copy(
            isMeetMobileDataLimit = false
        )
    } else {
        // Strictly greater: with a limit of 10485760 bytes, a 12582912-byte file is flagged and a
        // file of exactly 10485760 bytes is not.
        copy(
            isMeetMobileDataLimit = fileSize > fileSizeLimit
        )
    }

/**
 * The constructor is private, so instances come only from getInstance.
 */
class OnlineWallpaperLocalDaoImpl private constructor(
    private val mAppFeatureOptions: AppFeatureOptions,
    private val mWallpaperDao: OnlineWallpaperDao,
    private val mFileSizeLimitDao: WallpaperFileSizeLimitDao,
    private val mWorkDispatcher: CoroutineDispatcher,
) : OnlineWallpaperLocalDao {

    companion object {
        private const val TAG = "OnlineWallpaperLocalDao"

        private val mSingleton = ValueHolder<OnlineWallpaperLocalDaoImpl>()

        /**
         * After clearing, the next getInstance call builds a fresh instance from the arguments it
         * receives.
         */
        fun destroyInstance() = mSingleton.clearValue()

        fun getInstance(
            appFeatureOptions: AppFeatureOptions,
            onlineWallpaperDao: OnlineWallpaperDao,
            fileSizeLimitDao: WallpaperFileSizeLimitDao,
            workDispatcher: CoroutineDispatcher
        ): OnlineWallpaperLocalDaoImpl =
            mSingleton.getValueWithDclOrInitDefault {
                // The lambda builds the instance when ValueHolder needs an initial value.
                OnlineWallpaperLocalDaoImpl(
                    appFeatureOptions,
                    onlineWallpaperDao,
                    fileSizeLimitDao,
                    workDispatcher
                )
            }
    }

    override suspend fun getWallpapers(): List<OnlineWallpaper> =
        mWallpaperDao.getWallpapers()

    override suspend fun getDataVersion(category: OnlineWallpaperCategory): WallpaperDataVersion? {
        return mWallpaperDao.getDataVersion(category)
    }

    override suspend fun getWallpaper(wallpaperId: String): OnlineWallpaper? =
        mWallpaperDao.getWallpaper(wallpaperId)

    override suspend fun getWallpaperByName(name: String): OnlineWallpaperItem? =
        mWallpaperDao.getWallpaperByName(name)?.toItem()

    /**
     * Returns null when the id is unknown. Unlike the list reads, this always applies the limit
     * through the extension, so a negative limit clears the flag.
     */
    override suspend fun getWallpaperItem(wallpaperId: String): OnlineWallpaperItem? {
        val wallpaperItem = mWallpaperDao.getWallpaperItem(wallpaperId)
            ?: return null

        val categorySizeLimit = getFileSizeLimitForAutomaticLoading(wallpaperItem.category)
        return wallpaperItem.updateManualDownloadFlag(categorySizeLimit.limitInByte)
    }

    /**
     * The limit is looked up again for every list the database flow emits, so a changed limit
     * takes effect on the next emission.
     */
    override fun getWallpaperItemsInTimeOrderObservable(category: OnlineWallpaperCategory): LiveData<List<OnlineWallpaperItem>> =
        mWallpaperDao.getWallpaperItemsInTimeOrderObservable(category)
            .map { updateManualDownloadFlag(it, category) }
            .asLiveData()

    override suspend fun getWallpaperItemsInTimeOrder(category: OnlineWallpaperCategory): List<OnlineWallpaperItem> {
        val wallpapers = mWallpaperDao.getWallpaperItemsInTimeOrder(category)
        return updateManualDownloadFlag(wallpapers, category)
    }

    override suspend fun getWallpaperItemsRandom(category: OnlineWallpaperCategory): List<OnlineWallpaperItem> {
        val wallpapers = mWallpaperDao.getWallpaperItemsRandom(category)
        return updateManualDownloadFlag(wallpapers, category)
    }

    override suspend fun updateWallpapers(
        wallpapers: List<OnlineWallpaper>,
        categories: List<WallpaperCategory>,
        version: String
    ): List<OnlineWallpaper> {
        val unUsedWallpapers = mWallpaperDao.updateWallpapers(wallpapers, categories, version)

        // File deletion runs on the work dispatcher instead of the caller's dispatcher, after the
        // database update has returned.
        withContext(mWorkDispatcher) {
            // 将移除的壁纸文件删除
            removeWallpaperFile(unUsedWallpapers)
        }

        return unUsedWallpapers
    }

    /**
     * 将移除的壁纸文件删除
     */
    private fun removeWallpaperFile(wallpapers: List<OnlineWallpaper>) {
        // Deletes both the thumbnail and the full resource of each removed wallpaper.
        for (item in wallpapers) {
            item.thumbnail.deleteFile()
            item.resource.deleteFile()
        }
    }

    override suspend fun saveWallpaperThumbnailPath(wallpaperId: String, localPath: String) {
        mWallpaperDao.saveWallpaperThumbnailPath(wallpaperId, localPath)
    }

    /**
     * 更新壁纸需要手动下载的情况
     */
    private suspend fun updateManualDownloadFlag(
        wallpapers: List<OnlineWallpaperItem>,
        category: OnlineWallpaperCategory
    ): List<OnlineWallpaperItem> {
        // Always non-null: either a stored limit or the category default.
        val categorySizeLimit = getFileSizeLimitForAutomaticLoading(category)

        // When there is no limit, items are returned as read, keeping whatever flag the database
        // gave them.
        if (categorySizeLimit.isNotLimit()) {
            LogUtils.d(TAG, "No file size limit for category $category")
        } else {
            LogUtils.d(
                TAG,
                "File size limit ${categorySizeLimit.limitInByte} byte, category $category"
            )

            // Each item is copied with the flag recomputed; the input list itself is not modified.
            return wallpapers.map { it.updateManualDownloadFlag(categorySizeLimit.limitInByte) }
        }

        return wallpapers
    }

    override suspend fun getFileSizeLimitForAutomaticLoading(category: OnlineWallpaperCategory): WallpaperFileSizeLimit {
        val categorySizeLimit = mFileSizeLimitDao.getWallpaperFileSizeLimit(category)

        // Falls back to the AppFeatureOptions default only when nothing is stored for the
        // category.
        return categorySizeLimit ?: getDefaultFileSizeLimit(category)
    }

    override suspend fun saveFileSizeLimitsForAutomaticLoading(wallpaperFileSizeLimits: List<WallpaperFileSizeLimit>) {
        mFileSizeLimitDao.saveWallpaperFileSizeLimit(wallpaperFileSizeLimits)
    }

    /**
     * 获取默认的文件大小限制配置
     */
    private fun getDefaultFileSizeLimit(category: OnlineWallpaperCategory): WallpaperFileSizeLimit {
        // Logged so it is visible when a category has no stored limit.
        LogUtils.d(TAG, "Get default file size limit for category $category")
        return mAppFeatureOptions.getDefaultAutomaticLoadingLimit(category)
    }
}
