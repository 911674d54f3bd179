/*
 * Picks which built-in live wallpaper repository to return each time it is invoked, checking the
 * feature flag at call time rather than at construction. When live wallpapers are disabled it
 * returns the shared disabled repository object; otherwise getInstance receives a DAO bound to the
 * IO dispatcher and the view's context.
 */
package com.oplus.wallpapers.business.themeedit.edit.func

import com.oplus.wallpapers.core.data.model.live.BuiltInLiveWallpaperDaoImpl
import com.oplus.wallpapers.core.data.model.live.BuiltInLiveWallpaperDisableRepoImpl
import com.oplus.wallpapers.core.data.model.live.BuiltInLiveWallpaperRepo
import com.oplus.wallpapers.core.data.model.live.BuiltInLiveWallpaperRepoImpl
import com.oplus.wallpapers.rely.utils.AppFeatureUtil
import kotlinx.coroutines.Dispatchers

internal class BuiltInLiveRepoProvider(private val view: DesktopFunctionView) :
    () -> BuiltInLiveWallpaperRepo {
    override fun invoke(): BuiltInLiveWallpaperRepo {
        return if (AppFeatureUtil.isLiveWallpaperDisabled()) {
            BuiltInLiveWallpaperDisableRepoImpl
        } else {
            BuiltInLiveWallpaperRepoImpl.getInstance(
                BuiltInLiveWallpaperDaoImpl(
                    Dispatchers.IO,
                    view.context
                )
            )
        }
    }
}
