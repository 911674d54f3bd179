/*
 * Holds an AOD clock shift on both axes and its duration, all zero by default.
 */
package com.oplus.keyguard.plugin

internal data class AodTranslation(
    val aodTranslationX: Int = 0,
    val aodTranslationY: Int = 0,
    val duration: Int = 0,
)
