/*
 * Kotlin shorthands that forward to LogUtils, so the tag prefix applies.
 */
package com.oplus.wallpapers.rely.utils

/** Short forms of the LogUtils calls. */
fun logI(tag: String, msg: String) = LogUtils.i(tag, msg)

fun logW(tag: String, msg: String) = LogUtils.w(tag, msg)

fun logE(tag: String, msg: String?, tr: Throwable? = null) = LogUtils.e(tag, msg, tr)
