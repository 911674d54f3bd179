package com.oplus.wallpapers.model.bean

import com.google.gson.JsonElement
import java.io.File

private const val NAME_PATH = "path"
private const val NAME_CHECK_CODE = "md5"
private const val NAME_SIZE = "size"

data class FileInfoWithSize(
    val urls: UrlSet,
    val checkCode: String,
    val size: Long,
    val localPath: String? = null
) {
    companion object {
        private fun checkBlankProperty(name: String, value: String, id: String) {
            check(!value.isBlank()) {
                "$name of wallpaper $id resource is blank"
            }
        }

        /**
         * Deserialize the resource file info in to [FileInfoWithSize]
         * @param json the json data of the resource file info.
         * @param wallpaperId the id of the wallpaper that resource belongs to.
         * @param fileHost the URL of the file host.
         * @return return the [FileInfoWithSize] object which contains the resource file info,
         * if the path or the check code is blank or the size is not positive,
         * throw the exception [IllegalStateException].
         */
        fun deserialize(
            json: JsonElement,
            wallpaperId: String,
            fileHost: UrlSet
        ): FileInfoWithSize {
            val data = json.asJsonObject
            val path = data[NAME_PATH].asString
            checkBlankProperty(NAME_PATH, path, wallpaperId)

            val md5 = data[NAME_CHECK_CODE].asString
            checkBlankProperty(NAME_CHECK_CODE, md5, wallpaperId)

            // Read before the check, so a non-numeric size throws from Gson instead of reaching
            // the positivity check.
            val size = data[NAME_SIZE].asLong
            // Zero or negative sizes are rejected, since a resource of that size cannot be
            // downloaded meaningfully.
            check(size > 0) {
                "Illegal size $size of wallpaper $wallpaperId resource"
            }

            // Path and md5 are validated before size, so a blank field is reported ahead of a bad
            // size.
            return FileInfoWithSize(fileHost.addPath(path), md5, size)
        }
    }

    /**
     * No-op while localPath is null; a failed delete is ignored.
     */
    fun deleteFile() {
        localPath?.let {  File(it).delete() }
    }
}
