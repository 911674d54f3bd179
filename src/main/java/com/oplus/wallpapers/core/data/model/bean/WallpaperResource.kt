/*
 * Pairs an aid with a version code that may be null.
 */
package com.oplus.wallpapers.core.data.model.bean

data class WallpaperResource(val aid: String, val versionCode: String?)
