/*
 * String keys for talking to a content provider identified by AUTHORITY and PACKAGE_NAME. The
 * shared "from" parameter goes with each request, and each nested object holds one request's
 * method name, argument keys and response key.
 */
package com.oplus.wallpapers.core.data.model.wearable

object WearableInfoContract {

    const val AUTHORITY = "com.heytap.health.watchface.device.provider"
    const val PACKAGE_NAME = "com.heytap.health"

    const val PARAM_FROM = "from"
    const val VALUE_FROM = "wallpaper"
    const val VALUE_ARG = "health"

    object GetDeviceInfo {

        const val METHOD = "getConnectedDeviceInfo"

        const val PARAM_PACKAGE_NAME = "packageName"

        const val RESPONSE_DEVICE_INFO = "deviceInfo"

    }

    object SetWallpaper {

        const val METHOD = "setDeviceWallpaper"

        const val PARAM_UNIQUE = "unique"
        const val PARAM_ORIGIN_IMAGE = "originWallpaper"
        const val PARAM_CROPPED_IMAGE = "wallpaper"

        const val RESPONSE_RESULT = "resultCode"

    }

}
