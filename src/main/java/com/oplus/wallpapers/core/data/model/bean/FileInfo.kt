/*
 * Describes a remote file as host URLs, a check code and an optional local path. deserialize
 * builds one from a JSON object whose "path" and "md5" fields must both be non-blank, passing the
 * path to fileHost.addPath. On bad input it returns a fallback holding the unchanged host and an
 * empty check code. deleteFile removes the local copy.
 */
package com.oplus.wallpapers.core.data.model.bean

import androidx.room.ColumnInfo
import com.google.gson.JsonElement
import com.oplus.wallpapers.rely.utils.LogUtils
import java.io.File

private const val NAME_PATH = "path"
private const val NAME_CHECK_CODE = "md5"

data class FileInfo(
    val urls: UrlSet,

    @ColumnInfo(name = "check_code")
    val checkCode: String,

    @ColumnInfo(name = "local_path")
    val localPath: String? = null
) {
    companion object {
        private const val TAG = "FileInfo"

        fun deserialize(json: JsonElement?, wallpaperId: String, fileHost: UrlSet): FileInfo {
            // A null element returns the fallback at once; a non-object element makes Gson's
            // asJsonObject throw instead.
            val jsonObject = json?.asJsonObject ?: return FileInfo(fileHost, "")
            val path = jsonObject[NAME_PATH]?.asString
            val checkCode = jsonObject[NAME_CHECK_CODE]?.asString
            // Either field missing or blank logs the wallpaperId and yields the fallback, so the
            // empty checkCode is what marks the failure.
            if (path.isNullOrBlank() || checkCode.isNullOrBlank()) {
                LogUtils.log(
                    TAG,
                    "deserialize error, path:$path, checkCode:$checkCode, wallpaperId:$wallpaperId"
                )
                return FileInfo(fileHost, "")
            } else {
                return FileInfo(
                    fileHost.addPath(path),
                    checkCode
                )
            }
        }
    }

    /**
     * Does nothing while localPath is null; the boolean from File.delete is discarded.
     */
    fun deleteFile() {
        localPath?.let {
            File(it).delete()
        }
    }
}
