/*
 * Implements the local wallpaper store over two DAOs: one for wallpapers and data versions, and
 * one for per-category file size limits. Every item read passes through updateManualDownloadFlag.
 * It looks up the category limit, which is the stored one or else the app default from
 * AppFeatureOptions, and marks items larger than that limit as needing manual download. Updating
 * wallpapers first writes through the DAO, then deletes the thumbnail and resource files of the
 * wallpapers the DAO reports as removed, on the injected work dispatcher.
 */
package com.oplus.wallpapers.model.online.local

import com.oplus.wallpapers.model.bean.OnlineWallpaperItem
import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import com.oplus.wallpapers.model.AppFeatureOptions
import com.oplus.wallpapers.model.bean.OnlineWallpaper
import com.oplus.wallpapers.model.bean.OnlineWallpaperCategory
import com.oplus.wallpapers.model.bean.WallpaperDataVersion
import com.oplus.wallpapers.model.bean.WallpaperFileSizeLimit
import com.oplus.wallpapers.model.db.OnlineWallpaperDao
import com.oplus.wallpapers.model.db.WallpaperFileSizeLimitDao
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.map
import x4.InstanceHolder
import x4.Logger

private const val TAG = "OnlineWallpaperLocalDao"

/**
 * Returns a copy with isManualDownload set from a limit in bytes. For example, with a limit of
 * 10485760, a fileSize of 20000000 gives true and 5000000 gives false. A size equal to the limit
 * is not manual, and a limit of -1 gives false whatever the size.
 */
