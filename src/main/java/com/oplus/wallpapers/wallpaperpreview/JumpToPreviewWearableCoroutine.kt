/*
 * Writes the images needed to apply a wallpaper into cache files, then hands their URIs to the
 * activity. The origin image comes from the given path, unless there is no path or the cache is
 * disabled; then the bitmap is saved to the origin cache file instead. The main bitmap, and a
 * second bitmap if one is given, are cropped into primary and secondary cache files. Any failed
 * save ends the call without applying anything.
 */
package com.oplus.wallpapers.wallpaperpreview

import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.RectF
import android.net.Uri
import com.oplus.wallpapers.core.data.model.wearable.DeviceInfo
import x4.LayoutDirectionUtils

internal suspend fun jumpToPreviewWearableCoroutine(
    path: String?,
    activity: BasePreviewActivity,
    bitmap: Bitmap,
    rectF: RectF,
    matrix: Matrix,
    secondBitmap: Bitmap?,
    secondMatrix: Matrix,
    source: Boolean,
    wallpaperSeries: DeviceInfo?,
    type: Int
) {
    val originUri = if (path != null && !isCacheDisabled()) activity.getUriForPath(path) else {
        val originCacheFile = getOriginCacheFile(activity)
        if (!saveOriginImageToCache(activity, bitmap, originCacheFile)) {
            return
        }
        Uri.fromFile(getOriginCacheFile(activity))
    }

    if (!saveCroppedBitmap(
            activity, bitmap, rectF, matrix,
            LayoutDirectionUtils.isRtl(activity), getCropCacheFile(activity), getCropCacheFileSecondary(activity)
        )
    ) {
        return
    }

    // The second bitmap is cropped over its full bounds, using the opposite RTL flag to the main
    // bitmap.
    if (secondBitmap != null) {
        val secondWallpaperRectF = RectF(0f, 0f, secondBitmap.width.toFloat(), secondBitmap.height.toFloat())
        if (!saveCroppedBitmap(
                activity, secondBitmap, secondWallpaperRectF, secondMatrix, !LayoutDirectionUtils.isRtl(activity),
                getWallpaperCacheFile(activity), getWallpaperCacheFileSecondary(activity)
            )
        ) {
            return
        }
    }

    val cropUri = Uri.fromFile(getCropCacheFile(activity))
    var cropUriSecondary = cropUri
    // Outside dual screen mode, the secondary URI repeats the primary one.
    if (activity.isDualScreenMode()) {
        cropUriSecondary = Uri.fromFile(getCropCacheFileSecondary(activity))
    }
    val wallpaperUri = Uri.fromFile(getWallpaperCacheFile(activity))
    var wallpaperUriSecondary = wallpaperUri
    if (activity.isDualScreenMode()) {
        wallpaperUriSecondary = Uri.fromFile(getWallpaperCacheFileSecondary(activity))
    }

    // Secondary URIs are passed before their primary ones.
    activity.applyWallpaperWithUris(
        source, originUri,
        wallpaperSeries, cropUriSecondary, cropUri,
        wallpaperUriSecondary, wallpaperUri, type
    )
}
