package com.oplus.wallpapers.core.data.inspiration.bean

/**
 * These keys are private to this file; only NAME_THUMBNAIL_INFO is visible elsewhere in the
 * module.
 */
private const val PARENT = "parent"
private const val STATUS = "status"
private const val NAME_PUBLISHED_TIME = "publishedTime"
private const val NAME_FORMAT = "format"
private const val NAME_THUMBNAIL = "thumbnail"
private const val NAME_THUMBNAIL_LAND = "thumbnailLand"
/**
 * The resource key is "fileInfo", not "resource", so the constant name does not match the key it
 * holds.
 */
private const val NAME_RESOURCE = "fileInfo"
private const val NAME_ID = "id"
private const val NAME_AID = "aid"
private const val NAME_SECTION = "section"
private const val RESOURCE_TYPE = "resourceType"
private const val VERSION_CODE = "versionCode"
const val NAME_THUMBNAIL_INFO = "thumbnailInfo"
