/*
 * Maps the wallpaper enums and URL pairs to and from the integer and string column values Room
 * stores, one TypeConverter method per direction. Each enum pair reads and writes the same private
 * integer codes, so changing a code changes how rows already stored read back. A null input gives
 * a null result, and an unknown stored integer throws IllegalArgumentException instead of giving
 * null.
 */
package com.oplus.wallpapers.model.db

import androidx.room.TypeConverter
import com.oplus.wallpapers.model.bean.OnlineWallpaperCategory
import com.oplus.wallpapers.model.bean.UrlSet
import com.oplus.wallpapers.model.bean.WallpaperDataCategory
import com.oplus.wallpapers.model.bean.WallpaperFormat

private const val CATEGORY_STATIC = 1
private const val CATEGORY_LIVE = 2
private const val CATEGORY_ONLINE = 3
private const val DATA_STATIC_WALLPAPER = 1
private const val DATA_LIVE_WALLPAPER = 2
private const val DATA_ONLINE_WALLPAPER = 3
private const val DATA_AUTOMATIC_LOADING_LIMIT = 4
private const val FORMAT_JPG = 1
private const val FORMAT_PNG = 2
private const val FORMAT_MP4 = 3
private const val FORMAT_APK = 4
/**
 * The write side joins two URLs with this character and the read side splits on every occurrence
 * of it.
 */
private const val DIVIDER_URL = ';'
private const val URL_SET_SIZE = 2

class WallpaperDatabaseConverter {

    @TypeConverter
    fun fromIntToCategory(value: Int?): OnlineWallpaperCategory? = value?.let {
        when (it) {
            CATEGORY_STATIC -> OnlineWallpaperCategory.STATIC
            CATEGORY_LIVE -> OnlineWallpaperCategory.LIVE
            CATEGORY_ONLINE -> OnlineWallpaperCategory.ONLINE
            else -> throw IllegalArgumentException("Illegal value $value for wallpaperCategory")
        }
    }

    @TypeConverter
    fun fromCategoryToInt(category: OnlineWallpaperCategory?): Int? = category?.run {
        when (this) {
            OnlineWallpaperCategory.STATIC -> CATEGORY_STATIC
            OnlineWallpaperCategory.LIVE -> CATEGORY_LIVE
            OnlineWallpaperCategory.ONLINE -> CATEGORY_ONLINE
        }
    }

    @TypeConverter
    fun fromIntToDataCategory(value: Int?): WallpaperDataCategory? = value?.let {
        when (it) {
            DATA_STATIC_WALLPAPER -> WallpaperDataCategory.STATIC_WALLPAPER
            DATA_LIVE_WALLPAPER -> WallpaperDataCategory.LIVE_WALLPAPER
            DATA_ONLINE_WALLPAPER -> WallpaperDataCategory.ONLINE_WALLPAPER
            DATA_AUTOMATIC_LOADING_LIMIT -> WallpaperDataCategory.AUTOMATIC_LOADING_LIMIT
            else -> throw IllegalArgumentException("Illegal value $value for wallpaperDataCategory")
        }
    }

    @TypeConverter
    fun fromDataCategoryToInt(category: WallpaperDataCategory?): Int? = category?.run {
        when (this) {
            WallpaperDataCategory.STATIC_WALLPAPER -> DATA_STATIC_WALLPAPER
            WallpaperDataCategory.LIVE_WALLPAPER -> DATA_LIVE_WALLPAPER
            WallpaperDataCategory.ONLINE_WALLPAPER -> DATA_ONLINE_WALLPAPER
            WallpaperDataCategory.AUTOMATIC_LOADING_LIMIT -> DATA_AUTOMATIC_LOADING_LIMIT
        }
    }

    @TypeConverter
    fun fromStrToUrlSet(str: String?): UrlSet? = str?.split(DIVIDER_URL)?.run {
        if (size >= URL_SET_SIZE) {
            UrlSet(get(0), get(1))
        } else {
            UrlSet(null, get(0))
        }
    }

    @TypeConverter
    fun fromUrlSetToStr(urls: UrlSet?): String? = urls?.run { auto?.let { "$auto$DIVIDER_URL$manual" } ?: manual }

    @TypeConverter
    fun fromIntToFormat(value: Int?): WallpaperFormat? = value?.let {
        when (it) {
            FORMAT_JPG -> WallpaperFormat.JPG
            FORMAT_PNG -> WallpaperFormat.PNG
            FORMAT_MP4 -> WallpaperFormat.MP4
            FORMAT_APK -> WallpaperFormat.APK
            else -> throw IllegalArgumentException("Illegal integer $value for wallpaperFormat")
        }
    }

    @TypeConverter
    fun fromFormatToInt(format: WallpaperFormat?): Int? = format?.run {
        when (this) {
            WallpaperFormat.JPG -> FORMAT_JPG
            WallpaperFormat.PNG -> FORMAT_PNG
            WallpaperFormat.MP4 -> FORMAT_MP4
            WallpaperFormat.APK -> FORMAT_APK
        }
    }
}
