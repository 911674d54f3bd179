package com.oplus.aiunit.vision

/** Device-type queries; same job as DeviceUtil. */
typealias DeviceTypeUtils = com.oplus.wallpapers.rely.utils.DeviceUtil
