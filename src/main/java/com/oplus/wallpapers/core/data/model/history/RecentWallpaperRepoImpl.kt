/*
 * Offers the recently used wallpaper entry as a RECENT_WALLPAPER folder with its icon, but only
 * when the theme store check reports the feature as available. Otherwise it returns null.
 * Instances come from the companion holder, and only the application context is stored.
 */
package com.oplus.wallpapers.core.data.model.history

import android.content.Context
import com.oplus.wallpapers.core.data.R
import com.oplus.wallpapers.core.data.ValueHolder
import com.oplus.wallpapers.core.data.model.bean.Folder
import com.oplus.wallpapers.core.data.utils.ThemeStoreUtils

/**
 * Default implement of [RecentWallpaperRepo].
 *
 */
class RecentWallpaperRepoImpl private constructor(context: Context)
    : RecentWallpaperRepo {

    companion object {

        private val mInstance = ValueHolder<RecentWallpaperRepoImpl>()

        fun destroyInstance() {
            mInstance.clearValue()
        }

        fun getInstance(context: Context): RecentWallpaperRepoImpl {
            return mInstance.getAndSetValue { RecentWallpaperRepoImpl(context) }
        }
    }

    private val mAppContext = context.applicationContext

    override suspend fun getRecentWallpaperFolder(): Folder? {
        // The check runs on every call, so the answer can change without a new instance being
        // created.
        return if (ThemeStoreUtils.isRecentlyUsedAvailable(mAppContext)) {
            Folder.newInstance(
                Folder.Type.RECENT_WALLPAPER, R.drawable.recent_wallpaper_auto_mirrored
            )
        } else {
            null
        }
    }
}
