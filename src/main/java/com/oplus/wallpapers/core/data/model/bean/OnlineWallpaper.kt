/*
 * Holds one online wallpaper as a Room row, built from a server JSON object by deserialize and
 * turned into an OnlineWallpaperItem by toItem. deserialize reads flat fields with defaults for
 * missing values. It parses the thumbnail and resource objects through FileInfo and
 * FileInfoWithSize with the same id and host. Both paths show COLOROS_15 wallpapers under the
 * OXYGEN_OS category name when DeviceUtils.isOnePlusOverseas() is true.
 */
package com.oplus.wallpapers.core.data.model.bean

import android.net.Uri
import androidx.room.ColumnInfo
import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.oplus.wallpapers.rely.ResourceType
import com.oplus.wallpapers.rely.utils.DeviceUtils

/**
 * Column defaults "new" and 1 fill status and resourceType for rows that lack them, and the
 * embedded prefixes keep the three file infos' columns apart.
 */
@Entity(tableName = "online_wallpaper")
data class OnlineWallpaper(
    @ColumnInfo(name = "_id") @PrimaryKey val id: String,
    val aid: String,
    val versionCode: String? = null,
    val name: String,
    val category: OnlineWallpaperCategory,
    val format: WallpaperFormat,
    @ColumnInfo(defaultValue = "new") val status: WallpaperStatus,
    @ColumnInfo(name = "sub_category") val subCategory: String?,
    val parent: WallpaperCategoryType? = null,
    @ColumnInfo(name = "published_time") val publishedTime: Long,
    @Embedded(prefix = "thumbnail_") val thumbnail: FileInfo,
    @Embedded(prefix = "thumbnail_info_") val thumbnailInfo: FileInfo?,
    @Embedded(prefix = "resource_") val resource: FileInfoWithSize,
    val section: WallpaperCategoryType? = null,
    @ColumnInfo(defaultValue = "1", typeAffinity = ColumnInfo.INTEGER) val resourceType: ResourceType
) {

    /**
     * Computed from format on every read rather than held separately.
     */
    val type: WallpaperType
        get() = format.type

    fun toItem(): OnlineWallpaperItem {
        // For example, a COLOROS_15 wallpaper on an overseas OnePlus device reports OXYGEN_OS's
        // name; a null parent gives a null name.
        val categoryName = if (parent == WallpaperCategoryType.COLOROS_15 && DeviceUtils.isOnePlusOverseas()) {
            WallpaperCategoryType.OXYGEN_OS.categoryName
        } else {
            parent?.categoryName
        }
        // The item's category is STATIC whatever category this row holds, and the thumbnailInfo
        // urls and path are null when thumbnailInfo is null.
        return OnlineWallpaperItem(
            id, aid, name, OnlineWallpaperCategory.STATIC, format, categoryName,
            thumbnail.urls, thumbnail.localPath,
            thumbnailInfo?.urls, thumbnailInfo?.localPath,
            resource.size,
            resource.localPath,
            resource.localVideoPath,
            versionCode,
            resourceType = resourceType
        )
    }

    companion object {

        /**
         * Throws IllegalStateException naming the property and wallpaper id when value is empty or
         * whitespace.
         */
        private fun checkBlankProperty(property: String, value: String, id: String) {
            check(value.isNotBlank()) { "$property of wallpaper $id is blank" }
        }

        fun deserialize(
            json: JsonElement,
            category: OnlineWallpaperCategory?,
            fileHost: UrlSet,
            context: JsonDeserializationContext
        ): OnlineWallpaper {
            val data = json.asJsonObject
            // id and aid both come from the "aid" key, so a missing or blank aid throws before
            // anything else is parsed.
            val id = data["aid"]?.asString?.takeUnless { it.isBlank() } ?: error("theme aid is blank")
            val aid = data["aid"]?.asString?.takeUnless { it.isBlank() } ?: error("theme aid is blank")
            val versionCode = data["versionCode"]?.asString
            val parentName = data["parent"]?.asString
            // A missing or blank format falls back to PNG's string; the suffix is later matched
            // against WallpaperFormat entries, again falling back to PNG.
            val suffix = data["format"]?.asString?.takeUnless { it.isBlank() } ?: WallpaperFormat.PNG.toString()
            val publishedTime = data["publishedTime"]?.asLong ?: 0L
            val thumbnail = FileInfo.deserialize(data["thumbnail"], id, fileHost)
            val thumbnailInfo = data["thumbnailInfo"]?.let { FileInfo.deserialize(it, id, fileHost) }?.takeIf {
                val path = it.urls?.manual?.let { url -> Uri.parse(url)?.path }
                path.isNullOrBlank().not()
            }
            // The "fileInfo" element is passed as it stands, including null when the key is
            // absent.
            val resource = json.asJsonObject["fileInfo"].let { FileInfoWithSize.deserialize(it, id, fileHost) }
            val statusName = data["status"]?.asString
            // An absent or unknown parent name maps to UNDEFINED.
            val parentCategory = WallpaperCategoryType.entries.firstOrNull { it.categoryName == parentName } ?: WallpaperCategoryType.UNDEFINED
            // This display name is stored as subCategory, while the enum itself fills both parent
            // and section.
            val parent = if (parentCategory == WallpaperCategoryType.COLOROS_15 && DeviceUtils.isOnePlusOverseas()) {
                WallpaperCategoryType.OXYGEN_OS.categoryName
            } else {
                parentCategory.categoryName
            }
            // An absent or unrecognised status string becomes NEW.
            val status = WallpaperStatus.entries.firstOrNull { it.status == statusName } ?: WallpaperStatus.NEW
            // The JSON value is compared as an Int; a missing key or an unmatched number gives
            // STATIC_WALLPAPER.
            val resourceType = data["resourceType"]?.let { resourceTypeValue ->
                ResourceType.entries.firstOrNull { (it.type == resourceTypeValue.asInt) }
            } ?: ResourceType.STATIC_WALLPAPER

            return OnlineWallpaper(
                id = id,
                aid = aid,
                versionCode = versionCode,
                name = aid,
                category = OnlineWallpaperCategory.STATIC,
                format = WallpaperFormat.entries.firstOrNull { it.suffix == suffix } ?: WallpaperFormat.PNG,
                status = status,
                subCategory = parent,
                parent = parentCategory,
                publishedTime = publishedTime,
                thumbnail = thumbnail,
                thumbnailInfo = thumbnailInfo,
                resource = resource,
                section = parentCategory,
                resourceType = resourceType
            )
        }
    }
}

const val INTUITION_WALLPAPER_NAME_GREEN = "intuitionGreenWallpaper"
const val INTUITION_WALLPAPER_NAME_YELLOW = "intuitionYellowWallpaper"

private const val NAME_SECTION = "section"
private const val NAME_RESOURCE = "fileInfo"
private const val NAME_THUMBNAIL = "thumbnail"
private const val NAME_PUBLISHED_TIME = "publishedTime"
private const val NAME_FORMAT = "format"
private const val VERSION_CODE = "versionCode"
private const val NAME_AID = "aid"
private const val NAME_ID = "id"
private const val PARENT = "parent"
private const val STATUS = "status"
private const val RESOURCE_TYPE = "resourceType"
