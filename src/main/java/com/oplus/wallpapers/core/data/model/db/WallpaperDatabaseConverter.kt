/*
 * Room type converters that turn wallpaper enums, URL pairs and formats into string or integer
 * column values and back. Decoders for the category type, the online category and the data
 * category fall back to a default constant on missing or unknown input. Resource type and status
 * decoding use first, so they throw NoSuchElementException when no constant matches, and format
 * decoding throws IllegalArgumentException for an unknown code. Null formats and URL sets pass
 * through as null in both directions.
 */
package com.oplus.wallpapers.core.data.model.db

import androidx.room.TypeConverter

import com.oplus.wallpapers.core.data.model.bean.OnlineWallpaperCategory
import com.oplus.wallpapers.core.data.model.bean.UrlSet
import com.oplus.wallpapers.core.data.model.bean.WallpaperCategoryType
import com.oplus.wallpapers.core.data.model.bean.WallpaperDataCategory
import com.oplus.wallpapers.core.data.model.bean.WallpaperFormat
import com.oplus.wallpapers.core.data.model.bean.WallpaperStatus
import com.oplus.wallpapers.rely.ResourceType

private const val CATEGORY_STATIC = 1

private const val CATEGORY_LIVE = 2

private const val CATEGORY_ONLINE = 3

private const val DATA_STATIC_WALLPAPER = 1

private const val DATA_LIVE_WALLPAPER = 2

private const val DATA_ONLINE_WALLPAPER = 3

/**
 * Separator between the auto and manual URLs when both are stored in one column.
 */
private const val DIVIDER_URL = ';'

/**
 * Number of parts a split string needs before it is read as auto plus manual; fewer parts mean
 * manual only.
 */
private const val URL_SET_SIZE = 2

private const val DATA_AUTOMATIC_LOADING_LIMIT = 4

/**
 * Format codes are written to the database, so each value must stay fixed; they do not follow enum
 * declaration order.
 */
private const val FORMAT_JPG = 1

private const val FORMAT_PNG = 2

private const val FORMAT_MP4 = 3

private const val FORMAT_APK = 4

private const val FORMAT_WEBP = 5

class WallpaperDatabaseConverter {
    @TypeConverter
    fun fromCategoryToString(category: WallpaperCategoryType): String {
        return category.categoryName
    }

    @TypeConverter
    fun fromStringToCategory(str: String?): WallpaperCategoryType {
        if (str.isNullOrEmpty()) {
            return WallpaperCategoryType.UNDEFINED
        }
        return WallpaperCategoryType.values().find { it.categoryName == str }
            ?: WallpaperCategoryType.UNDEFINED
    }

    @TypeConverter
    fun toInt(item: OnlineWallpaperCategory?): Int {
        // Stores the enum ordinal and maps null to STATIC, so reordering or inserting constants
        // changes how existing rows decode.
        return (item ?: OnlineWallpaperCategory.STATIC).ordinal
    }

    @TypeConverter
    fun fromIntToOnlineWallpaperCategory(value: Int): OnlineWallpaperCategory {
        // getOrElse turns an out-of-range ordinal, such as -1 or a value past the last constant,
        // into STATIC instead of throwing.
        return OnlineWallpaperCategory.values().getOrElse(value) {
            OnlineWallpaperCategory.STATIC
        }
    }

    @TypeConverter
    fun toInt(item: WallpaperDataCategory?): Int {
        return (item ?: WallpaperDataCategory.CLASSIC).ordinal
    }

    @TypeConverter
    fun fromIntToWallpaperDataCategory(value: Int): WallpaperDataCategory {
        return WallpaperDataCategory.values().getOrElse(value) {
            WallpaperDataCategory.CLASSIC
        }
    }

    @TypeConverter
    fun fromResourceTypeToInt(type: ResourceType): Int {
        return type.type
    }

    @TypeConverter
    fun fromIntToResourceType(value: Int): ResourceType {
        return ResourceType.values().first { it.type == value }
    }

    @TypeConverter
    fun fromUrlSetToStr(urlSet: UrlSet?): String? {
        if (urlSet == null) {
            return null
        }
        // Example: auto "a" with manual "b" gives "a;b", while auto null with manual "b" gives
        // just "b".
        if (urlSet.auto == null) {
            return urlSet.manual
        }
        return "${urlSet.auto}$DIVIDER_URL${urlSet.manual}"
    }

    @TypeConverter
    fun fromStrToUrlSet(str: String?): UrlSet? {
        if (str == null) {
            return null
        }
        val urls = str.split(DIVIDER_URL)
        // Reverses the join: "b" yields one part, so auto is null and manual is "b", and "a;b"
        // yields auto "a" and manual "b". An empty string gives one empty part, read as manual "".
        return if (urls.size < URL_SET_SIZE) {
            UrlSet(auto = null, manual = urls[0])
        } else {
            UrlSet(auto = urls[0], manual = urls[1])
        }
    }

    @TypeConverter
    fun fromWallpaperStatusToString(status: WallpaperStatus): String {
        return status.status
    }

    @TypeConverter
    fun fromStringToWallpaperStatus(value: String): WallpaperStatus {
        return WallpaperStatus.values().first { it.status == value }
    }


    @TypeConverter
    fun fromFormatToInt(format: WallpaperFormat?): Int? {
        return format?.let {
            when (it) {
                WallpaperFormat.JPG -> FORMAT_JPG
                WallpaperFormat.PNG -> FORMAT_PNG
                WallpaperFormat.WEBP -> FORMAT_WEBP
                WallpaperFormat.MP4 -> FORMAT_MP4
                WallpaperFormat.APK -> FORMAT_APK
            }
        }
    }

    @TypeConverter
    fun fromIntToFormat(integer: Int?): WallpaperFormat? {
        return integer?.let {
            when (it) {
                FORMAT_JPG -> WallpaperFormat.JPG
                FORMAT_PNG -> WallpaperFormat.PNG
                FORMAT_WEBP -> WallpaperFormat.WEBP
                FORMAT_MP4 -> WallpaperFormat.MP4
                FORMAT_APK -> WallpaperFormat.APK
                else -> throw IllegalArgumentException("Illegal integer $integer for wallpaperFormat")
            }
        }
    }
}
