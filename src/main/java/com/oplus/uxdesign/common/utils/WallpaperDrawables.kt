/*
 * Produces a Drawable to show as the current wallpaper and never returns null. For a static
 * wallpaper (no WallpaperInfo) it goes straight to the WallpaperManager drawable. For a live
 * wallpaper it tries sources in a fixed order: the small meta-data thumbnail when a folding device
 * is closed, then the helper thumbnails, then the service's own thumbnail, and last the
 * WallpaperManager drawable. loadWallpaperDrawable is the shared final step and substitutes a
 * solid color when the system drawable cannot be read.
 */
package com.oplus.uxdesign.common.utils

import android.app.WallpaperInfo
import android.app.WallpaperManager
import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import com.oplus.uxdesign.common.R
import com.oplus.wallpapers.rely.utils.DisplayUtils
import com.oplus.wallpapers.rely.utils.WallpaperLog
import com.oplus.wallpapers.rely.utils.WallpaperThumbnailUtils

object WallpaperDrawables {
    @JvmStatic
    private fun loadWallpaperDrawable(context: Context, wallpaperManager: WallpaperManager): Drawable {
        WallpaperLog.logVerbose("InnerWallpaper.Common", "LaunchWallpaperUtils", "wallpaperManager begin")
        var wallpaperDrawable: Drawable? = null
        // Any exception from reading the system drawable is logged and treated like a null result,
        // so callers get a ColorDrawable instead of an exception.
        try {
            wallpaperDrawable = wallpaperManager.drawable
        } catch (e: Exception) {
            WallpaperLog.logException("InnerWallpaper.Common", "LaunchWallpaperUtils", "decodeWallpaper occur error : $e")
        }
        WallpaperLog.logVerbose("InnerWallpaper.Common", "LaunchWallpaperUtils", "wallpaperManager end")
        if (wallpaperDrawable == null) {
            // The fallback bounds form a square whose sides both equal the display width, e.g.
            // 1080x1080 on a screen 1080 pixels wide.
            wallpaperDrawable = ColorDrawable(context.getColor(R.color.navigation_bar_color))
            wallpaperDrawable.setBounds(
                0, 0, context.resources.displayMetrics.widthPixels,
                context.resources.displayMetrics.widthPixels
            )
        }
        return wallpaperDrawable
    }

    @JvmStatic
    fun getWallpaperDrawable(context: Context): Drawable {
        val wallpaperManager = WallpaperManager.getInstance(context)
        // A null WallpaperInfo means no live wallpaper service is set, so the static image path is
        // used directly.
        val wallpaperInfo = wallpaperManager.wallpaperInfo ?: return loadWallpaperDrawable(context, wallpaperManager)
        if (DisplayUtils.hasFoldConfigAndClosed(context)) {
            // small thumbnail declared in the wallpaper service meta-data
            val wallpaperDrawable = getThumbnailDrawable(context, wallpaperInfo)
            if (wallpaperDrawable != null) {
                return wallpaperDrawable
            }
        }
        // thumbnail of the current wallpaper
        val wallpaperDrawable = WallpaperThumbnailUtils.getWallpaperThumbnail(context, wallpaperInfo, true)
        if (wallpaperDrawable != null) {
            return wallpaperDrawable
        }

        // get inspiration wallpaper drawable
        val inspirationDrawable = WallpaperThumbnailUtils.getInspirationWallpaperThumbnail(context)
        if (inspirationDrawable != null){
            return inspirationDrawable
        }


        // thumbnail from wallpaperInfo.loadThumbnail(packageManager)
        val thumbnailDrawable =
            wallpaperInfo.loadThumbnail(context.packageManager)
        // Only a BitmapDrawable thumbnail is accepted here; other drawable types fall through to
        // the system drawable.
        if (thumbnailDrawable != null && thumbnailDrawable is BitmapDrawable) {
            return thumbnailDrawable
        }
        return loadWallpaperDrawable(context, wallpaperManager)
    }

    @JvmStatic
    fun getThumbnailDrawable(context: Context, info: WallpaperInfo?): Drawable? {
        var thumbnail: Drawable? = null
        if (info == null) {
            return thumbnail
        }
        val serviceInfo = info.serviceInfo
        if (serviceInfo == null) {
            return thumbnail
        }
        val bundle = serviceInfo.metaData
        if (bundle == null) {
            return thumbnail
        }
        // The meta-data entry is read as an integer resource id; a missing key yields -1, and any
        // value at or below 0 means there is no small thumbnail.
        val thumbRes = bundle.getInt("thumbnail_small_uri", -1)
        if (thumbRes <= 0) {
            return thumbnail
        }
        // The resource is resolved from the wallpaper service's own package, not from this app's
        // resources.
        thumbnail = context.packageManager.getDrawable(serviceInfo.packageName, thumbRes, serviceInfo.applicationInfo)
        return thumbnail
    }
}
