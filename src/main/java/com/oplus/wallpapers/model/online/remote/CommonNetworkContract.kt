/*
 * Holds the shared keys and values for the online wallpaper network requests: log labels, JSON
 * field names, request modes and a fallback region.
 */
package com.oplus.wallpapers.model.online.remote

object CommonNetworkContract {
    const val INFO_BODY = "request_body"
    const val INFO_HEADER = "request_header"
    const val INFO_RESPONSE = "response"

    const val AID = "aid"
    const val HOST = "fileHost"
    const val OPERATION = "operation"
    const val TRACK_REGION = "trackRegion"
    const val DATA_ITEM = "children"
    const val DATA_LIST = "list"

    const val DEVICE_MODEL = "model"
    const val VERSION = "bizVersion"
    const val OS_VERSION = "OsVersion"
    const val ANDROID_VERSION = "androidVersion"
    /**
     * Values for the request body's mode field; GetMobileDataLimitContract sends FORMAL_MODE.
     */
    const val FORMAL_MODE = 1
    const val TEST_MODE = 2
    const val DEFAULT_REGION = "NONE"
}
