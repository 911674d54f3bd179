package com.oplus.wallpapers.rely.utils

/** The app preferences, under the name part of the code calls them by. */
typealias WallpaperPrefs = SharedPrefsUtil

/** The app preferences, under the name part of the code calls them by. */
typealias WallpaperPreferenceUtilsKotlin = SharedPrefsUtil
