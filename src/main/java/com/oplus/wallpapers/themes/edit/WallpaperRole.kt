/*
 * Constants only, matched against the pager's view types by
 * WallpapersUtils.getViewHolderFromViewPager.
 */
package com.oplus.wallpapers.themes.edit

/**
 * Page roles of the theme-edit pager; the values are the view types of ViewPagerAdapter
 * (0 AOD, 1 lock screen, 2 desktop).
 */
object WallpaperRole {
    const val ROLE_AOD = 0
    const val ROLE_LOCK = 1
    const val ROLE_DESK = 2
}
