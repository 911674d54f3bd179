package com.oplus.wallpapers.model.bean

import com.google.gson.JsonElement
import java.io.File

private const val NAME_PATH = "path"
private const val NAME_CHECK_CODE = "md5"

data class FileInfo(
    val urls: UrlSet,
    val checkCode: String,
    val localPath: String? = null
) {
    companion object {
        /**
         * Throws IllegalStateException naming the field and wallpaper id, so a bad entry can be
         * traced from the log.
         */
        private fun checkBlankProperty(name: String, value: String, id: String) {
            check(!value.isBlank()) {
                "$name of wallpaper $id thumbnail is blank"
            }
        }

        /**
         * Deserialize the thumbnail file info in to [FileInfo]
         * @param json the json data of the thumbnail file info.
         * @param wallpaperId the id of the wallpaper that thumbnail belongs to.
         * @param fileHost the URL of the file host.
         * @return return the [FileInfo] object which contains the thumbnail file info,
         * if the path or the check code is blank, throw the exception [IllegalStateException].
         */
        fun deserialize(
            json: JsonElement,
            wallpaperId: String,
            fileHost: UrlSet
        ): FileInfo {
            // Throws if the element is not a JSON object; a missing "path" or "md5" key fails on
            // the following reads rather than yielding null.
            val data = json.asJsonObject
            val path = data[NAME_PATH].asString
            checkBlankProperty(NAME_PATH, path, wallpaperId)

            val md5 = data[NAME_CHECK_CODE].asString
            checkBlankProperty(NAME_CHECK_CODE, md5, wallpaperId)

            // The result never carries a local path; localPath stays null until a copy sets it.
            return FileInfo(fileHost.addPath(path), md5)
        }
    }

    /**
     * Does nothing when localPath is null; the Boolean result of delete is discarded, so a failed
     * delete goes unreported.
     */
    fun deleteFile() {
        localPath?.let {  File(it).delete() }
    }
}
