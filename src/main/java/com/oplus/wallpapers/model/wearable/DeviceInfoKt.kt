/*
 * Declares a string tag constant visible only within this file.
 */
@file:JvmName("DeviceInfoKt")

package com.oplus.wallpapers.model.wearable

private const val TAG = "DeviceInfo"
