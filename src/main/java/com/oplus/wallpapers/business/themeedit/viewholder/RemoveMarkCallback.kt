/*
 * Receives the URI produced by mark removal and logs the time elapsed since startTime. It then
 * continues lock screen live photo setup on the main dispatcher, using the flags, style, bitmap
 * and matrix captured at construction.
 */
package com.oplus.wallpapers.business.themeedit.viewholder

import android.graphics.Matrix
import com.oplus.wallpapers.core.data.model.themes.LockWallpaperStyle
import com.oplus.wallpapers.rely.utils.LogUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class RemoveMarkCallback(
    private val startTime: Long,
    private val isDepthChanged: Boolean,
    private val holder: LockViewHolder,
    private val isWallpaperChanged: Boolean,
    private val isFillChanged: Boolean,
    private val style: LockWallpaperStyle?,
    private val bitmap: Any?,
    private val isOptionEnabled: Boolean,
    private val isMatrixApplied: Boolean,
    private val matrix: Matrix?
) : Function1<String, Unit> {
    override fun invoke(removeMarkUri: String) {
        val removeMarkTime = System.currentTimeMillis()
        LogUtils.i(
            "LockViewHolder",
            "removeMarkTime: lock_changeWallpaper_total:" + (removeMarkTime - startTime)
        )
        CoroutineScope(Dispatchers.Main).launch {
            // A null style or bitmap ends the launched coroutine without setting up the live
            // photo, but the elapsed time has already been logged by then.
            initLivePhotoCoroutine(
                isDepthChanged,
                holder,
                isWallpaperChanged,
                isFillChanged,
                style ?: return@launch,
                removeMarkUri,
                bitmap ?: return@launch,
                isOptionEnabled,
                isMatrixApplied,
                matrix
            )
        }
    }

}
