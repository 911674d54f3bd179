package com.oplus.wallpapers.core.data.model.bean

/**
 * Public names for the two intuition wallpapers, green and yellow; callers outside this file
 * compare against them.
 */
const val INTUITION_WALLPAPER_NAME_GREEN = "intuitionGreenWallpaper"
const val INTUITION_WALLPAPER_NAME_YELLOW = "intuitionYellowWallpaper"

/**
 * These keys are private and not referenced in this file.
 */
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
