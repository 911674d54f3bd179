/*
 * Holds the key names and constant values shared by the online wallpaper network requests. These
 * cover header and body field names, the formal and test environment modes, the default region,
 * and the labels used when request and response data are logged.
 */
package com.oplus.wallpapers.core.data.model.online.remote

object CommonNetworkContract {
    /**
     * 域名host
     */
    const val HOST = "fileHost"

    const val OPERATION = "operation"

    /**
     * 接口版本号
     */
    const val VERSION = "bizVersion"

    /**
     * 内容类型
     */
    const val CONTENT_TYPE = "Content-Type"

    /**
     * 品牌
     */
    const val BRAND = "brand"

    /**
     * *  data对象的内嵌数据列表
     */
    const val DATA_LIST = "list"
    /**
     * GetMobileDataLimitContract reads this array from the first element of the "list" array.
     */
    const val DATA_ITEM = "children"

    const val FILTER = "filter"

    /**
     * *  设备的唯一识别码
     */
    const val DEVICE_ID = "deviceId"

    /**
     * *  地区
     */
    const val TRACK_REGION = "trackRegion"

    /**
     * 测试环境
     */
    const val TEST_MODE = 2

    /**
     * 正式环境
     */
    const val FORMAL_MODE = 1

    /**
     * * 调试模式
     */
    const val DEBUG_MODE = "debugMode"

    const val OS_VERSION_TYPE = "osVersionType"

    /**
     * 图片类型
     */
    const val AID = "aid"

    /**
     * 请求设备的系统类型
     */
    const val OS_VERSION_WALLPAPER = "osVersion"

    /**
     * 请求设备的运营商
     */
    const val OPERATOR = "operator"

    /**
     * 请求设备的语言
     */
    const val LANGUAGE = "language"

    /**
     * 请求设备的机器类型
     */
    const val SCREEN_TYPE = "screenType"

    /**
     * 该返回值表示当前地区不支持线上壁纸
     */
    const val NO_SUPPORT_ONLINE = -1

    /**
     * "model" is the key; the device model is the value sent under it.
     */
    const val DEVICE_MODEL = "model"


    //OTA版本
    const val OTA_VERSION = "otaVersion"

    //android 版本
    const val ANDROID_VERSION = "androidVersion"

    //默认地区
    const val DEFAULT_REGION = "NONE"

    //version name
    const val APP_VERSION_NAME = "appVersionName"

    //version code
    const val APP_VERSION_CODE = "appVersionCode"

    //打印网络信息时的类别
    const val INFO_RESPONSE = "response"
    /**
     * INFO_HEADER and INFO_BODY label logged request headers and bodies passed to
     * printNetworkInfo.
     */
    const val INFO_HEADER = "request_header"
    const val INFO_BODY = "request_body"

    /**
     * Its value "OsVersion" differs in case from OS_VERSION_WALLPAPER's "osVersion".
     */
    const val OS_VERSION = "OsVersion"
}
