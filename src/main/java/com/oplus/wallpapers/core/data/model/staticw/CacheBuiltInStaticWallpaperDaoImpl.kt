/*
 * Holds built-in static wallpaper info in memory as one shared instance kept by a holder. Saves
 * replace the whole list and reads return a copy. Both run on the given dispatcher and go through
 * one mutex, so a read never sees a half-replaced list.
 */
package com.oplus.wallpapers.core.data.model.staticw

import com.oplus.wallpapers.core.data.ValueHolder
import com.oplus.wallpapers.core.data.model.bean.WallpaperInfo
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * 内存缓存内置静态壁纸信息
 */
class CacheBuiltInStaticWallpaperDaoImpl private constructor(private val mDispatcher: CoroutineDispatcher) :
    CacheBuiltInStaticWallpaperDao {

    private val mCacheLock: Mutex = Mutex()
    private val mCachedWallpapers = mutableListOf<WallpaperInfo>()

    /**
     * Returns a snapshot copy, so a list a caller already holds doesn't change when a later save
     * runs.
     */
    override suspend fun getWallpapers(): List<WallpaperInfo> = withContext(mDispatcher) {
        mCacheLock.withLock {
            mCachedWallpapers.toList()
        }
    }

    /**
     * Replaces the cache wholesale, and an empty list empties it.
     */
    override suspend fun saveWallpapers(wallpapers: List<WallpaperInfo>) {
        withContext(mDispatcher) {
            mCacheLock.withLock {
                mCachedWallpapers.clear()
                mCachedWallpapers.addAll(wallpapers)
            }
        }
    }

    companion object {
        private val mInstance = ValueHolder<CacheBuiltInStaticWallpaperDaoImpl>()

        fun getInstance(dispatcher: CoroutineDispatcher): CacheBuiltInStaticWallpaperDaoImpl {
            return mInstance.getInstance {
                CacheBuiltInStaticWallpaperDaoImpl(dispatcher)
            }
        }

        fun destroyInstance() {
            mInstance.clearValue()
        }
    }
}
