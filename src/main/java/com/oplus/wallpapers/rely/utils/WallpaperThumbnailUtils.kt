/*
 * Loads wallpaper thumbnails as drawables. One path asks a content provider for the inspiration
 * wallpaper's thumbnail. The other reads a live wallpaper's service metadata, trying the plain
 * thumbnail key before the online keys, which vary with fold state and wallpaper kind. A thumbnail
 * string is tried first as a local file and otherwise opened as a content URI. All failures are
 * logged and returned as null rather than thrown.
 */
package com.oplus.wallpapers.rely.utils

import android.app.WallpaperInfo
import android.content.ContentProviderClient
import android.content.Context
import android.content.pm.ServiceInfo
import android.content.res.AssetFileDescriptor
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import java.io.File
import java.io.IOException
import java.io.InputStream

object WallpaperThumbnailUtils {
    private const val TAG = "SpecialWallpaperUtil"

    /**
     * 灵感壁纸缩略图获取：通过 ContentProvider
     */
    @JvmStatic
    fun getInspirationWallpaperThumbnail(context: Context): Drawable? {
        // Any exception from the provider, the URI or the asset is caught below and turned into
        // null.
        return try {
            val provider = context.contentResolver.acquireUnstableContentProviderClient("com.oplus.wallpapers.InspirationThemeProvider")
            // use closes the provider client when the block ends, including on the early returns
            // inside it.
            provider?.use {
                val thumbnailBundle = provider.call("get_desktop_thumbnail", null, null)
                thumbnailBundle?.let {
                    val thumbnailUri = it.getString("thumbnail_file_uri")
                    InnerLogger.logDebug("InnerWallpaper.Common", TAG, "getInspirationWallpaperThumbnail fileUri: $thumbnailUri")
                    // A file URI from the bundle is preferred; the asset name is read only when no
                    // URI is given.
                    if (thumbnailUri != null) {
                        val inputStream = context.contentResolver.openInputStream(Uri.parse(thumbnailUri))
                        inputStream ?: return null
                        // The return exits getInspirationWallpaperThumbnail itself, after use has
                        // closed the stream.
                        inputStream.use { return BitmapDrawable(context.resources, BitmapFactory.decodeStream(it)) }
                    } else {
                        val assetName = it.getString("thumbnail_asset_name") ?: return null
                        val assetManager = context.assets
                        assetManager.open(assetName).use { return BitmapDrawable(context.resources, BitmapFactory.decodeStream(it)) }
                    }
                }

            }
        } catch (e: Exception) {
            InnerLogger.logDebug("InnerWallpaper.Common", TAG, "getInspirationWallpaperThumbnail error: ${e.message}")
            null
        }
    }

    /**
     * 获取在线的动态壁纸缩略图 uri
     */
    @JvmStatic
    private fun getOnlineLiveThumbnail(
        serviceInfo: ServiceInfo,
        isSystemWallpaper: Boolean,
        context: Context
    ): String? {
        val metaData = serviceInfo.metaData
        AppLogger.d(TAG, "getThumbnailForOnlineLiveWallpaper, serviceInfo=${serviceInfo.name}")
        // Four metadata keys are chosen by two flags, e.g. a device with a lid fold config that is
        // folded, asking for the system wallpaper, reads the secondary system key.
        val thumbnailUri: String? = if (DeviceUtil.hasFoldConfigAndClosed(context)) {
            if (isSystemWallpaper) {
                metaData?.getString("online_system_thumbnail_uri_secondary")
            } else {
                metaData?.getString("online_lock_thumbnail_uri_secondary")
            }
        } else {
            if (isSystemWallpaper) {
                metaData?.getString("online_system_thumbnail_uri")
            } else {
                metaData?.getString("online_lock_thumbnail_uri")
            }
        }
        return thumbnailUri
    }

    /**
     * 获取动态壁纸缩略图 uri
     */
    @JvmStatic
    fun getLiveWallpaperThumbnailUri(serviceInfo: ServiceInfo, isSub: Boolean): String? {
        val metaData = serviceInfo.metaData
        // isSub picks the sub key; a missing key or missing metaData gives null.
        return if (!isSub) {
            metaData?.getString("thumbnail_uri")
        } else {
            metaData?.getString("thumbnail_sub_uri")
        }
    }

    @JvmStatic
    fun getWallpaperThumbnail(context: Context, wallpaperInfo: WallpaperInfo, isSystemWallpaper: Boolean = false): Drawable? {
        // The non-sub key is always tried first; the online keys are read only when it is absent.
        var thumbnailUri = getLiveWallpaperThumbnailUri(wallpaperInfo.serviceInfo, false)
        if (thumbnailUri == null) {
            thumbnailUri = getOnlineLiveThumbnail(wallpaperInfo.serviceInfo, isSystemWallpaper, context)
        }
        InnerLogger.logInfo("InnerWallpaper.Common", TAG, "getWallpaperThumbnail: $thumbnailUri")
        // An empty string is treated like a missing one, so no file or URI lookup happens.
        if (thumbnailUri.isNullOrEmpty()) {
            return null
        }
        // The string is first tried as a plain file path; anything that is not an existing file,
        // such as a content URI, falls through to the provider branch.
        val file = File(thumbnailUri)
        if (file.exists()) {
            InnerLogger.logInfo("InnerWallpaper.Common", TAG, "getWallpaperThumbnail: file=$file")
            val bitmap = BitmapFactory.decodeFile(thumbnailUri)
            return BitmapDrawable(context.resources, bitmap)
        } else {
            var inputStream: InputStream? = null
            var afd: AssetFileDescriptor? = null
            var providerClient: ContentProviderClient? = null
            try {
                val uri = Uri.parse(thumbnailUri)
                providerClient =
                    context.contentResolver.acquireUnstableContentProviderClient(uri) ?: return null
                afd = providerClient.openAssetFile(uri, "r") ?: return null
                inputStream = afd.createInputStream()
                val bitmap = BitmapFactory.decodeStream(inputStream)
                return BitmapDrawable(context.resources, bitmap)
            } catch (e: Exception) {
                InnerLogger.logDebug("InnerWallpaper.Common", TAG, "getWallpaperThumbnail: e = $e")
                return null
            } finally {
                // A failure closing the stream is only logged, so the client and descriptor below
                // are still closed.
                try {
                    inputStream?.close()
                } catch (e: IOException) {
                    InnerLogger.logDebug("InnerWallpaper.Common", TAG, "getWallpaperThumbnail ioe: ${e.message}", false, e)
                }
                providerClient?.close()
                afd?.close()
            }
        }
    }
}
