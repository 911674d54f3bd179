/*
 * Chooses the image for the flip wallpaper and returns either a Bitmap or a cached gif File, which
 * is why the results are typed Any?. getFlipWallpaperBitmap checks for a flip WallpaperInfo. If
 * none exists, it decodes the current wallpaper file, and the built-in wallpaper drawable is the
 * last fallback. If one exists, getFlipLiveWallpaperBitmap tries the gif cache, then a small
 * thumbnail resource from the service metadata, then WallpaperInfo.loadThumbnail, and finally the
 * same static path. flipWallpaperInfo queries OplusWallpaperManager again each time it is read.
 */
package com.oplus.wallpapers.core.util

import android.app.OplusWallpaperManager
import android.app.WallpaperInfo
import android.app.WallpaperManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import androidx.core.graphics.drawable.toBitmap
import com.oplus.wallpapers.rely.utils.LogUtils
import com.oplus.wrapper.os.UserHandle
import java.io.File

private const val TAG = "FlipWallpaperManager"

const val THUMBNAIL_SMALL_URI = "thumbnail_small_uri"

val Context.flipWallpaperInfo: WallpaperInfo?
    get() = OplusWallpaperManager.getWallpaperInfo(
        UserHandle.myUserId(),
        32
    )

private fun Context.getBuiltInBitmap(): Bitmap {
    return WallpaperManager.getInstance(this).builtInDrawable.toBitmap()
}

/**
 * Get wallpaper bitmap for display.
 *
 */
fun Context.getWallpaperBitmapForDisplay(): Bitmap? {
    val wallpaperManager = WallpaperManager.getInstance(this)
    if (wallpaperManager == null) {
        LogUtils.w(TAG, "getBitmapAsUserForDisplay: wallpaperManager is null")
        return null
    }
    val wallpaperFile =
        com.oplus.wrapper.app.WallpaperManager(wallpaperManager).getWallpaperFile(
            33,
            UserHandle.myUserId()
        )
    if (wallpaperFile != null) {
        try {
            // A null decode result is returned as is; only an OutOfMemoryError falls through to
            // the built-in bitmap.
            return BitmapFactory.decodeFileDescriptor(
                wallpaperFile.fileDescriptor,
                null,
                BitmapFactory.Options()
            )
        } catch (e: OutOfMemoryError) {
            LogUtils.w(TAG, "getBitmapAsUserForDisplay: Can't decode stream: ${e.message}")
        } finally {
            // The finally block closes the descriptor on both the return path and the catch path.
            wallpaperFile.close()
        }
    }
    LogUtils.i(TAG, "getBitmapAsUserForDisplay: no wallpaper file, return default")
    return getBuiltInBitmap()
}

/**
 * Get flip wallpaper bitmap for display. If flip wallpaper info is null
 * it returns [getWallpaperBitmapForDisplay].
 */
fun Context.getFlipWallpaperBitmap(): Any? {
    val flipWallpaperInfo = flipWallpaperInfo
    LogUtils.i(TAG, "getFlipWallpaperBitmap: flipWallpaperInfo = $flipWallpaperInfo")
    return if (flipWallpaperInfo == null) {
        getWallpaperBitmapForDisplay()
    } else {
        getFlipLiveWallpaperBitmap(flipWallpaperInfo)
    }
}

/**
 * Get live wallpaper bitmap for Flip wallpaper display.
 */
fun Context.getFlipLiveWallpaperBitmap(wallpaperInfo: WallpaperInfo): Any? {
    // isGifFlipWallpaper looks up the flip WallpaperInfo again instead of using wallpaperInfo; the
    // File itself is returned, not a decoded Bitmap.
    if (isGifFlipWallpaper) {
        val filePath = filesDir.absolutePath + "/gif"
        val gifFile = File(filePath, "latestgif.gif")
        if (gifFile.exists()) {
            return gifFile
        }
        LogUtils.w(TAG, "getFlipLiveWallpaperBitmap: Gif cache file is not exist.")
    }

    // return small thumbnail bitmap.
    val serviceInfo = wallpaperInfo.serviceInfo
    if (serviceInfo != null) {
        val metadata = serviceInfo.metaData
        // The metadata entry holds a resource id. The -1 default, together with takeIf { it > 0 },
        // sends a missing, zero or negative id to the next fallback; a null metadata makes the id
        // null.
        val smallThumbnailId = metadata?.getInt(THUMBNAIL_SMALL_URI, -1)
        val smallThumbnailBitmap = smallThumbnailId?.takeIf { it > 0 }?.let {
            // The drawable is loaded from the wallpaper service's own package through its
            // ApplicationInfo.
            packageManager.getDrawable(serviceInfo.packageName, it, serviceInfo.applicationInfo)?.toBitmap()
        }

        if (smallThumbnailBitmap != null) {
            return smallThumbnailBitmap
        }
        LogUtils.w(TAG, "getFlipLiveWallpaperBitmap: " +
                "Cannot load small thumbnail bitmap because smallThumbnailId = $smallThumbnailId.")
    } else {
        LogUtils.i(TAG, "getFlipLiveWallpaperBitmap: Cannot load small thumbnail bitmap because serviceInfo is null. ")
    }

    // return wallpaper thumbnail bitmap.
    val loadThumbnailFromWallpaperInfo = wallpaperInfo.loadThumbnail(packageManager)
    if (loadThumbnailFromWallpaperInfo != null) {
        // Only BitmapDrawable thumbnails are used; any other drawable type falls through to the
        // static wallpaper.
        if (loadThumbnailFromWallpaperInfo is BitmapDrawable) {
            return loadThumbnailFromWallpaperInfo.toBitmap()
        }
        LogUtils.w(TAG, "getFlipLiveWallpaperBitmap: loadThumbnailFromWallpaperInfo is not BitmapDrawable.")
    } else {
        LogUtils.w(TAG, "getFlipLiveWallpaperBitmap: loadThumbnailFromWallpaperInfo is null. ")
    }
    return getWallpaperBitmapForDisplay()
}

/**
 * Does this current wallpaper support flipWallpaper wallpaper function.
 */
val Context.hasFlipWallpaper: Boolean
    get() = flipWallpaperInfo != null

/**
 * Return true if flip wallpaper mode is gif.
 */
val Context.isGifFlipWallpaper: Boolean
    get() = flipWallpaperInfo?.serviceInfo?.metaData?.getBoolean("isGifWallpaper", false) ?: false
