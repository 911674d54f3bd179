package com.oplus.aiunit.vision

/** Device-form queries; same job as DeviceUtil. */
typealias DeviceUtils = com.oplus.wallpapers.rely.utils.DeviceUtil
