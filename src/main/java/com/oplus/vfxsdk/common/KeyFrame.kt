/*
 * Declares a key with a fixed time and two writable values.
 */
package com.oplus.vfxsdk.common

/**
 * One key of an animation line: its time, its value and the value cached while animating.
 */
interface KeyFrame {
    val time: Float
    var value: Float
    var cacheValue: Float
}
