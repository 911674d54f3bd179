/*
 * Decides whether blur should use the high level by checking a debug property first, then the
 * animation level property, and only in isHighBlurLevelFor the platform's blur level. Both
 * properties are read once, on first use, and kept for the life of the process.
 */
package com.oplus.keyguard.util.ext

import android.content.Context
import android.os.SystemProperties
import com.oplus.util.OplusPlatformLevelUtils

object GaussianBlurLevel {
    const val LEVEL_HIGH = 1
    const val LEVEL_LOW = 3
    const val LEVEL_MIDDLE = 2
    const val LEVEL_UNDEF = -1
    private val blurLevelLazy = lazy {
        SystemProperties.getInt("debug.systemui.gaussblur_level", LEVEL_UNDEF)
    }
    private val animLevelLazy = lazy {
        SystemProperties.getInt("persist.sys.oplus.anim_level", LEVEL_UNDEF)
    }

    private val animLevel: Int
        get() = animLevelLazy.value
    private val blurLevel: Int
        get() = blurLevelLazy.value

    @JvmStatic
    private fun getPlatformBlurLevel(context: Context): Int {
        return OplusPlatformLevelUtils.getInstance(context).platformGaussianLevel
    }

    @JvmStatic
    fun isHighBlurLevel(): Boolean {
        return if (blurLevel != LEVEL_UNDEF) {
            // A set property counts as high at 1 or 2 and not at 3, and the debug property wins
            // over the animation level.
            blurLevel <= LEVEL_MIDDLE
        } else animLevel != LEVEL_UNDEF && animLevel <= LEVEL_MIDDLE
    }

    @JvmStatic
    fun isHighBlurLevelFor(context: Context): Boolean {
        return if (blurLevel != LEVEL_UNDEF) {
            blurLevel <= LEVEL_MIDDLE
        } else if (animLevel != LEVEL_UNDEF) {
            animLevel <= LEVEL_MIDDLE
        } else {
            // Here the comparison is reversed, so a platform level of 2 or more counts as high.
            getPlatformBlurLevel(context) >= LEVEL_MIDDLE
        }
    }
}
