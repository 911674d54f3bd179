/*
 * Holds file-level state and constants for the home screen. These are a public mutable slide
 * offset, a slot for a pending Runnable, request codes, intent actions, package names, and
 * durations for animation, the snackbar and waits.
 */
package com.oplus.wallpapers.home

/**
 * This is top-level, so a single value lives for the whole process and starts at zero.
 */
var saveListSlideBy = 0

private var showBottomTask: Runnable? = null

private const val TAG: String = "HomeActivity"

private const val ENABLE_TOOLTIPS: Boolean = false

private const val REQUEST_CODE_ALBUM: Int = 1

private const val REQUEST_CODE_DOWNLOAD_SETTINGS: Int = 3

private const val KEY_LIST_CURRENT_SLIDE_DY = "LIST_CURRENT_SLIDE_DY"

private const val THEMESTORE_PACKAGE_HEYTAP = "com.heytap.themestore"

private const val PACKAGE_BASIC = "com.oplus.themestore"

private const val PACKAGE_UX_DESIGN = "com.oplus.uxdesign"

private const val ACTION_HUMANITIES_WALLPAPER = "com.heytap.themestore.action.humanitieswallpaper"

private const val ACTION_AGILE_WINDOW_SETTINGS =
    "com.oplus.uxdesign.external.ACTION_AGILE_WINDOW_SETTINGS"

private const val ACTIVITY_FOR_SETTING_SEARCH = "ActivityForSettingSearch"

private const val MOREWALLPAPER_BTN_ANIMATION_DURATION = 400

private const val SNACK_BAR_DURATION = 2000

private const val SCROLL_DOWN: Int = -1

private const val SCROLL_UP: Int = 1

private const val MORE_WALLPAPER_WAIT_TIME = 500L

private const val MORE_WALLPAPER_WAIT_TIME_BOTTOM = 200L

private const val ONLINE_WALLPAPER_SPAN_COUNT = 2
