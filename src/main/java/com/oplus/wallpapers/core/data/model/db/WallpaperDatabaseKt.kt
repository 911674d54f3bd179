/*
 * File-private names for the wallpapers database and its tables; the size limit table name matches
 * the literal in the DAO's query.
 */
package com.oplus.wallpapers.core.data.model.db

private const val WALLPAPER_DATA_VERSION_TABLE_NAME = "wallpaper_data_version"

private const val WALLPAPER_FILE_SIZE_LIMIT_TABLE_NAME = "wallpaper_file_size_limit"

private const val ONLINE_WALLPAPER_TABLE_NAME = "online_wallpaper"

private const val AI_VIDEO_WALLPAPER_TABLE_NAME = "AiVideoWallpaperData"

private const val DATABASE_NAME = "wallpapers_db"
