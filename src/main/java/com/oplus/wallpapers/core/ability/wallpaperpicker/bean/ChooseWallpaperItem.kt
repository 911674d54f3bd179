/*
 * Bundles a nullable list of resource items with a type, title, group id, source, total size and
 * jump action.
 */
package com.oplus.wallpapers.core.ability.wallpaperpicker.bean

data class ChooseWallpaperItem(
    val type: Int = 1,
    val title: String? = null,
    val wallpapers: List<ResourceItem>?,
    var totalSize: Int = 0,
    val groupId: String? = null,
    val source: String = "0",
    var jumpAction: String? = null
)
