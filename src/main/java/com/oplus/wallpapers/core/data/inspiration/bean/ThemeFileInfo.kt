/*
 * Describes a theme file by its URLs, its check code and an optional local copy, with Room column
 * names on two fields. The companion turns a JSON object into a FileInfo and rejects blank fields,
 * and deleteFile removes the local copy.
 */
package com.oplus.wallpapers.core.data.inspiration.bean

import androidx.room.ColumnInfo
import com.google.gson.JsonElement
import com.oplus.wallpapers.core.data.model.bean.FileInfo
import com.oplus.wallpapers.core.data.model.bean.UrlSet
import java.io.File

data class ThemeFileInfo(
    val urls: UrlSet,
    @ColumnInfo(name = "check_code") val checkCode: String,
    @ColumnInfo(name = "local_path") val localPath: String? = null
) {

    companion object {

        /**
         * Throws IllegalStateException through error() when value is empty or only whitespace;
         * wallpaperId is used only in the message.
         */
        private fun checkBlankProperty(property: String, value: String, wallpaperId: String) {
            if (value.isBlank()) {
                error("$property of wallpaper $wallpaperId thumbnail is blank")
            }
        }

        /**
         * Reads the path and md5 strings from json and fails if either is blank, then joins path
         * onto fileHost; themeId only labels the error.
         */
        fun deserialize(json: JsonElement, themeId: String, fileHost: UrlSet): FileInfo {
            val jsonJsonObject = json.asJsonObject
            val path = jsonJsonObject["path"].asString.apply {
                checkBlankProperty("path", this, themeId)
            }
            val md5 = jsonJsonObject["md5"].asString.apply {
                checkBlankProperty("md5", this, themeId)
            }
            return FileInfo(
                fileHost.addPath(path),
                md5
            )
        }

    }

    /**
     * Does nothing when no local path is stored.
     */
    fun deleteFile() {
        localPath?.let { File(it).delete() }
    }

}
