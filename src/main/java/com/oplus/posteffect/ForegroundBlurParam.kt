/*
 * Maps one foreground blur mode code to the pair of blend modes used for its two blend colors, A
 * and B. Codes 1 to 4 each yield a pair. FORE_BLUR_NONE or any other value makes both getters log
 * a warning and return null.
 */
package com.oplus.posteffect

import android.graphics.BlendMode
import com.oplus.posteffect.util.BlurLog

data class ForegroundBlurParam(
    private val blendMode: Int,
    val blendColorA: Int,
    val blendColorB: Int
) {
    /**
     * For example, FORE_BLUR_LUM_DODGE gives LUMINOSITY here and COLOR_DODGE from getBlendModeB;
     * FORE_BLUR_DODGE_LUM swaps the two.
     */
    fun getBlendModeA(): BlendMode? = when (blendMode) {
        FORE_BLUR_LUM_DODGE -> BlendMode.LUMINOSITY
        FORE_BLUR_DODGE_LUM -> BlendMode.COLOR_DODGE
        FORE_BLUR_OVERLAYER_LUM -> BlendMode.OVERLAY
        FORE_BLUR_LUM_OVERLAYER -> BlendMode.LUMINOSITY
        else -> {
            BlurLog.warn("ForegroundBlurParam", "[getBlendModeA] illegal blend mode=$blendMode")
            null
        }
    }

    fun getBlendModeB(): BlendMode? = when (blendMode) {
        FORE_BLUR_LUM_DODGE -> BlendMode.COLOR_DODGE
        FORE_BLUR_DODGE_LUM -> BlendMode.LUMINOSITY
        FORE_BLUR_OVERLAYER_LUM -> BlendMode.LUMINOSITY
        FORE_BLUR_LUM_OVERLAYER -> BlendMode.OVERLAY
        else -> {
            BlurLog.warn("ForegroundBlurParam", "[getBlendModeB] illegal blend mode=$blendMode")
            null
        }
    }

    companion object {
        const val FORE_BLUR_NONE = 0
        const val FORE_BLUR_LUM_DODGE = 1
        const val FORE_BLUR_DODGE_LUM = 2
        const val FORE_BLUR_OVERLAYER_LUM = 3
        const val FORE_BLUR_LUM_OVERLAYER = 4
    }
}
