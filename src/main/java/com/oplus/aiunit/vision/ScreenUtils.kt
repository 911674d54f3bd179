package com.oplus.aiunit.vision

/** Screen and system bar queries; same job as core.base.utils.ScreenUtils. */
typealias ScreenUtils = com.oplus.wallpapers.core.base.utils.ScreenUtils
