/*
 * Pairs a category type with its resources; children may be null.
 */
package com.oplus.wallpapers.core.data.model.bean

data class WallpaperCategory(
    val aid: WallpaperCategoryType,
    val children: List<WallpaperResource>? = null
)
