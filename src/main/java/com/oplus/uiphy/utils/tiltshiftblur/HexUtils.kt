package com.oplus.uiphy.utils.tiltshiftblur

/**
 * 获取哈希值的16进制字符串，格式为 `0xXXXXXXXX`。
 */
internal fun hexHashOf(value: Any?): String = (value?.hashCode() ?: 0).toHexString()

/**
 * 把整型值转换为16进制字符串，格式为 `0xXXXXXXXX`。
 */
internal fun Int.toHexString(): String = "0x%08X".format(this)
