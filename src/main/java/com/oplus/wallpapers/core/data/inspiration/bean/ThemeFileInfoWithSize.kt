/*
 * Describes one downloadable theme file: its remote URLs, check code and byte size, plus optional
 * local file paths, media and preview fields stored as Room columns. The companion's deserialize
 * builds an instance from one JSON object and appends its path to a host UrlSet. On missing or
 * invalid values it logs the problem and returns a fallback instead of null. deleteFile removes a
 * theme's download directory, chosen only by the theme id passed in and not by any field of the
 * instance.
 */
package com.oplus.wallpapers.core.data.inspiration.bean

import android.annotation.SuppressLint
import androidx.room.ColumnInfo
import com.google.gson.JsonElement
import com.oplus.wallpapers.core.data.model.bean.UrlSet
import com.oplus.wallpapers.rely.utils.LogUtils
import java.io.File

/**
 * JSON keys that deserialize reads from each file entry; the value under "md5" becomes checkCode.
 */
private const val NAME_PATH = "path"

private const val NAME_CHECK_CODE = "md5"

private const val NAME_SIZE = "size"

data class ThemeFileInfoWithSize(
    /**
     * Json structure: { "path": string, "md5": string, "size": long }
     */
    val urls: UrlSet,

    @ColumnInfo(name = "check_code")
    val checkCode: String,

    val size: Long,

    @ColumnInfo(name = "local_path")
    val localPath: String? = null,

    @ColumnInfo(name = "local_video_path")
    val localVideoPath: String? = null,

    @ColumnInfo(name = "config_path")
    val configPath: String? = null,

    @ColumnInfo(name = "ai_image_path")
    val aiImagePath: String? = null,

    @ColumnInfo(name = "clock_info")
    val clockInfo: String? = null,

    @ColumnInfo(name = "difference")
    val difference: String? = null,

    @ColumnInfo(name = "inspiration_themeName")
    val inspirationThemeName: String? = null,

    @ColumnInfo(name = "playable_media_uri")
    val playableMediaUri: String? = null,

    @ColumnInfo(name = "playable_media_type")
    val playableMediaType: Int? = null,

    @ColumnInfo(name = "video_depth_media_uri")
    val videoDepthMediaUri: String? = null,

    @ColumnInfo(name = "preview_simplified_path")
    val previewSimplified: String ?= null,

    @ColumnInfo(name = "preview_traditional_path")
    val previewTraditional: String ?= null,

    @ColumnInfo(name = "preview_eng_path")
    val previewEng: String ?= null,

    @ColumnInfo(name = "preview_simplifiedLand_path")
    val previewSimplifiedLand: String ?= null,

    @ColumnInfo(name = "preview_traditionalLand_path")
    val previewTraditionalLand: String ?= null,

    @ColumnInfo(name = "preview_engLand_path")
    val previewEngLand: String ?= null
) {

    companion object {
        private const val TAG = "ThemeFileInfoWithSize"

        fun deserialize(json: JsonElement?, themeId: String, fileHost: UrlSet): ThemeFileInfoWithSize {
            if (json != null) {
                // Gson's asJsonObject throws when the element is not a JSON object, so only null
                // input reaches the fallback without an exception.
                val jsonObject = json.asJsonObject
                if (jsonObject != null) {
                    val path = jsonObject.get(NAME_PATH)?.asString
                    val md5 = jsonObject.get(NAME_CHECK_CODE)?.asString
                    val size = jsonObject.get(NAME_SIZE)?.asLong
                    // All three values must be present. Path and check code must be non-blank and
                    // size must be positive. For example, {"path":"a.zip","md5":"x","size":0}
                    // fails on size and falls through to the fallback.
                    if (!path.isNullOrBlank() && !md5.isNullOrBlank() && size != null && size > 0) {
                        return ThemeFileInfoWithSize(urls = fileHost.addPath(path), checkCode = md5, size = size)
                    } else {
                        LogUtils.e(TAG, "deserialize error, path:$path, checkCode:$md5, size:$size")
                    }
                }
            }
            // Fallback keeps the host URLs unchanged, with an empty check code and size 1, so
            // callers always receive an instance.
            return ThemeFileInfoWithSize(fileHost, "", 1)
        }
    }

    @SuppressLint("SdCardPath")
    fun deleteFile(themeId: String) {
        LogUtils.d(TAG, "delete directory localPath, id: $themeId")

        // Fixed directory under the app's private files area, one subdirectory per theme id.
        val file = File("/data/data/com.oplus.wallpapers/files/online/${themeId}")
        if (file.exists() && file.isDirectory) {
            // Kotlin's deleteRecursively returns false if any entry could not be removed, and some
            // files may already be gone by then.
            val result = file.deleteRecursively()
            if (result) {
                LogUtils.d(TAG, "delete directory success: ${file.path}")
            } else {
                LogUtils.d(TAG, "delete directory failed: ${file.path}")
            }
        } else {
            LogUtils.d(TAG, "delete directory failed, not exists: ${file.path}")
        }

    }

}
