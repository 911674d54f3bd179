/*
 * Holds one wallpaper-set entry for the home list. Its category decides both the display name
 * resource and the list item type. Title, group id and jump action are vars, so they can be filled
 * in after construction.
 */
package com.oplus.wallpapers.core.data.model.bean

import com.oplus.wallpapers.core.data.R

/**
 * @Description 壁纸集项目信息
 */
data class WallpaperSetInfo(
    val category: Category,
    val size: Int,

    // 下面部分可以延迟初始化
    var title: String? = null,
    var groupId: String? = null,
    val source: String? = null,
    var jumpAction: String? = null,
) : HomeListItem {

    val nameStrResId: Int
        get() = category.nameResId

    /**
     * Only ONLINE_WALLPAPER maps to HEADER; every other category, for example LIVE_WALLPAPER, maps
     * to HEADER_WITH_SIZE.
     */
    override val homItemType: HomeListItem.Type get() {
        return when (category) {
            Category.ONLINE_WALLPAPER -> {
                HomeListItem.Type.HEADER
            }

            else -> {
                HomeListItem.Type.HEADER_WITH_SIZE
            }
        }
    }

    /**
     * THEME_STORE_STATIC_WALLPAPER does not count here, even though it shares its name string with
     * STATIC_WALLPAPER.
     */
    fun isSystemWallpaper() =
        category == Category.STATIC_WALLPAPER || category == Category.LIVE_WALLPAPER

    fun isThemeStoreWallpaper() =
        category == Category.THEME_STORE_STATIC_WALLPAPER

    enum class Category(val nameResId: Int) {
        ART_WALLPAPER(R.string.art_wallpaper_v2),
        ONLINE_WALLPAPER(R.string.online_wallpaper),
        STATIC_WALLPAPER(R.string.classical_wallpaper),
        LIVE_WALLPAPER(R.string.online_wallpaper_live_wallpaper_category),
        SETTING_DOWN(R.string.collection_info_disclosure_list_resource_distribution),
        /**
         * This uses the same nameResId as STATIC_WALLPAPER, so only the category checks tell the
         * two apart.
         */
        THEME_STORE_STATIC_WALLPAPER(R.string.classical_wallpaper)
    }
}
