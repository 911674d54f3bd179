package com.oplus.wallpapers.core.data.model.staticw

import androidx.annotation.VisibleForTesting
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
            // An empty cache counts as a miss, so an empty built-in list is reloaded on every
            // call.
            val cacheData = mCacheDao.getWallpapers()
            if (cacheData.isNotEmpty()) {
                return@withContext cacheData
            }

            val daoData = mDao.getWallpapers()
            // The result is read back from the cache so callers always see the cached form of the
            // data.
            mCacheDao.saveWallpapers(daoData)

            mCacheDao.getWallpapers()
        }
    }

    override fun getWallpapersAsync(): CompletableFuture<List<WallpaperInfo>> {
        // GlobalScope ties the work to no lifecycle; cancelling the future is the only way to stop
        // it.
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
