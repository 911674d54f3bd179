/*
 * Keeps each view's first saved elevation in a weak map, so a discarded view is not kept alive by
 * this object.
 */
package com.oplus.aiunit.vision

import android.view.View
import java.util.WeakHashMap

/**
 * Switches a view's shadow off and back on: the elevation it had is kept until it is restored.
 */
object ShadowUtils {
    private val savedElevations = WeakHashMap<View, Float>()

    /** Sets [view]'s elevation to [elevation] (0 casts no shadow), keeping the earlier one. */
    @JvmStatic
    fun disableShadow(view: View, elevation: Int) {
        // Only the first save counts, so disabling twice still restores the original elevation.
        if (!savedElevations.containsKey(view)) {
            savedElevations[view] = view.elevation
        }
        view.elevation = elevation.toFloat()
    }

    /** Gives [view] back the elevation it had before [disableShadow]. */
    @JvmStatic
    fun restoreShadow(view: View) {
        // A view that was never disabled is left as it is.
        savedElevations.remove(view)?.let { view.elevation = it }
    }
}
