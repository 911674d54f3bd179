package com.oplus.wallpapers.rely.utils

/** The device feature flags, under the name part of the code reads them by. */
typealias FeatureFlags = DeviceStateUtil
