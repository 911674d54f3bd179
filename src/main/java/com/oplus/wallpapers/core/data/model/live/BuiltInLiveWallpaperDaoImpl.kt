/*
 * Loads built-in live wallpapers through WallpaperLoader and keeps them in two process-wide lists,
 * one for video wallpapers and one for the rest. Each getter returns its list at once when it
 * already has entries; otherwise it takes the shared mutex, checks again and fills the list from
 * the loader. The component-name lookup runs both getters, puts the video list first and returns
 * the first info whose short component string matches.
 */
package com.oplus.wallpapers.core.data.model.live

import android.app.WallpaperInfo
import android.content.Context

import com.oplus.wallpapers.core.data.model.bean.LiveWallpaper

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Both caches live in the companion object, so every instance shares them, and so does the mutex
 * that guards them (callers build a new instance each time).
 */
class BuiltInLiveWallpaperDaoImpl(
    private val mDispatcher: CoroutineDispatcher,
    private val mAppContext: Context
) : BuiltInLiveWallpaperDao {

    /**
     * An empty loader result leaves the cache empty, so the next call loads again; callers receive
     * the shared list itself.
     */
    override suspend fun getVideoLiveWallpapers(): List<LiveWallpaper> {
        if (videoLiveWallpaperCached.isNotEmpty()) {
            return videoLiveWallpaperCached
        }

        mutex.withLock {
            // Checked again under the lock so that a coroutine that waited while another filled
            // the list does not load it a second time.
            if (videoLiveWallpaperCached.isEmpty()) {
                val loader = WallpaperLoader()
                val list = loader.findVideoLiveWallpapers(mAppContext, mDispatcher)
                videoLiveWallpaperCached.also {
                    it.clear()
                    it.addAll(list)
                }
            }
        }
        return videoLiveWallpaperCached
    }

    override fun getWallpaperInfoByComponentName(componentName: String): WallpaperInfo? {
        // Blocks the calling thread until both lists are ready; because both getters share one
        // mutex, two cold loads run one after the other.
        val builtInWallpapers = runBlocking {
            val builtInVideoWallpaperJob = async { getVideoLiveWallpapers() }
            val builtInWallpaperJob = async { getWallpapers() }
            val builtInVideoWallpapers = builtInVideoWallpaperJob.await()
            val builtInWallpapers = builtInWallpaperJob.await()
            // Video entries come first, so a component present in both lists yields the video
            // entry's info.
            builtInVideoWallpapers + builtInWallpapers
        }
        if (builtInWallpapers.isNotEmpty()) {
            builtInWallpapers.forEach {
                val info = it.info
                // Entries without info are skipped, and the argument must be in short form, such
                // as package/.ClassName for a class inside its own package.
                if (info != null && info.component.flattenToShortString() == componentName) {
                    return info
                }
            }
        }
        return null
    }

    override suspend fun getWallpapers(): List<LiveWallpaper> {
        if (liveWallpaperCached.isNotEmpty()) {
            return liveWallpaperCached
        }

        mutex.withLock {
            if (liveWallpaperCached.isEmpty()) {
                val loader = WallpaperLoader()
                val list = loader.findLiveWallpapers(mAppContext, mDispatcher)
                liveWallpaperCached.also {
                    it.clear()
                    it.addAll(list)
                }
            }
        }
        return liveWallpaperCached
    }

    companion object {
        private val mutex = Mutex()
        private val liveWallpaperCached = mutableListOf<LiveWallpaper>()
        private val videoLiveWallpaperCached = mutableListOf<LiveWallpaper>()
        const val LIVE_WALLPAPER_PKG = "com.android.wallpaper.livepicker"
        const val LIVE_WALLPAPER_PKG_OP = "Y29tLm9uZXBsdXMud2FsbHBhcGVy"
        const val LIVE_WALLPAPER_PKG_HEY = "com.heytap.colorfulengine"
    }
}
