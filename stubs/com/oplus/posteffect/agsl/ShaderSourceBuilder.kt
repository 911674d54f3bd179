// Stand-in for the maker's blur-effect library object com.oplus.posteffect.agsl.ShaderSourceBuilder: writes the AGSL source that draws the blurred bitmap (input "uBitmap"), with the foreground blend colours when a blend mode is given.
package com.oplus.posteffect.agsl

object ShaderSourceBuilder {
    /** flags bit 0: draw opaque (alpha forced to 1). */
    const val FLAG_OPAQUE = 1

    /**
     * [blendMode] 0 (ForegroundBlurParam.FORE_BLUR_NONE) samples the bitmap as it is; any other mode
     * lays the uniforms uColorA and uColorB over it, each by its own alpha.
     */
    fun appendSource(builder: StringBuilder, blendMode: Int, flags: Int) {
        builder.append("uniform shader uBitmap;\n")
        if (blendMode != 0) {
            builder.append("uniform half4 uColorA;\nuniform half4 uColorB;\n")
        }
        builder.append("half4 main(float2 coord) {\n")
        builder.append("    half4 color = uBitmap.eval(coord);\n")
        if (blendMode != 0) {
            builder.append("    color.rgb = mix(color.rgb, uColorA.rgb, uColorA.a);\n")
            builder.append("    color.rgb = mix(color.rgb, uColorB.rgb, uColorB.a);\n")
        }
        if (flags and FLAG_OPAQUE != 0) {
            builder.append("    color.a = 1.0;\n")
        }
        builder.append("    return color;\n}\n")
    }
}
