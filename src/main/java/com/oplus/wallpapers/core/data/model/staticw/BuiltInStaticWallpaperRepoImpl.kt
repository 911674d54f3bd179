/*
 * Serves built-in static wallpapers from a cache and falls back to the underlying DAO when the
 * cache is empty, saving what the DAO returns. Every load runs on the injected dispatcher, and
 * getWallpapersAsync wraps the same suspend call in a future for callers outside coroutines. When
 * a miss follows an earlier non-empty load, category groups are refreshed and posted to observers.
 * The first getInstance call creates the one instance per process.
 */
package com.oplus.wallpapers.core.data.model.staticw

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.oplus.wallpaper.sdk.WallpaperGroup
import com.oplus.wallpapers.core.data.utils.StaticWallpaperManager
import com.oplus.wallpapers.core.data.model.bean.WallpaperInfo
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.future.future
import kotlinx.coroutines.withContext
import com.oplus.wallpapers.core.data.ValueHolder as InstanceHolder
import java.util.concurrent.CompletableFuture

class BuiltInStaticWallpaperRepoImpl private constructor(
    private val mDispatcher: CoroutineDispatcher,
    private val mDao: BuiltInStaticWallpaperDao,
    private val mCacheDao: CacheBuiltInStaticWallpaperDao,
) : BuiltInStaticWallpaperRepo {
    override suspend fun getWallpapers(): List<WallpaperInfo> {
        return withContext(mDispatcher) {
            val cacheData = mCacheDao.getWallpapers()
            // An empty cache counts as a miss; a non-empty one is returned without touching the
            // DAO.
            if (cacheData.isNotEmpty()) {
                return@withContext cacheData
            }

            val daoData = mDao.getWallpapers()
            mCacheDao.saveWallpapers(daoData)
            // The cache only empties after holding wallpapers when a COTA update replaced the
            // built-in partition: the groups are read again and observers are told.
            if (lastLoadedCount > 0) {
                StaticWallpaperManager.refreshCategoryWallpapers()
                groupWallpapers.postValue(StaticWallpaperManager.getCategoryWallpapers())
            }
            // Stores this load's size so the next miss can tell a first load (0) from a reload.
            // For example, after a load of 12, a later miss refreshes and posts the groups, but
            // after an empty load it does not.
            lastLoadedCount = daoData.size

            // Reads back from the cache instead of returning daoData, so the result is whatever
            // the cache stored.
            mCacheDao.getWallpapers()
        }
    }

    private var lastLoadedCount = 0
    private val groupWallpapers = MutableLiveData<List<WallpaperGroup>>()

    override val groupWallpapersObservable: LiveData<List<WallpaperGroup>>
        get() = groupWallpapers

    override fun getWallpapersAsync(): CompletableFuture<List<WallpaperInfo>> {
        // The coroutine runs in GlobalScope, so no caller's scope bounds it.
        return GlobalScope.future { getWallpapers() }
    }

    companion object {
        private val mInstance = InstanceHolder<BuiltInStaticWallpaperRepoImpl>()

        fun getInstance(
            dispatcher: CoroutineDispatcher,
            dao: BuiltInStaticWallpaperDao,
            cacheDao: CacheBuiltInStaticWallpaperDao
        ): BuiltInStaticWallpaperRepoImpl =
            mInstance.instance ?: synchronized(mInstance) {
                mInstance.instance
                    ?: BuiltInStaticWallpaperRepoImpl(dispatcher, dao, cacheDao).also {
                        mInstance.instance = it
                    }
            }

        @VisibleForTesting
        fun destroyInstance() {
            mInstance.clear()
        }
    }
}
