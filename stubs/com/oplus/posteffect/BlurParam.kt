// Stand-in for the maker's blur-effect library class com.oplus.posteffect.BlurParam: the parameters of one blur drawable (radius, foreground blend), sent to the blur service as a float array.
package com.oplus.posteffect

/**
 * c(radius) sets the blur radius, d(mode, colorA, colorB) the foreground blend (mode one of
 * ForegroundBlurParam.FORE_BLUR_*). Equal values give equal params and equal arrays.
 */
class BlurParam {
    var blurRadius: Int = DEFAULT_RADIUS
        private set
    var blendMode: Int = 0 // ForegroundBlurParam.FORE_BLUR_NONE
        private set
    var blendColorA: Int = 0
        private set
    var blendColorB: Int = 0
        private set

    /** Sets the blur radius in pixels. */
    fun c(radius: Int): BlurParam = apply { blurRadius = radius.coerceAtLeast(0) }

    /** Sets the foreground blend: mode and its two colours. */
    fun d(mode: Int, colorA: Int, colorB: Int): BlurParam = apply {
        blendMode = mode
        blendColorA = colorA
        blendColorB = colorB
    }

    fun toArray(): FloatArray = toFloatArray(false)

    /**
     * Layout: radius, blend mode, colour A (high, low 16 bits), colour B (high, low 16 bits),
     * switch flag (0 when the blend switch is skipped). Colours are split so the floats hold them exactly.
     */
    fun toFloatArray(skipSwitchBlur: Boolean): FloatArray = floatArrayOf(
        blurRadius.toFloat(),
        blendMode.toFloat(),
        (blendColorA ushr 16).toFloat(), (blendColorA and 0xFFFF).toFloat(),
        (blendColorB ushr 16).toFloat(), (blendColorB and 0xFFFF).toFloat(),
        if (skipSwitchBlur) 0f else 1f,
    )

    override fun equals(other: Any?): Boolean =
        other is BlurParam && blurRadius == other.blurRadius && blendMode == other.blendMode &&
            blendColorA == other.blendColorA && blendColorB == other.blendColorB

    override fun hashCode(): Int = ((blurRadius * 31 + blendMode) * 31 + blendColorA) * 31 + blendColorB

    companion object {
        const val DEFAULT_RADIUS = 100

    }
}
