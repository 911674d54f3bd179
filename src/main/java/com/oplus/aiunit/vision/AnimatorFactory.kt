package com.oplus.aiunit.vision

/** The shared animators; same job as rely.utils.AnimatorFactory. */
typealias AnimatorFactory = com.oplus.wallpapers.rely.utils.AnimatorFactory
