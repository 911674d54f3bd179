package com.oplus.wallpapers.rely.utils

/** The shared animators, under the name part of the code calls them by. */
typealias AnimationUtils2 = AnimatorFactory
