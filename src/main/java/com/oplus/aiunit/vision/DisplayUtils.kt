package com.oplus.aiunit.vision

/** Display and device-form queries; same job as DeviceUtil. */
typealias DisplayUtils = com.oplus.wallpapers.rely.utils.DeviceUtil
