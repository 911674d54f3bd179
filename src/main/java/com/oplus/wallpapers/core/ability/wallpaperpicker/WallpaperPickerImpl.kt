/*
 * Opens a ChooseWallpaperPanel for each accepted request and ignores any request that comes within
 * 200 ms of the last accepted one. The only state kept between calls is the time of the last
 * accepted request.
 */
package com.oplus.wallpapers.core.ability.wallpaperpicker

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.oplus.wallpapers.rely.utils.LogUtils
import com.oplus.wallpapers.rely.utils.MimeType
import kotlin.math.abs

class WallpaperPickerImpl : WallpaperPickerLauncher {
    companion object {
        private const val TAG = "WallpaperPickerImpl"
    }

    private var lastShowTime = 0L

    override fun showPicker(
        activity: AppCompatActivity,
        loader: WallpaperDataSource,
        isFirstPage: Boolean,
        isDesktop: Boolean,
        albumType: MimeType,
        canVideoWallpaper: Boolean,
        bundle: Bundle?,
        callback: WallpaperPickerListener,
    ) {
        val currentTime = System.currentTimeMillis()
        val differenceTime = abs(currentTime - lastShowTime)
        LogUtils.d(
            TAG,
            "showWallpaperPicker lastShowTime:$lastShowTime currentTime:$currentTime differenceTime:$differenceTime"
        )
        // For example, if the last show was at 1000 ms, a call at 1150 gives a gap of 150 and is
        // ignored without updating lastShowTime, while a call at 1250 is shown. Because the gap is
        // absolute, a clock that moves backward is measured the same way.
        if (differenceTime < 200L) {
            LogUtils.w(TAG, "showWallpaperPicker return")
            return
        }
        lastShowTime = currentTime
        // The panel's arguments and callback are set before it is shown with data.
        ChooseWallpaperPanel().apply {
            setArguments(isFirstPage, isDesktop, callback)
            showPanelWithData(loader, activity, albumType, bundle, canVideoWallpaper)
        }
    }
}
