package com.oplus.wallpapers.core.data.inspiration.bean

/**
 * Log tag for this file.
 */
private const val TAG = "OnlineThemeItem"
