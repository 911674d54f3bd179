/*
 * Holds one process-wide cache of online wallpaper items in an object and guards its mutable list
 * with a coroutine Mutex, so reads and writes never overlap. Writes replace, update or merge the
 * list under the lock and then post a copy to a LiveData for observers. Reads also return copies,
 * so no caller holds the live list.
 */
package com.oplus.wallpapers.model.online.cache

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.oplus.wallpapers.model.bean.OnlineWallpaperItem

import java.util.concurrent.atomic.AtomicLong

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

import util.Logger

object CacheOnlineWallpaperDataSourceImpl : CacheOnlineWallpaperDataSource {

    /**
     * Only touched inside mCacheLock; callers and observers get copies, never this list.
     */
    private val mCache = mutableListOf<OnlineWallpaperItem>()
    private val mCacheLock = Mutex()
    private val mMobileNetworkRestrictionCache = AtomicLong(Long.MIN_VALUE)
    private val mCacheObservable = MutableLiveData<List<OnlineWallpaperItem>>()

    override val onlineWallpapersObservable: LiveData<List<OnlineWallpaperItem>>
        get() = mCacheObservable

    override suspend fun getOnlineWallpapers(): List<OnlineWallpaperItem> = mCacheLock.withLock {
        mCache.toList()
    }

    override suspend fun saveOnlineWallpapers(wallpapers: List<OnlineWallpaperItem>) {
        mCacheLock.withLock {
            Logger.log(TAG, "Refresh online wallpaper cache, size ${wallpapers.size}")
            mCache.clear()
            mCache.addAll(wallpapers)
            mCacheObservable.postValue(mCache.toList())
        }
    }

    override suspend fun updateWallpaper(wallpaper: OnlineWallpaperItem) {
        mCacheLock.withLock {
            Logger.log(TAG, "Update online wallpaper cache, new item ${wallpaper.toSafeString()}")
            // Replaces only the first item with a matching id; with no match nothing changes and
            // nothing is posted.
            for (index in 0 until mCache.size) {
                if (mCache[index].id == wallpaper.id) {
                    mCache[index] = wallpaper
                    mCacheObservable.postValue(mCache.toList())
                    // withLock is inline, so this return leaves the whole function and the lock is
                    // still released.
                    return
                }
            }
        }
    }

    override suspend fun updateWallpapers(wallpapers: List<OnlineWallpaperItem>) {
        mCacheLock.withLock {
            Logger.log(TAG, "Update online wallpaper cache, new item size ${wallpapers.size}")
            if (mCache.isEmpty()) {
                mCache.addAll(wallpapers)
                mCacheObservable.postValue(mCache.toList())
                return
            }

            // Cached ids keep their position with the updated item; ids not cached yet go to the front
            val updateId2Wallpapers = wallpapers.associateBy {
                it.id
            }.toMutableMap()
            val currentCache = mCache.toList()
            mCache.clear()

            // Cached items whose id is absent from the update list are dropped here, not kept.
            for (wallpaper in currentCache) {
                updateId2Wallpapers[wallpaper.id]?.let {
                    mCache.add(it)
                    updateId2Wallpapers.remove(wallpaper.id)
                }
            }

            // Cache [A,B,C] with update [D,B,E]: the first loop leaves [B] and map {D,E}; this
            // loop inserts D at 0 and E at 1, giving [D,E,B].
            var index = 0
            for (wallpaper in wallpapers) {
                updateId2Wallpapers[wallpaper.id]?.let {
                    mCache.add(index, wallpaper)
                    index++
                }
            }
            mCacheObservable.postValue(mCache.toList())
        }
    }

    /**
     * Observers are not notified here, and the restriction value goes back to its Long.MIN_VALUE
     * start outside the lock.
     */
    override suspend fun clear() {
        mCacheLock.withLock {
            mCache.clear()
        }
        mMobileNetworkRestrictionCache.set(Long.MIN_VALUE)
    }
}
