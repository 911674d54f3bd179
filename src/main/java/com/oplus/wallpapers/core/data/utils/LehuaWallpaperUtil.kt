/*
 * Reads one system setting and talks to a content provider owned by another package through three
 * fixed URIs. The three provider calls each acquire an unstable client, use it once and close it
 * through use. Every failure is logged and turned into a fallback value (false, -1 or an empty
 * string), so callers never see an exception. No mutable state is kept, so the methods can be
 * called in any order.
 */
package com.oplus.wallpapers.core.data.utils

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.provider.Settings
import android.util.Log

object LehuaWallpaperUtil {
    const val TAG = "LehuaWallpaperUtil"

    const val PACKAGE_NAME = "com.heytap.pictorial"
    const val AUTHORITY = "$PACKAGE_NAME.wallpaper.provider"

    @JvmField
    val ADD_WALLPAPER: Uri =
        Uri.parse("content://$AUTHORITY/add_wallpaper")
    @JvmField
    val IS_WALLPAPER_ENABLE: Uri =
        Uri.parse("content://$AUTHORITY/is_wallpaper_enable")
    @JvmField
    val WALLPAPER_ADD_ENTRY_STR: Uri =
        Uri.parse("content://$AUTHORITY/wallpaper_add_entry_str")

    // 壁纸开关
    const val LEHUA_SWITCH_KEY = "oplus_customize_pictorial_auto_play"

    /**
     * Values for the source argument of addWallpaper, which sends it to the provider under the
     * "source" key.
     */
    const val SOURCE_PHOTO = 1
    const val SOURCE_THEME = 2
    const val SOURCE_OTHER = 3

    @JvmStatic
    private fun getSwitchState(ctx: Context): Int {
        return try {
            // The overload without a default throws when the key is absent. That case and any
            // other failure return -1, so isAutoPlayEnabled is true only for a stored 1; values
            // such as 0, 2 or a missing key all give false.
            Settings.System.getInt(ctx.contentResolver, LEHUA_SWITCH_KEY)
        } catch (e: Exception) {
            Log.e(TAG, "getSwitchStateFromSetting: error $e")
            -1
        }
    }

    // 是否自动播放
    @JvmStatic
    fun isAutoPlayEnabled(ctx: Context) = getSwitchState(ctx) == 1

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
        // Any exception, including one from insert, is logged and becomes false. If the provider
        // cannot be resolved, the client is null and the insert is skipped, yet the method still
        // returns true.
        return runCatching {
            val cv = ContentValues().apply {
                put("uri", uri)
                put("offsetX", offsetX)
                put("offsetY", offsetY)
                put("width", width)
                put("height", height)
                put("scale", scale)
                put("rotate", rotate)
                put("source", source)
            }

            // 插入结果不影响返回值
            ctx.contentResolver.acquireUnstableContentProviderClient(ADD_WALLPAPER)?.use { c ->
                c.insert(ADD_WALLPAPER, cv)
            }
            true
        }.onFailure {
            Log.e(TAG, "addWallpaper error:" + it.message)
        }.getOrDefault(false)
    }

    // 是否启用了壁纸
    fun isWallpaperEnable(ctx: Context): Boolean {
        return try {
            ctx.contentResolver.acquireUnstableContentProviderClient(IS_WALLPAPER_ENABLE)?.use { c ->
                val cursor = c.query(IS_WALLPAPER_ENABLE, null, null, null, null)
                Log.i(TAG, "isWallpaperEnable: $cursor")
                // A null cursor gives false at once, and use still closes the client.
                if (cursor == null) return false
                // The moveToFirst result is not checked; on an empty cursor getInt throws and the
                // catch below returns false. The cursor is closed either way.
                val enable = cursor.use {
                    it.moveToFirst()
                    it.getInt(it.getColumnIndexOrThrow("wallpaper_enable"))
                }
                Log.i(TAG, "isWallpaperEnable: $enable")
                // A non-local return from inside use still closes the client.
                return enable > 0
            }
            // Reached only when no client could be acquired.
            false
        } catch (e: Exception) {
            Log.e(TAG, "isWallpaperEnable: $e")
            false
        }
    }

    // 查询添加壁纸入口的字符串
    fun getWallpaperAddEntryStr(ctx: Context): String {
        try {
            ctx.contentResolver.acquireUnstableContentProviderClient(WALLPAPER_ADD_ENTRY_STR)
                ?.use { client ->
                    val cursor = client.query(WALLPAPER_ADD_ENTRY_STR, null, null, null, null)
                    Log.i(TAG, "wallpaperAddEntryStr: $cursor")
                    // Same flow as isWallpaperEnable: a null cursor gives an empty string, and an
                    // empty cursor makes getString throw, so the catch also returns an empty
                    // string.
                    if (cursor == null) return ""
                    val str = cursor.use {
                        it.moveToFirst()
                        it.getString(it.getColumnIndexOrThrow("wallpaper_str"))
                    }
                    return str
                }
            // Reached only when no client could be acquired.
            return ""
        } catch (e: Exception) {
            Log.e(TAG, "wallpaperAddEntryStr: $e")
            return ""
        }
    }
}
