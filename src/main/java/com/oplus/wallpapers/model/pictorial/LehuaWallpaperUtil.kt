/*
 * Calls a content provider whose authority is built from PACKAGE_NAME through three URIs. One call
 * inserts a wallpaper with its offset, size, scale, rotation and source. The others ask whether
 * the feature is enabled and read an entry string. Each call catches and logs failures and returns
 * false or an empty string, so a caller cannot tell a failure from a negative answer.
 */
package com.oplus.wallpapers.model.pictorial

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.util.Log

object LehuaWallpaperUtil {
    const val TAG = "LehuaWallpaperUtil"

    const val PACKAGE_NAME = "com.heytap.pictorial"

    const val AUTHORITY = "$PACKAGE_NAME.wallpaper.provider"

    @JvmField
    val ADD_WALLPAPER: Uri = Uri.parse("content://$AUTHORITY/add_wallpaper")

    /**
     * These constants are passed as the source argument of addWallpaper and written unchanged into
     * its source column.
     */
    const val SOURCE_PHOTO = 1
    const val SOURCE_THEME = 2
    const val SOURCE_OTHER = 3

    fun addWallpaper(
        ctx: Context,
        uri: String,
        offsetX: Int,
        offsetY: Int,
        width: Int,
        height: Int,
        scale: Float,
        rotate: Int,
        source: Int
    ): Boolean {
        try {
            val values = ContentValues()
            values.put("uri", uri)
            values.put("offsetX", offsetX)
            values.put("offsetY", offsetY)
            values.put("width", width)
            values.put("height", height)
            values.put("scale", scale)
            values.put("rotate", rotate)
            values.put("source", source)
            // An unstable client keeps a provider crash from taking down this process. If no
            // client is returned, the insert is skipped and true is still returned.
            ctx.contentResolver.acquireUnstableContentProviderClient(ADD_WALLPAPER)?.use {
                it.insert(ADD_WALLPAPER, values)
            }
            return true
        } catch (e: Throwable) {
            Log.e(TAG, "addWallpaper error:${e.message}")
        }
        return false
    }

    @JvmField
    val IS_WALLPAPER_ENABLE: Uri =
        Uri.parse("content://$AUTHORITY/is_wallpaper_enable")

    fun isWallpaperEnable(ctx: Context): Boolean {
        try {
            ctx.contentResolver.query(IS_WALLPAPER_ENABLE, null, null, null, null).use {
                Log.i(TAG, "isWallpaperEnable: $it")
                if (it != null) {
                    // Only the first row is read. Any value above zero counts as enabled, so 1
                    // gives true and 0 gives false.
                    it.moveToFirst()
                    val columnIndex = it.getColumnIndexOrThrow("wallpaper_enable")
                    val isEnable = it.getInt(columnIndex)
                    Log.i(TAG, "isWallpaperEnable: $isEnable")
                    return isEnable > 0
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "isWallpaperEnable: $e")
        }
        return false
    }

    @JvmField
    val WALLPAPER_ADD_ENTRY_STR: Uri =
        Uri.parse("content://$AUTHORITY/wallpaper_add_entry_str")

    fun wallpaperAddEntryStr(ctx: Context): String {
        try {
            ctx.contentResolver.query(WALLPAPER_ADD_ENTRY_STR, null, null, null, null).use {
                Log.i(TAG, "wallpaperAddEntryStr: $it")
                if (it != null) {
                    it.moveToFirst()
                    val columnIndex = it.getColumnIndexOrThrow("wallpaper_str")
                    // A null cursor or any exception falls through to the empty-string result
                    // below.
                    return it.getString(columnIndex)
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "wallpaperAddEntryStr: $e")
        }
        return ""
    }
}
