package com.oplus.wallpapers.rely.utils

/** The display and fold-state helpers, under the name most of the code calls them by. */
typealias DisplayUtils = DeviceUtil
