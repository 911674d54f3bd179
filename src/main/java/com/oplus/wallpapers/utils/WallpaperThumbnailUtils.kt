/*
 * Builds a preview bitmap for a live wallpaper, picking the image by whether
 * DisplayUtils.isFoldOnlyDeviceState holds and whether the caller asked for the secondary screen.
 * getWallpaperThumbnail first tries the thumbnails named in the wallpaper service's metadata on
 * such devices. If that yields nothing, it turns to getSecondaryWallpaperThumbnail, a thumbnail
 * URI, or the thumbnail that WallpaperInfo itself declares. getSecondaryWallpaperThumbnail handles
 * the case of reading from the other screen's resources.
 */
package com.oplus.wallpapers.utils

import android.app.WallpaperInfo
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory

import androidx.core.graphics.drawable.toBitmap

import com.oplus.wallpapers.core.data.model.live.WallpaperLoader
import com.oplus.wallpapers.core.data.utils.AssetsUtil
import com.oplus.wallpapers.rely.utils.DisplayUtil
import com.oplus.wallpapers.rely.utils.DisplayUtils
import com.oplus.wallpapers.rely.utils.WallpaperThumbnailUtils as LiveWallpaperInfoUtils
import com.oplus.wallpapers.rely.utils.LogUtils

import java.io.IOException

import org.xmlpull.v1.XmlPullParserException

object WallpaperThumbnailUtils {

    /**
     * Exceptions from getServiceInfo, getResourcesForApplication or getSecondaryWallpaperThumbnail
     * are not caught here, so they pass to the caller.
     */
    @JvmStatic
    fun getWallpaperThumbnail(
        context: Context,
        wallpaperInfo: WallpaperInfo,
        secondary: Boolean,
    ): Bitmap? {
        var thumbnailBitmap: Bitmap? = null
        if (DisplayUtils.isFoldOnlyDeviceState(context)) {
            val serviceInfo =
                context.packageManager.getServiceInfo(
                    wallpaperInfo.component,
                    PackageManager.GET_META_DATA
                )
            // A value of -1 marks a missing thumbnail_small_uri entry, and it fails the
            // greater-than-zero check below.
            val thumbnailSmallUriResId = serviceInfo.metaData.getInt("thumbnail_small_uri", -1)
            val thumbnailFullUri = LiveWallpaperInfoUtils.getLiveWallpaperThumbnailUri(serviceInfo, true)
            // For the secondary screen, the resource id from WallpaperLoader is decoded from the
            // wallpaper package's resources, and an id of 0 or less leaves the bitmap null for the
            // fallback below.
            if (secondary) {
                val wallpaperId = WallpaperLoader.getWallpaperId(context, wallpaperInfo.serviceInfo)
                if (wallpaperId > 0) {
                    thumbnailBitmap = BitmapFactory.decodeResource(context.packageManager
                        .getResourcesForApplication(wallpaperInfo.packageName),
                        wallpaperId)
                }
            } else {
                // The URI is tried first, and the small resource id is used only if that decode
                // returns null.
                if (thumbnailSmallUriResId > 0 || !thumbnailFullUri.isNullOrEmpty()) {
                    if (thumbnailFullUri != null) {
                        thumbnailBitmap = AssetsUtil.decodeBitmapFromAnySource(context, thumbnailFullUri)
                    }
                    if (thumbnailBitmap == null) {
                        thumbnailBitmap = BitmapFactory.decodeResource(context.packageManager
                            .getResourcesForApplication(wallpaperInfo.packageName), thumbnailSmallUriResId)
                    }
                }
            }
        }
        if (thumbnailBitmap == null) {
            // On such devices the other-screen path is taken when the requested screen does not
            // match the fold state: secondary while isSystemFoldingOpen is false, or primary while
            // it is true.
            if (DisplayUtils.isFoldOnlyDeviceState(context)
                && (secondary && !DisplayUtils.isSystemFoldingOpen(context) || !secondary && DisplayUtils.isSystemFoldingOpen(context))
            ) {
                thumbnailBitmap = getSecondaryWallpaperThumbnail(context, wallpaperInfo)
            } else {
                val liveWallpaperThumbnailUri =
                    LiveWallpaperInfoUtils.getLiveWallpaperThumbnailUri(
                        wallpaperInfo.serviceInfo,
                        false
                    )
                // A successfully decoded URI image is returned at once, while a missing, empty or
                // undecodable URI falls through to the thumbnail that WallpaperInfo declares.
                if (liveWallpaperThumbnailUri?.isNotEmpty() == true) {
                    val bitmap =
                        AssetsUtil.decodeBitmapFromAnySource(context, liveWallpaperThumbnailUri)
                    if (bitmap != null) {
                        return bitmap
                    }
                }
                // toBitmap converts the loaded drawable at the drawable's own intrinsic size.
                val thumbnail = wallpaperInfo.loadThumbnail(context.packageManager)
                thumbnailBitmap = thumbnail.toBitmap()
            }
        }
        return thumbnailBitmap
    }


    @JvmStatic
    @Throws(
        PackageManager.NameNotFoundException::class,
        IOException::class,
        XmlPullParserException::class
    )
    /**
     * This decodes the wallpaper's resource id against the package's resources for the other
     * screen and logs the id. When the id is 0 or less, or those resources are null, it falls back
     * to WallpaperInfo's own thumbnail.
     */
    private fun getSecondaryWallpaperThumbnail(
        context: Context,
        info: WallpaperInfo,
    ): Bitmap {
        val thumbnailResource = WallpaperLoader.getWallpaperId(context, info.serviceInfo)
        if (thumbnailResource > 0) {
            LogUtils.debug("WallpaperUtils", "getSecondaryWallpaperThumbnail thumbnailResource: $thumbnailResource")
            val otherScreenResources =
                DisplayUtil.getOtherScreenResources(context, info.packageName)
            if (otherScreenResources != null) {
                return BitmapFactory.decodeResource(otherScreenResources, thumbnailResource)
            }
        }
        val thumbnail = info.loadThumbnail(context.packageManager)
        return thumbnail.toBitmap()
    }
}
