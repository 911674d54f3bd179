/*
 * Pairs a resource's aid with an optional version code string.
 */
package com.oplus.wallpapers.core.data.inspiration.bean

data class ThemeResource(
    val aid: String,
    val versionCode: String?,
)
