/*
 * Builds an online wallpaper from a JSON object and turns it into a list item. deserialize reads
 * the plain fields directly and hands the format to the Gson context. It passes the thumbnail and
 * resource descriptors, with the file host, to their own deserializers, and rejects a blank id,
 * aid or name with IllegalStateException. toItem then copies the thumbnail and resource file info
 * into the item's fields.
 */
package com.oplus.wallpapers.model.bean

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement

data class OnlineWallpaper(
    val id: String,
    val aid: String,
    val name: String,
    val category: OnlineWallpaperCategory,
    val format: WallpaperFormat,
    val publishedTime: Long,
    val thumbnail: FileInfo,
    val resource: FileInfoWithSize,
) {
    val type: WallpaperType
        get() = format.type

    /**
     * Drops name and publishedTime, so the item keeps only the thumbnail URLs and path plus the
     * resource size and path.
     */
    fun toItem(): OnlineWallpaperItem {
        return OnlineWallpaperItem(
            id = id,
            aid = aid,
            category = category,
            format = format,

            thumbnailUrls = thumbnail.urls,
            thumbnailLocalPath = thumbnail.localPath,

            fileSize = resource.size,
            localPath = resource.localPath,
        )
    }

    companion object {

        fun deserialize(
            json: JsonElement,
            category: OnlineWallpaperCategory,
            fileHost: UrlSet,
            context: JsonDeserializationContext
        ): OnlineWallpaper {
            val jsonObject = json.asJsonObject

            // A missing key gives a null element, so asString fails with a NullPointerException
            // before the blank check below.
            val id = jsonObject["id"].asString

            // The id is checked first because every later error message names it.
            if (id.isBlank()) throw IllegalStateException("Wallpaper id is blank")

            val aid = jsonObject["aid"].asString
            checkBlankProperty(name = "aid", value = aid, wallpaperId = id)

            val name = jsonObject["name"].asString
            checkBlankProperty(name = "name", value = name, wallpaperId = id)

            // Format goes through the context so that any registered WallpaperFormat adapter
            // applies.
            val format = context.deserialize<WallpaperFormat>(
                jsonObject["format"], WallpaperFormat::class.java
            )

            val publishedTime = jsonObject["publishedTime"].asLong
            val thumbnail = FileInfo.deserialize(
                json = jsonObject["thumbnailInfo"],
                wallpaperId = id,
                fileHost = fileHost
            )
            // Both file descriptors resolve against the same fileHost and receive the wallpaper
            // id.
            val resource = FileInfoWithSize.deserialize(
                json = jsonObject["fileInfo"],
                wallpaperId = id,
                fileHost = fileHost
            )

            return OnlineWallpaper(
                id = id,
                aid = aid,
                name = name,
                category = category,
                format = format,
                publishedTime = publishedTime,
                thumbnail = thumbnail,
                resource = resource,
            )
        }

        private fun checkBlankProperty(name: String, value: String, wallpaperId: String) {
            if (value.isBlank()) throw IllegalStateException("$name of wallpaper $wallpaperId is blank")
        }

    }
}

const private val NAME_ID = "id"

const private val NAME_AID = "aid"

const private val NAME_FORMAT = "format"

const private val NAME_RESOURCE = "fileInfo"

const private val NAME_THUMBNAIL = "thumbnailInfo"

const private val NAME_PUBLISHED_TIME = "publishedTime"

const private val NAME_NAME = "name"
