package com.oplus.wallpapers.core.base.fingerprint.util

/**
 * All fields are mutable and part of equals/hashCode, so changing selected changes equality and
 * hashing.
 */
data class AnimStyle(
    var icResId: Int = 0,
    var animResId: Int = 0,
    var animResCustomId: Int = 0,
    var soundResId: Int = 0,
    var iconResId: Int = 0,
    var selected: Boolean = false,
    var overlayPackageName: String? = null,
    var resourceName: String? = null,
    var resourceUserName: String? = null,
    var order: Int = 0
)
