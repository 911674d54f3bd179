/*
 * Declares a service contract for home-screen entry points: building a wallpaper group fragment
 * and opening the system wallpaper screen for a result.
 */
package com.oplus.wallpapers.core.data.service

import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResult
import androidx.fragment.app.Fragment
import com.oplus.wallpapers.core.data.model.bean.WallpaperSetInfo
import com.oplus.wallpapers.rely.service.IService

interface IHomeService : IService {
    /**
     * Returns a nullable Fragment, so callers must handle null. onPick receives an Int and an
     * untyped Any value.
     */
    fun createWallpaperGroupFragment(
        source: String,
        wallpaperType: Int,
        onPick: (Int, Any) -> Unit
    ): Fragment?
    fun showSystemWallpaperActivityForResult(
        activity: ComponentActivity,
        category: WallpaperSetInfo.Category,
        requestCode: Int = -1,
        groupId: String? = null,
        showLiveWallpaper: Boolean = true,
        callback: ((result: ActivityResult) -> Unit)? = null
    )
}
