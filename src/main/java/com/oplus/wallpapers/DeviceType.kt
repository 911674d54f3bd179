package com.oplus.wallpapers

/**
 * 设备类型
 */
enum class DeviceType {
    /**
     * Device form factors for branching layout or behaviour.
     */
    NORMAL, //普通机型
    FOLD, //折叠屏手机
    PAD, //平板、大屏机
    FLIP //小折叠机型
}
