package com.oplus.aiunit.vision

/** Cross-fade between a picture and its blurred copy; same job as core.ability.scalable.BlurTransitionDrawable. */
typealias BlurTransitionDrawable = com.oplus.wallpapers.core.ability.scalable.BlurTransitionDrawable
