/*
 * Log tags for the data source, plus a fixed set of DeviceInfo field values for a rectangular
 * screen.
 */
package com.oplus.wallpapers.core.data.model.wearable

private const val TAG = "WearableInfoDataSource"

private const val GET_DEVICE_INFO_TAG = "getConnectedDeviceInfo"
private const val SET_WALLPAPER_TAG = "setWallpaper"

private const val UNIQUE = "02:00:00:00:00:00"
private const val ID_IMG = "content://com.heytap.health.watchfacefileprovider/files/model/OW20W3FF9B9B9B.png"
/**
 * These sizes pass checkIllegalDataAndThrowException: the 176 x 262 frame covers the 134 x 159
 * screen, and a radius of 25 is below the limit of 67.
 */
private const val ID_IMG_VIEW_WIDTH = 176.0
private const val ID_IMG_VIEW_HEIGHT = 262.0
private const val DEVICE_SCREEN_WIDTH = 134.0
private const val DEVICE_SCREEN_HEIGHT = 159.0
private const val DEVICE_SCREEN_TYPE = DeviceInfo.SCREEN_TYPE_RECT
private const val DEVICE_SCREEN_RADIUS = 25.0
