/*
 * Serves built-in live wallpaper data by passing each query straight to a BuiltInLiveWallpaperDao,
 * and also wraps the suspend list query in a CompletableFuture. Instances come from the companion
 * rather than the private constructor.
 */
package com.oplus.wallpapers.core.data.model.live

import android.app.WallpaperInfo
import com.oplus.wallpapers.core.data.ValueHolder
import com.oplus.wallpapers.core.data.model.bean.LiveWallpaper
import java.util.concurrent.CompletableFuture
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.future.future

class BuiltInLiveWallpaperRepoImpl private constructor(
    private val mLocalDao: BuiltInLiveWallpaperDao
) : BuiltInLiveWallpaperRepo {

    override suspend fun getVideoLiveWallpapers(): List<LiveWallpaper> {
        return mLocalDao.getVideoLiveWallpapers()
    }

    override fun getWallpaperInfoByComponentName(componentName: String): WallpaperInfo? {
        return mLocalDao.getWallpaperInfoByComponentName(componentName)
    }

    override suspend fun getWallpapers(): List<LiveWallpaper> {
        return mLocalDao.getWallpapers()
    }

    /**
     * Runs getWallpapers in GlobalScope on the default dispatcher, so the future is not tied to
     * any caller's lifecycle.
     */
    override fun getWallpapersAsync(): CompletableFuture<List<LiveWallpaper>> {
        return GlobalScope.future {
            getWallpapers()
        }
    }

    companion object {
        private val mInstance = ValueHolder<BuiltInLiveWallpaperRepoImpl>()

        fun destroyInstance() {
            mInstance.clearValue()
        }

        fun getInstance(localDao: BuiltInLiveWallpaperDao): BuiltInLiveWallpaperRepoImpl {
            // The holder is read twice, outside and then inside the lock, and a value present at
            // either read is returned.
            return mInstance.getValue() ?: synchronized(mInstance) {
                mInstance.getValue() ?: BuiltInLiveWallpaperRepoImpl(localDao)
            }
        }
    }
}