internal fun updateManualDownloadFlag(
    item: OnlineWallpaperItem,
    fileSizeLimit: Long,
): OnlineWallpaperItem = when (fileSizeLimit) {
    // a negative limit never requires a manual download
    !in 0..Long.MAX_VALUE -> item.copy(isManualDownload = false)
    else -> item.copy(isManualDownload = item.fileSize > fileSizeLimit)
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
        private val mSingleton = InstanceHolder<OnlineWallpaperLocalDaoImpl>()
        fun getInstance(
            appFeatureOptions: AppFeatureOptions,
            onlineWallpaperDao: OnlineWallpaperDao,
            fileSizeLimitDao: WallpaperFileSizeLimitDao,
            workDispatcher: CoroutineDispatcher,
        ): OnlineWallpaperLocalDaoImpl {
            // Creation is handed to mSingleton with a factory lambda, so the holder decides when a
            // new instance is built; destroyInstance goes through the same holder.
            return mSingleton.getInstance {
                OnlineWallpaperLocalDaoImpl(
                    appFeatureOptions,
                    onlineWallpaperDao,
                    fileSizeLimitDao,
                    workDispatcher
                )
            }
        }

        fun destroyInstance() {
            mSingleton.destroyInstance()
        }
    }

    /**
     * Called only from getFileSizeLimitForAutomaticLoading, when the limit DAO has nothing stored
     * for the category.
     */
    private fun getDefaultFileSizeLimit(category: OnlineWallpaperCategory): WallpaperFileSizeLimit {
        Logger.d(TAG, "Get default file size limit for category $category")
        return mAppFeatureOptions.getDefaultAutomaticLoadingLimit(category)
    }

    /**
     * Deletes both the thumbnail and the resource file of each given wallpaper; updateWallpapers
     * runs this file work on mWorkDispatcher.
     */
    private fun removeWallpaperFile(deletedWallpapers: List<OnlineWallpaper>) {
        deletedWallpapers.forEach { wallpaper ->
            wallpaper.apply {
                thumbnail.deleteFile()
                resource.deleteFile()
            }
        }
    }

    // Marks items above the category's automatic loading limit as manual downloads.
    private suspend fun updateManualDownloadFlag(
        wallpaperItems: List<OnlineWallpaperItem>,
        category: OnlineWallpaperCategory,
    ): List<OnlineWallpaperItem> {
        // The return inside apply leaves the whole function, so a category without a limit gets
        // its list back untouched, with existing flags kept. Otherwise the same limit object flows
        // into let and its limitInByte is applied to every item.
        return getFileSizeLimitForAutomaticLoading(category).apply {
            if (isNotLimit()) {
                Logger.d(TAG, "No file size limit for category $category")
                return wallpaperItems
            } else {
                Logger.d(TAG, "File size limit ${limitInByte} byte, category $category")
            }
        }.let { fileSizeLimit ->
            wallpaperItems.map { wallpaperItem ->
                updateManualDownloadFlag(wallpaperItem, fileSizeLimit.limitInByte)
            }
        }
    }

    override suspend fun getDataVersion(category: OnlineWallpaperCategory): WallpaperDataVersion {
        return mWallpaperDao.getDataVersion(category)
    }

    /**
     * A stored limit wins; a null from the DAO falls back to the app's default for that category.
     */
    override suspend fun getFileSizeLimitForAutomaticLoading(category: OnlineWallpaperCategory): WallpaperFileSizeLimit {
        return (mFileSizeLimitDao.getWallpaperFileSizeLimit(category)) ?: getDefaultFileSizeLimit(
            category
        )
    }

    override suspend fun getWallpaper(wallpaperId: String): OnlineWallpaper? {
        return mWallpaperDao.getWallpaper(wallpaperId)
    }


    override suspend fun getWallpaperItem(wallpaperId: String): OnlineWallpaperItem? {
        // Uses the item's own category to choose the limit; a missing item yields null without any
        // limit lookup.
        return mWallpaperDao.getWallpaperItem(wallpaperId)?.run {
            getFileSizeLimitForAutomaticLoading(category).limitInByte.let { fileSizeLimit ->
                updateManualDownloadFlag(this, fileSizeLimit)
            }
        }
    }

    override suspend fun getWallpaperItemsInTimeOrder(category: OnlineWallpaperCategory): List<OnlineWallpaperItem> {
        return updateManualDownloadFlag(
            mWallpaperDao.getWallpaperItemsInTimeOrder(category),
            category
        )
    }

    override fun getWallpaperItemsInTimeOrderObservable(
        category: OnlineWallpaperCategory,
    ): LiveData<List<OnlineWallpaperItem>> {
        // The flag is recomputed in the Flow's map for every emitted list, so each new emission
        // also re-reads the current limit before the Flow is exposed as LiveData.
        return mWallpaperDao.getWallpaperItemsInTimeOrderObservable(category)
            .map { updateManualDownloadFlag(it, category) }.asLiveData()
    }

    override suspend fun getWallpaperItemsRandom(category: OnlineWallpaperCategory): List<OnlineWallpaperItem> {
        return updateManualDownloadFlag(
            mWallpaperDao.getWallpaperItemsRandom(category),
            category
        )
    }

    override suspend fun getWallpapers(): List<OnlineWallpaper> {
        return mWallpaperDao.getWallpapers()
    }

    override suspend fun saveFileSizeLimitsForAutomaticLoading(sizeLimits: List<WallpaperFileSizeLimit>) {
        return mFileSizeLimitDao.saveWallpaperFileSizeLimit(sizeLimits)
    }

    override suspend fun saveWallpaperThumbnailPath(wallpaperId: String, thumbnailPath: String?) {
        return mWallpaperDao.saveWallpaperThumbnailPath(wallpaperId, thumbnailPath)
    }

    override suspend fun updateWallpapers(
        wallpapers: List<OnlineWallpaper>,
        empties: List<OnlineWallpaperCategory>,
        dataVersion: String,
    ): List<OnlineWallpaper> {
        // The DAO applies the new wallpapers, empty categories and data version, and returns the
        // wallpapers it removed. Their files are deleted only after that, so files go only for
        // records already gone from the store; the same list is then returned to the caller.
        val deletedWallpapers = mWallpaperDao.updateWallpapers(
            wallpapers,
            empties,
            dataVersion
        )

        withContext(mWorkDispatcher) {
            removeWallpaperFile(deletedWallpapers)
        }
        return deletedWallpapers
    }
}
