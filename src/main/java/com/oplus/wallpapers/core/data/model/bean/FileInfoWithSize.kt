/*
 * Same role as FileInfo, plus a size field and a localVideoPath column. deserialize also requires
 * a positive "size" in the JSON. On a null element or any invalid field it returns a fallback with
 * the unchanged host, an empty check code and a size of 1, not 0. deleteFile removes only the file
 * at localPath.
 */
package com.oplus.wallpapers.core.data.model.bean

import androidx.room.ColumnInfo
import com.google.gson.JsonElement
import com.oplus.wallpapers.rely.utils.LogUtils
import java.io.File

private const val NAME_PATH = "path"
private const val NAME_CHECK_CODE = "md5"
private const val NAME_SIZE = "size"

data class FileInfoWithSize(

    val urls: UrlSet,

    @ColumnInfo(name = "check_code")
    val checkCode: String,

    val size: Long,

    @ColumnInfo(name = "local_path")
    val localPath: String? = null,

    @ColumnInfo(name = "local_video_path")
    val localVideoPath: String? = null
) {
    companion object {
        private const val TAG = "FileInfoWithSize"

        fun deserialize(
            json: JsonElement?,
            wallpaperId: String,
            fileHost: UrlSet
        ): FileInfoWithSize {
            // Null JSON takes the same fallback as invalid fields: an empty checkCode and a size
            // of 1.
            val jsonObject = json?.asJsonObject
                ?: return FileInfoWithSize(fileHost, checkCode = "", size = 1L)
            val path = jsonObject[NAME_PATH]?.asString
            val checkCode = jsonObject[NAME_CHECK_CODE]?.asString
            val size = jsonObject[NAME_SIZE]?.asLong
            // Size must be present and above zero, so "size": 0 or -5 is rejected like a blank
            // path. Unlike FileInfo, the log line omits the wallpaperId.
            if (path.isNullOrBlank() || checkCode.isNullOrBlank() || (size == null || size <= 0)) {
                LogUtils.log(
                    TAG,
                    "deserialize error, path:$path, checkCode:$checkCode, size:$size"
                )
                return FileInfoWithSize(fileHost, checkCode = "", size = 1L)
            } else {
                return FileInfoWithSize(
                    fileHost.addPath(path),
                    checkCode, size
                )
            }
        }
    }

    /**
     * Only localPath is deleted; any file at localVideoPath stays on disk, and the result of
     * delete is ignored.
     */
    fun deleteFile() {
        localPath?.let {
            File(it).delete()
        }
    }
}
