/*
 * Holds one online theme as a row of the online_theme Room table, built from server JSON and
 * turned into list items. deserialize reads a JSON object and rejects it when aid is missing or
 * blank. It matches format, status, category and resource type against their enums, with a
 * fallback for each, and hands thumbnail and resource parsing to FileInfo and
 * ThemeFileInfoWithSize. Each embedded part is stored under its own column prefix, so the
 * thumbnails and the resource share one row. toItem copies the row into an OnlineThemeItem and
 * flattens the embedded parts into single fields.
 */
package com.oplus.wallpapers.core.data.inspiration.bean

import android.net.Uri
import androidx.room.ColumnInfo
import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.oplus.wallpapers.core.data.model.bean.FileInfo
import com.oplus.wallpapers.core.data.model.bean.UrlSet
import com.oplus.wallpapers.core.data.model.bean.WallpaperFormat
import com.oplus.wallpapers.rely.ResourceType
import com.oplus.wallpapers.rely.utils.LogUtils

/**
 * The primary key _id and aid hold the same value for rows built by deserialize, and name holds it
 * too.
 */
@Entity(tableName = "online_theme")
data class OnlineTheme(
    @PrimaryKey
    @ColumnInfo(name = "_id")
    val id: String,
    val aid: String,
    val versionCode: String? = null,
    val name: String,
    val category: String = "Online",
    val format: WallpaperFormat,
    @ColumnInfo(defaultValue = "new")
    val status: ThemeStatus,
    @ColumnInfo(name = "sub_category")
    val subCategory: String?,
    val parent: ThemeCategoryType? = null,
    @ColumnInfo(name = "published_time")
    val publishedTime: Long,
    @Embedded(prefix = "thumbnail_")
    val thumbnail: FileInfo,
    @Embedded(prefix = "thumbnail_land_")
    val thumbnailLand: FileInfo,
    @Embedded(prefix = "thumbnail_info_")
    val thumbnailInfo: FileInfo?,
    @Embedded(prefix = "resource_")
    val resource: ThemeFileInfoWithSize,
    val section: ThemeCategoryType? = null,
    @ColumnInfo(defaultValue = "1", typeAffinity = ColumnInfo.INTEGER)
    val resourceType: ResourceType
) {
    /**
     * subCategory is taken from parent?.category rather than the subCategory column; deserialize
     * fills both from the same category, so they agree for parsed rows. A null thumbnailInfo gives
     * null info URLs and path. category, publishedTime and section are not carried over.
     */
    fun toItem(): OnlineThemeItem {
        return OnlineThemeItem(
            id = id,
            aid = aid,
            name = name,
            format = format,
            status = status,
            subCategory = parent?.category,
            thumbnailUrls = thumbnail.urls,
            thumbnailLocalPath = thumbnail.localPath,
            thumbnailLandUrls = thumbnailLand.urls,
            thumbnailLandLocalPath = thumbnailLand.localPath,
            thumbnailInfoUrls = thumbnailInfo?.urls,
            thumbnailInfoLocalPath = thumbnailInfo?.localPath,
            fileSize = resource.size,
            localPath = resource.localPath,
            localVideoPath = resource.localVideoPath,
            resourceType = resourceType,
            versionCode = versionCode,
            clockInfo = resource.clockInfo,
            aiImagePath = resource.aiImagePath,
            configPath = resource.configPath,
            difference = resource.difference,
            inspirationThemeName = resource.inspirationThemeName,
            playableMediaUri = resource.playableMediaUri,
            playableMediaType = resource.playableMediaType,
            videoDepthMediaUri = resource.videoDepthMediaUri,
        )
    }

    /**
     * The strings are compared with the JSON status value; a missing or unknown status becomes NEW
     * in deserialize.
     */
    enum class ThemeStatus(val status: String) {
        PUBLISHED("published"),
        NEW("new"),
        TESTING("testing"),
        DISUSED("disused"),
    }

    companion object {
        fun deserialize(
            json: JsonElement,
            fileHost: UrlSet,
            context: JsonDeserializationContext
        ): OnlineTheme {
            val jsonObj = json.asJsonObject
            LogUtils.d("OnlineThemeRepoImpl", "json: $jsonObj")

            // The aid also goes to every FileInfo and ThemeFileInfoWithSize parse call below.
            val themeAid = jsonObj["aid"]?.asString
                ?.takeUnless { it.isBlank() }
                ?: throw IllegalStateException("theme aid is blank")

            val versionCode = jsonObj["versionCode"]?.asString
            val parent = jsonObj["parent"]?.asString
            val format = jsonObj["format"]?.asString
            // A theme without publishedTime gets 0.
            val publishedTime = jsonObj["publishedTime"]?.asLong ?: 0L

            // The info thumbnail is only kept when its manual URL has a non-blank path
            val thumbnailInfo = jsonObj["thumbnailInfo"]?.let {
                FileInfo.deserialize(it, themeAid, fileHost)
            }
                ?.takeIf {
                    it.urls.manual?.let { url -> Uri.parse(url).path }?.isNotBlank() == true
                }

            val thumbnail = FileInfo.deserialize(jsonObj["thumbnail"], themeAid, fileHost)

            // A missing landscape thumbnail leaves this null, and the portrait thumbnail is then
            // stored in its place.
            val landThumbnail = jsonObj["thumbnailLand"]?.let {
                FileInfo.deserialize(it, themeAid, fileHost)
            }

            val fileInfo = ThemeFileInfoWithSize.deserialize(
                jsonObj["fileInfo"],
                themeAid,
                fileHost
            )
            val status = jsonObj["status"]?.asString
            // A missing or unmatched parent becomes UNDEFINED. That one value fills subCategory,
            // parent and section.
            val themeCategory = ThemeCategoryType.entries.firstOrNull { it.category == parent }
                ?: ThemeCategoryType.UNDEFINED
            val resourceTypeJson = jsonObj["resourceType"]
            // A missing resourceType, or an int matching no entry, falls back to STATIC_WALLPAPER.
            val resourceType = ResourceType.entries.firstOrNull {
                resourceTypeJson != null && it.type == resourceTypeJson.asInt
            } ?: ResourceType.STATIC_WALLPAPER

            return OnlineTheme(
                id = themeAid,
                aid = themeAid,
                versionCode = versionCode,
                name = themeAid,
                format = WallpaperFormat.values().firstOrNull { it.suffix == format }
                    ?: WallpaperFormat.PNG,
                status = ThemeStatus.values().firstOrNull { it.status == status } ?: ThemeStatus.NEW,
                subCategory = themeCategory.category,
                parent = themeCategory,
                publishedTime = publishedTime,
                thumbnail = thumbnail,
                thumbnailLand = landThumbnail ?: thumbnail,
                thumbnailInfo = thumbnailInfo,
                resource = fileInfo,
                section = themeCategory,
                resourceType = resourceType,
            )
        }

        /**
         * Throws with a message naming the property and the id whenever the value is empty or
         * whitespace only.
         */
        private fun checkBlankProperty(property: String, value: String, id: String) {
            if (value.isBlank()) {
                throw IllegalStateException("$property of wallpaper $id is blank")
            }
        }
    }
}

private const val PARENT = "parent"
private const val STATUS = "status"
private const val NAME_PUBLISHED_TIME = "publishedTime"
private const val NAME_FORMAT = "format"
private const val NAME_THUMBNAIL = "thumbnail"
private const val NAME_THUMBNAIL_LAND = "thumbnailLand"
private const val NAME_RESOURCE = "fileInfo"
private const val NAME_ID = "id"
private const val NAME_AID = "aid"
private const val NAME_SECTION = "section"
private const val RESOURCE_TYPE = "resourceType"
private const val VERSION_CODE = "versionCode"
const val NAME_THUMBNAIL_INFO = "thumbnailInfo"
