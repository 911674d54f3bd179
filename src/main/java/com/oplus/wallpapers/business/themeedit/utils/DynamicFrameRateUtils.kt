/*
 * Starts and stops a dynamic frame rate request through DynamicFrameRateManager, but only while
 * that type is enabled. One flag shared across all tags makes sure an end request follows a begin.
 */
package com.oplus.wallpapers.business.themeedit.utils

import com.oplus.dynamicframerate.DynamicFrameRateManager
import com.oplus.wallpapers.rely.utils.LogUtils
import java.util.concurrent.atomic.AtomicBoolean

object DynamicFrameRateUtils {
    /**
     * beginFrameRate sets this flag and endFrameRate clears it, so an end request goes out only
     * while a begin is still outstanding.
     */
    private val frameRateActive = AtomicBoolean(false)
    private const val TYPE_TEXT = -1
    private const val TYPE_END = -2

    const val DELAY_SET = 2500L

    @JvmStatic
    fun isFrameRateEnabled(): Boolean {
        return DynamicFrameRateManager.isTypeEnable(50701)
    }

    @JvmStatic
    fun beginFrameRate(tag: Any) {
        if (isFrameRateEnabled()) {
            LogUtils.a("DynamicFrameRateUtils","setFrameRateBegin: $tag")
            frameRateActive.set(true)
            DynamicFrameRateManager.setFrameRateNoContext(
                tag,
                null,
                50701,
                TYPE_TEXT,
                null
            )
        }
    }

    @JvmStatic
    fun endFrameRate(tag: Any) {
        // getAndSet reads and clears the flag in one step, so repeated or concurrent end calls
        // send at most one end request.
        if (isFrameRateEnabled() && frameRateActive.getAndSet(false)) {
            LogUtils.a("DynamicFrameRateUtils","setFrameRateEnd: $tag")
            DynamicFrameRateManager.setFrameRateNoContext(
                tag,
                null,
                50701,
                TYPE_END,
                null
            )
        }
    }
}
