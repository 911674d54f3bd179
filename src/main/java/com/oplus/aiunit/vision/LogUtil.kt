package com.oplus.aiunit.vision

/** The app's logger; same job as LogUtils. */
typealias LogUtil = com.oplus.wallpapers.rely.utils.LogUtils
