package com.oplus.wallpapers.rely.utils

/** The device helpers, under the name part of the code calls them by. */
typealias BaseUtils = DeviceUtils
