/*
 * Stores a wallpaper source, home style, flags, optional matrix and two source strings, then on
 * suspend invocation passes them in the same order to DesktopViewHolder.applyWallpaper and returns
 * its result.
 */
package com.oplus.wallpapers.business.themeedit.viewholder

import android.graphics.Matrix
import com.oplus.wallpapers.core.data.model.themes.HomeWallpaperStyle

/**
 * 按桌面壁纸样式应用壁纸并返回结果
 */
class GenerateWallpaperContinuation(
    private val holder: DesktopViewHolder,
    private val wallpaperSource: Any?,
    private val style: HomeWallpaperStyle?,
    private val isHome: Boolean,
    private val matrix: Matrix?,
    private val isLock: Boolean,
    private val keepRatio: Boolean,
    private val source: String,
    private val sourceTag: String,
) {
    /**
     * The result is typed Any?, so callers must check its type themselves.
     */
    suspend operator fun invoke(): Any? {
        return DesktopViewHolder.applyWallpaper(
            holder, wallpaperSource, style, isHome, matrix, isLock, keepRatio, source, sourceTag
        )
    }
}
