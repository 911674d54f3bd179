package com.oplus.wallpapers.core.base.fingerprint.util

/**
 * All fields are mutable and part of equals/hashCode, so changing mSelected changes equality and
 * hashing.
 */
data class AnimStyle(
    var mIcResId: Int = 0,
    var mAnimResId: Int = 0,
    var mAnimResCustomId: Int = 0,
    var mSoundResId: Int = 0,
    var mIconResId: Int = 0,
    var mSelected: Boolean = false,
    var mOverlayPackageName: String? = null,
    var mResourceName: String? = null,
    var mResourceUserName: String? = null,
    var mOrder: Int = 0
)
