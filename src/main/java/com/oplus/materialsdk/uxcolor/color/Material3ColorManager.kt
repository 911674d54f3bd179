/*
 * Maps one seed color to the fixed set of theme roles in M3ColorConfig. createMaterialColors wraps
 * the color int in seed options and asks ColorSchemeUtils for a dynamic scheme for the style, dark
 * flag and context. buildColorMasterData then reads the primary, onSurface, error and tertiary
 * colors from MaterialDynamicColors against that scheme. It derives each role either with an alpha
 * factor or with resolveForTheme. When no scheme can be created, the whole call returns null.
 */
package com.oplus.materialsdk.uxcolor.color

import android.content.Context
import com.oplus.materialsdk.uxcolor.m3color.DynamicColorsOptions
import com.oplus.materialsdk.uxcolor.m3color.data.M3ColorConfig
import com.oplus.materialsdk.uxcolor.m3color.m3.OriginalAlgorithm.DynamicColorScheme
import com.oplus.materialsdk.uxcolor.m3color.m3.OriginalAlgorithm.MaterialDynamicColors
import com.oplus.materialsdk.uxcolor.m3color.m3.utils.ColorSchemeUtils
import com.oplus.materialsdk.uxcolor.m3color.m3.utils.LogUtils

/**
 * M3 颜色管理类
 */
internal class Material3ColorManager {

    /**
     * 从 DynamicColorScheme 构建 ColorMasterData
     * 用于M3规格的数据获取
     * @param scheme M3规格的方案
     * @param isDark 是否为深色模式
     * @return 颜色数据
     */
    private fun buildColorMasterData(
        scheme: DynamicColorScheme,
        isDark: Boolean
    ): M3ColorConfig {
        val colors = MaterialDynamicColors()
        // Most roles share a base color and differ only in the factor given to applyAlpha. For
        // example, onSurface is used at 0.9, 0.54, 0.4, 0.26 and 0.08. casualMain and editMask
        // both use onSurface at 0.54, and primaryRest, primaryContainer and sliderRest all use
        // primary at 1.0. primaryMain and primaryMainInverse pass the primary color to
        // resolveForTheme with opposite dark flags.
        return M3ColorConfig(
            primaryMain = ColorSchemeUtils.resolveForTheme(colors.primary().getArgb(scheme), isDark),
            primaryRest = ColorSchemeUtils.applyAlpha(colors.primary().getArgb(scheme), 1.0f),
            surfaceMain = ColorSchemeUtils.applyAlpha(colors.onSurface().getArgb(scheme), 0.9f),
            casualMain = ColorSchemeUtils.applyAlpha(colors.onSurface().getArgb(scheme), 0.54f),
            surface3Main = ColorSchemeUtils.applyAlpha(colors.onSurface().getArgb(scheme), 0.4f),
            surfaceTabMask = ColorSchemeUtils.applyAlpha(colors.onSurface().getArgb(scheme), 0.26f),
            surfaceBtnMask = ColorSchemeUtils.applyAlpha(colors.onSurface().getArgb(scheme), 0.08f),
            error = ColorSchemeUtils.applyAlpha(colors.error().getArgb(scheme), 1.0f),
            primaryContainer = ColorSchemeUtils.applyAlpha(colors.primary().getArgb(scheme), 1.0f),

            tertiaryMain = ColorSchemeUtils.applyAlpha(colors.tertiary().getArgb(scheme), 1.0f),
            tertiaryRest = ColorSchemeUtils.applyAlpha(colors.tertiary().getArgb(scheme), 1.0f),
            primaryMainInverse = ColorSchemeUtils.resolveForTheme(colors.primary().getArgb(scheme), !isDark),
            sliderRest = ColorSchemeUtils.applyAlpha(colors.primary().getArgb(scheme), 1.0f),
            editMask = ColorSchemeUtils.applyAlpha(colors.onSurface().getArgb(scheme), 0.54f),
            fixedButtonMask = ColorSchemeUtils.applyAlpha(colors.tertiary().getArgb(scheme), 1.0f)

        )
    }

    /**
     * 创建颜色数据
     * 用于M3规格的数据获取
     * @param originalContext 原始上下文
     * @param colorInt 颜色值
     * @param isDark 是否为深色模式
     * @param style 风格
     * @return 颜色数据
     */
    fun createMaterialColors(
        originalContext: Context,
        colorInt: Int,
        isDark: Boolean,
        style: MaterialStyle
    ): M3ColorConfig? {
        LogUtils.debug("Material3ColorManager", "setColorInt() colorInt=$colorInt isDark=$isDark style=$style")
        // 1. 使用 DynamicColorsOptions 创建种子颜色
        val sourceColors = DynamicColorsOptions.Builder()
            .setSeedSource(colorInt)
            .build()
        // A null seed color is logged as null, and the scheme is still requested with the built
        // options.
        LogUtils.debug("Material3ColorManager", "setColorInt() seed = ${sourceColors.getSeedColor()?.let { Integer.toHexString(it) }} ")
        // 2. 创建基于种子颜色的 DynamicColorScheme
        val schemeRule = ColorSchemeUtils.createScheme(style, isDark, originalContext, sourceColors)
            ?: return null

        // 3. 构建 ColorMasterData
        val colorMasterData = buildColorMasterData(schemeRule, isDark)

        LogUtils.debug("Material3ColorManager", "setColorInt() ColorMasterData=$colorMasterData")
        return colorMasterData
    }

    interface ColorChangeListener {
    }

    interface ColorCallback {
    }
}
