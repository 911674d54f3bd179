/*
 * Contract only: each implementation decides when it becomes ready, what its blur drawable is and
 * what release frees.
 */
package com.oplus.aiunit.vision

import android.graphics.drawable.Drawable

/**
 * A tilt-shift blurred rendition of the shown wallpaper, handed to a scalable view: ready once
 * its blur is computed, updated when the fill area appears or goes, released with the view.
 */
interface TiltShiftDrawable {
    fun isReady(): Boolean

    fun getBlurDrawable(): Drawable?

    /** [hasFill]: whether the blurred area currently extends over a filled (supplemented) region. */
    fun updateBlur(hasFill: Boolean)

    fun release()
}
