/*
 * Keeps an in-memory list of built-in static wallpapers in one shared instance, which getInstance
 * creates on first use with double-checked locking on the holder. Reads and writes switch to the
 * injected dispatcher and run under one Mutex. As a result, saveWallpapers replaces the whole list
 * and getWallpapers returns a copy. When constructed, the instance registers a feature-action
 * observer that sets a flag when a valid cotaMounted action arrives. The next getWallpapers then
 * empties the cache and clears the flag, so that caller gets an empty list and has to load and
 * save the wallpapers again.
 */
package com.oplus.wallpapers.model.staticw

import com.oplus.content.OplusFeatureConfigManager
import com.oplus.wallpapers.model.WallpaperInfo
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import w4.ActionValueParser
import x4.InstanceHolder

class CacheBuiltInStaticWallpaperDaoImpl private constructor(private val mDispatcher: CoroutineDispatcher) :
    CacheBuiltInStaticWallpaperDao {
    private var isCotaUpdated = false
    private val mCacheLock = Mutex()
    private val mCachedWallpapers: MutableList<WallpaperInfo> = ArrayList()

    // Marks the cache stale once a COTA partition has been mounted
    val mCustomizeWallpaperObserver =
        OplusFeatureConfigManager.OnFeatureActionObserver { action, actionValue, _ ->
            if ("cotaMounted" == action && ActionValueParser.parse(actionValue) != null) {
                isCotaUpdated = true
            }
        }

    init {
        registCustWallpaperObserver()
    }

    override suspend fun getWallpapers(): List<WallpaperInfo> {
        return withContext(this.mDispatcher) {
            mCacheLock.withLock {
                if (isCotaUpdated) {
                    mCachedWallpapers.clear()
                    isCotaUpdated = false
                }
                // A copy is returned, so callers are not affected by later saves or clears of the
                // cached list.
                mCachedWallpapers.toList()
            }
        }
    }

    override suspend fun saveWallpapers(wallpapers: List<WallpaperInfo>) {
        withContext(this.mDispatcher) {
            mCacheLock.withLock {
                mCachedWallpapers.clear()
                mCachedWallpapers.addAll(wallpapers)
            }
        }
    }

    fun registCustWallpaperObserver() {
        val oplusFeatureConfigManager = OplusFeatureConfigManager.getInstance()
        oplusFeatureConfigManager?.registerFeatureActionObserver(this.mCustomizeWallpaperObserver)
    }

    companion object {
        private val mInstance = InstanceHolder<CacheBuiltInStaticWallpaperDaoImpl>()

        fun getInstance(dispatcher: CoroutineDispatcher): CacheBuiltInStaticWallpaperDaoImpl {
            var _instance = mInstance.get()
            if (_instance == null) {
                synchronized(mInstance) {
                    _instance = mInstance.get()
                    if (_instance == null) {
                        _instance = CacheBuiltInStaticWallpaperDaoImpl(dispatcher)
                        mInstance.set(_instance)
                    }
                }
            }
            // The value is non-null here because it was either read from the holder or created
            // inside the synchronized block.
            return _instance!!
        }

        /**
         * After clearing, the next getInstance builds a new instance, and its init registers
         * another observer.
         */
        fun destroyInstance() {
            mInstance.clear()
        }
    }
}
