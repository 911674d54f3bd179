package com.oplus.aiunit.vision

/** The app's debug logger; same job as LogUtils. */
typealias DebugLog = com.oplus.wallpapers.rely.utils.LogUtils
