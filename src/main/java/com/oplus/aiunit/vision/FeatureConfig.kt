package com.oplus.aiunit.vision

import android.app.ActivityManager
import android.content.Context

/**
 * Device-dependent visual features.
 */
object FeatureConfig {
    /** Button shadows are left off on low-RAM devices, where the extra shadow pass costs the most. */
    @JvmStatic
    fun shouldDisableShadow(context: Context): Boolean =
        (context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager)?.isLowRamDevice == true
}
