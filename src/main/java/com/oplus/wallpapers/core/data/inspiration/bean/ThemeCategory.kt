/*
 * Pairs a theme category with an optional list of its resources.
 */
package com.oplus.wallpapers.core.data.inspiration.bean

data class ThemeCategory(
    val aid: ThemeCategoryType,
    val children: List<ThemeResource>? = null
)
