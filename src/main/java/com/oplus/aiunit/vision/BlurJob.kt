/*
 * A single-method interface, so a lambda can serve as the cancel action.
 */
package com.oplus.aiunit.vision

/**
 * A running background blur computation that the view can cancel when it recycles its blur.
 */
fun interface BlurJob {
    fun cancel()
}
