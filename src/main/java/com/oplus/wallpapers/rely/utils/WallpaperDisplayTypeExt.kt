package com.oplus.wallpapers.rely.utils

import android.content.Context
import com.oplus.wallpaper.sdk.WallpaperGetter

/** The display whose wallpaper files a list on this context shows: the sub (outer) display while a fold device is closed. */
fun Context.getWallpaperDisplayType(): WallpaperGetter.WallpaperDisplayType =
    if (DeviceUtil.isFoldDeviceClosed(this)) WallpaperGetter.WallpaperDisplayType.SUB_DISPLAY
    else WallpaperGetter.WallpaperDisplayType.MAIN_DISPLAY
