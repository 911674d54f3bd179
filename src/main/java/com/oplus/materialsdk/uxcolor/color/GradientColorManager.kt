/*
 * Turns one seed color into a three-stop gradient palette. createGradientColors wraps the color
 * int in seed options and asks ColorSchemeUtils for a dynamic scheme for the given style, dark
 * flag and context. It then reads start, center and end colors from GradientDynamicColors against
 * that scheme. It returns null when no scheme is created, and logs the input, seed and result at
 * debug level.
 */
package com.oplus.materialsdk.uxcolor.color

import android.content.Context
import com.oplus.materialsdk.uxcolor.m3color.DynamicColorsOptions
import com.oplus.materialsdk.uxcolor.m3color.data.M3ColorPalette
import com.oplus.materialsdk.uxcolor.m3color.m3.GradientDynamicColors
import com.oplus.materialsdk.uxcolor.m3color.m3.OriginalAlgorithm.DynamicColorScheme
import com.oplus.materialsdk.uxcolor.m3color.m3.utils.ColorSchemeUtils
import com.oplus.materialsdk.uxcolor.m3color.m3.utils.LogUtils

internal class GradientColorManager {

    /**
     * 构建渐变色数据
     * @param scheme M3规格的方案
     * @param isDark 是否为深色模式
     * @return 渐变色数据
     */
    private fun buildGradientData(scheme: DynamicColorScheme, isDark: Boolean): M3ColorPalette {
        // A fresh GradientDynamicColors is made on each call, and each stop is the ARGB value that
        // one of its colors resolves to for the scheme.
        val gradient = GradientDynamicColors()

        // isDark arrives unchanged from createGradientColors, where it also chose the scheme's
        // mode, so the stop set read here matches that scheme.
        return if (isDark) {
            M3ColorPalette(
                gradient.darkStart().getArgb(scheme),
                gradient.darkCenter().getArgb(scheme),
                gradient.darkEnd().getArgb(scheme)
            )
        } else {
            M3ColorPalette(
                gradient.lightStart().getArgb(scheme),
                gradient.lightCenter().getArgb(scheme),
                gradient.lightEnd().getArgb(scheme)
            )
        }
    }

    /**
     * 创建渐变色
     * @param originalContext 原始上下文
     * @param colorInt 颜色值
     * @param isDark 是否为深色模式
     * @param style M3规格的风格
     * @return 渐变色数据
     */
    fun createGradientColors(
        originalContext: Context,
        colorInt: Int,
        isDark: Boolean,
        style: com.oplus.materialsdk.uxcolor.color.MaterialStyle
    ): M3ColorPalette? {
        LogUtils.debug("GradientColorManager", "setColorInt() colorInt=$colorInt style = $style isDark=$isDark")
        // 1. 使用 DynamicColorsOptions 创建种子颜色
        val sourceColors = DynamicColorsOptions.Builder()
            .setSeedSource(colorInt)
            .build()
        // getSeedColor may be null; the log then shows null instead of a hex string.
        LogUtils.debug("GradientColorManager", "setColorInt() seed = ${sourceColors.getSeedColor()?.let { Integer.toHexString(it) }} ")
        // 2. 创建基于种子颜色的 DynamicColorScheme
        val schemeRule = ColorSchemeUtils.createScheme(style, isDark, originalContext, sourceColors)
            ?: return null

        // 3. 构建渐变色数据
        val colorMasterData = buildGradientData(schemeRule, isDark)

        LogUtils.debug("GradientColorManager", "setColorInt() GradientColorData=$colorMasterData")
        return colorMasterData
    }
}
