package com.oplus.wallpapers.rely.utils

/** Stable display size queries; same job as DeviceUtils. */
typealias ScreenSizeUtils = DeviceUtils
