/*
 * A stateless helper that ignores a null view. Cancelling the view's running property animation
 * first keeps a press and a release animation from running together.
 */
package com.oplus.wallpapers.view

import android.view.View

/**
 * Press-feedback animation of the custom layouts in this package: scales a child back (or to)
 * [scale] over [duration] ms from wherever it stands now.
 */
object AnimHelper {
    fun animateScale(view: View?, scale: Float, duration: Long) {
        view ?: return
        view.animate().cancel()
        view.animate().scaleX(scale).scaleY(scale).setDuration(duration).start()
    }
}
