/*
 * Keeps the online wallpaper list in one process-wide object and guards every list read and write
 * with a single coroutine Mutex. Writes replace the list, swap one item by id, or merge a batch by
 * id, and each write that changes the list posts a fresh copy to the LiveData. Observers therefore
 * never hold the mutable list itself. clear also resets the stored network restriction value to
 * Long.MIN_VALUE.
 */
package com.oplus.wallpapers.core.data.model.online.cache

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.oplus.wallpapers.core.data.model.bean.OnlineWallpaperItem
import com.oplus.wallpapers.rely.utils.LogUtils
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.util.concurrent.atomic.AtomicLong

private const val TAG = "CacheOnlineWallpaperDataSource"

object CacheOnlineWallpaperDataSourceImpl : CacheOnlineWallpaperDataSource {

    /**
     * 在线壁纸本地缓存
     */
    private val mCache = mutableListOf<OnlineWallpaperItem>()

    /**
     * 缓存修改锁
     */
    private val mCacheLock = Mutex(false)

    /**
     * 缓存的移动网络限制
     */
    private val mMobileNetworkRestrictionCache = AtomicLong(Long.MIN_VALUE)

    /**
     * 缓存变化监听
     */
    private val mCacheObservable = MutableLiveData<List<OnlineWallpaperItem>>()

    /**
     * 获取所有网络壁纸
     */
    override suspend fun getOnlineWallpapers(): List<OnlineWallpaperItem> {
        // Returns a copy taken under the lock, so callers can iterate it while other coroutines
        // change the cache.
        return mCacheLock.withLock { mCache.toList() }
    }

    override val onlineWallpapersObservable: LiveData<List<OnlineWallpaperItem>>
        get() = mCacheObservable

    override suspend fun saveOnlineWallpapers(wallpapers: List<OnlineWallpaperItem>) {
        mCacheLock.withLock {
            LogUtils.info(TAG, "Refresh online wallpaper cache, size ${wallpapers.size}")
            // Replaces the whole cache, so an empty input empties it and still posts an empty
            // list.
            mCache.clear()
            mCache.addAll(wallpapers)
            // postValue works off the main thread, and if several posts arrive before the main
            // thread runs, observers see only the latest.
            mCacheObservable.postValue(mCache.toList())
        }
    }

    override suspend fun updateWallpaper(item: OnlineWallpaperItem) {
        mCacheLock.withLock {
            LogUtils.info(TAG, "Update online wallpaper cache, new item ${item.toSafeString()}")
            // Scans by id and replaces only the first match, so if no item has that id, nothing
            // changes and nothing is posted.
            for (i in mCache.indices) {
                if (mCache[i].id == item.id) {
                    mCache[i] = item
                    mCacheObservable.postValue(mCache.toList())
                    break
                }
            }
        }
    }


    override suspend fun updateWallpapers(wallpapers: List<OnlineWallpaperItem>) {
        mCacheLock.withLock {
            LogUtils.info(TAG, "Update online wallpaper cache, new item size ${wallpapers.size}")
            if (mCache.isEmpty()) {
                // With an empty cache, the input is taken as is and keeps its order.
                mCache.addAll(wallpapers)
                mCacheObservable.postValue(mCache.toList())
            } else {
                // For example, with cache [A, B, C] and input [D, B, E], B is kept with its new
                // value, A and C are dropped, and D and E go in front in input order, giving [D,
                // E, B].
                val wallpaperMap = wallpapers.associateBy { it.id }.toMutableMap()
                val tmpCache = mCache.toList()
                mCache.clear()
                // Keep the existing order for items that are already cached
                tmpCache.forEach {
                    if (wallpaperMap[it.id] != null) {
                        mCache.add(wallpaperMap[it.id]!!)
                        // Removing the id marks it as placed, so the second pass inserts only ids
                        // that were not cached before.
                        wallpaperMap.remove(it.id)
                    }
                }
                // Items not cached before are inserted at the front
                var i = 0
                wallpapers.forEach { wallpaper ->
                    if (wallpaperMap[wallpaper.id] != null) {
                        // i counts the items inserted so far, so new items keep their input order
                        // ahead of the kept ones.
                        mCache.add(i, wallpaper)
                        i++
                    }
                }
                mCacheObservable.postValue(mCache.toList())
            }
        }
    }

    override suspend fun clear() {
        mCacheLock.withLock { mCache.clear() }
        // This value is an atomic, so it is reset after the lock is released.
        mMobileNetworkRestrictionCache.set(Long.MIN_VALUE)
    }

}
