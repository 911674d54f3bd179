package com.oplus.wallpapers.model.wearable

/**
 * 手表信息提供者契约类。
 *
 * 包含查询手表信息和设置表盘等信息的常量。
 */
object WearableInfoContract {
    /**
     * 目标包名。
     */
    internal const val PACKAGE_NAME = "com.heytap.health"

    /**
     * 内容提供者 Uri 的 authority 部分。
     */
    internal const val AUTHORITY = "com.heytap.health.watchface.device.provider"

    /**
     * 来源的 [android.os.Bundle] 参数键名。
     */
    const val PARAM_FROM = "from"

    /**
     * 来源的 [android.os.Bundle] 参数值。
     */
    const val VALUE_FROM = "wallpaper"

    /**
     * 固定传入的 arg 值。
     */
    const val VALUE_ARG = "health"

    /**
     * 获取设备信息的常量。
     */
    internal object GetDeviceInfo {
        /**
         * 获取已连接设备信息的自定义方法名。
         */
        const val METHOD = "getConnectedDeviceInfo"

        /**
         * 包名的 [android.os.Bundle] 参数键名。
         */
        const val PARAM_PACKAGE_NAME = "packageName"

        /**
         * 调用用于请求设备信息的自定义方法返回 [android.os.Bundle] 中设备信息的 key。
         */
        const val RESPONSE_DEVICE_INFO = "deviceInfo"
    }

    /**
     * 手表设置壁纸常量。
     */
    internal object SetWallpaper {
        /**
         * 设置壁纸的自定义方法名。
         */
        const val METHOD = "setDeviceWallpaper"

        /**
         * 壁纸的 unique 的 [android.os.Bundle] 的键名。
         */
        const val PARAM_UNIQUE = "unique"

        /**
         * 裁剪的壁纸 [android.net.Uri] 的 [android.os.Bundle] 的键名。
         */
        const val PARAM_CROPPED_IMAGE = "wallpaper"

        /**
         * 原图地址 [android.net.Uri] 的 [android.os.Bundle] 的键名。
         */
        const val PARAM_ORIGIN_IMAGE = "originWallpaper"

        /**
         * 调用用于设置设备壁纸的自定义方法返回 [android.os.Bundle] 中结果码的 key。
         */
        const val RESPONSE_RESULT = "resultCode"
    }
}
