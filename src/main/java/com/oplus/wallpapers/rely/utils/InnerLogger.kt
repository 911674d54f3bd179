package com.oplus.wallpapers.rely.utils

/** The module logger, under the name part of the code calls it by. */
typealias InnerLogger = WallpaperLog
