package com.oplus.wallpapers.rely.utils

/** The same logger under the name part of the code calls it by. */
typealias AppLogger = LogUtils
