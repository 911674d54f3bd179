/*
 * Declares file-private log tags and a fixed set of values that match DeviceInfo's constructor
 * parameters in order.
 */
@file:JvmName("WearableInfoDataSourceImplKt")

package com.oplus.wallpapers.model.wearable

private const val TAG = "WearableInfoDataSource"

private const val GET_DEVICE_INFO_TAG = "getConnectedDeviceInfo"

private const val SET_WALLPAPER_TAG = "setWallpaper"

private const val UNIQUE = "00:00:5E:00:53:01"

private const val ID_IMG = "content://com.heytap.health.watchfacefileprovider/files/model/OW20W3FF9B9B9B.png"

/**
 * These values pass DeviceInfo's check: 176 ≥ 134 and 262 ≥ 159, and radius 25 is within half of
 * 134 (67) and half of 159 (79.5).
 */
private const val ID_IMG_VIEW_WIDTH = 176.0

private const val ID_IMG_VIEW_HEIGHT = 262.0

private const val DEVICE_SCREEN_WIDTH = 134.0

private const val DEVICE_SCREEN_HEIGHT = 159.0

private const val DEVICE_SCREEN_TYPE =
    DeviceInfo.SCREEN_TYPE_RECT

private const val DEVICE_SCREEN_RADIUS = 25.0
