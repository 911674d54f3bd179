package com.oplus.wallpapers.rely.utils

/** The version and brand helpers, under the name part of the code calls them by. */
typealias VersionUtil = DeviceUtils
