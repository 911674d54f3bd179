package com.oplus.wallpapers.core.base.fingerprint.util

import com.oplus.wallpapers.rely.utils.LogUtils

/** The app logger, under the name the fingerprint code calls it by. */
typealias FingerprintLogger = LogUtils
