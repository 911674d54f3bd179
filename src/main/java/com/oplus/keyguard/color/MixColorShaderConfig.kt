/*
 * Turns sampled saturation and brightness figures into a shader configuration for one coloring
 * area. createShaderConfig asks the listener for the area's layer, stroke and highlight settings.
 * createConfigMap then classifies the scene as high or low brightness from a two-element array and
 * picks one of three maps: a fixed edit-box map, a general single-layer map, or a
 * blend-plus-stroke map whose colors may be interpolated by saturation. Each map holds a
 * BlendConfig and, in the last case only, a StrokeBaseConfig under the two key constants; the map
 * is null when the input is invalid.
 */
package com.oplus.keyguard.color

import android.graphics.Rect
import android.util.Log
import androidx.core.graphics.ColorUtils
import com.oplus.keyguard.ClockConfigs

internal object MixColorShaderConfig {
    /**
     * Keys of the scene map; the highlight-stroke key appears only in maps built by
     * createLayerMap.
     */
    const val CONFIG_FOR_BLEND_LAYERS = "BLEND_LAYERS"
    const val CONFIG_FOR_HIGHLIGHT_STROKE = "HIGHLIGHT_STROKE"

    // 创建编辑框场景专用配置
    private fun createEditBoxLayers(): Map<String, Any> {
        return mapOf(
            CONFIG_FOR_BLEND_LAYERS to BlendConfig(
                blendMode = 3,
                bottomColor = 0x99a6a6a6.toInt(),
                topColor = 0x66404040
            )
        )
    }

    // 创建单层颜色混合配置
    private fun createGeneralLayer(
        maxSaturationLevel: Float,
        isHighBrightness: Boolean,
        isLowBrightness: Boolean
    ): BlendConfig {
        // High-brightness scenes get mode 1 and the first color of each pair; all other scenes get
        // mode 2 and the second.
        return BlendConfig(
            blendMode = if (isHighBrightness) 1 else 2,
            bottomColor = if (isHighBrightness) 0x1e000000 else 0x1effffff,
            middleColor = if (isHighBrightness) 0xff585858.toInt() else 0xff666666.toInt(),
            topColor = if (isHighBrightness) 0x7a898989 else 0x7affffff
        )
    }

    // 创建通用配置
    private fun createGeneralLayers(
        maxSaturationLevel: Float,
        isHighBrightness: Boolean,
        isLowBrightness: Boolean
    ): Map<String, Any> {
        return mapOf(
            CONFIG_FOR_BLEND_LAYERS to createGeneralLayer(maxSaturationLevel, isHighBrightness, isLowBrightness)
        )
    }

    // 通用图层创建逻辑
    private fun createBlendConfig(
        saturationLevel: Int,
        maxSaturationLevel: Float,
        isHighBrightness: Boolean,
        isLowBrightness: Boolean,
        useSpecialConfig: Boolean,
        isSpec2: Boolean
    ): BlendConfig {
        // Bottom and top colors follow the same branching: high brightness at peak saturation
        // level 2 interpolates by saturation, other high-brightness cases use fixed colors, and
        // the remaining scenes choose by useSpecialConfig.
        val blendMode = if (isHighBrightness) 3 else 4

        // 计算底部颜色
        val bottomColor = when {
            isHighBrightness && saturationLevel == 2 -> blendBottomColor(maxSaturationLevel, useSpecialConfig, isSpec2)
            isHighBrightness -> if (useSpecialConfig) 0x661a1a1a else 0x991a1a1a.toInt()
            else -> {
                if (isLowBrightness) {
                    if (useSpecialConfig) 0x4debebeb else 0x80ebebeb.toInt()
                } else {
                    if (useSpecialConfig) 0x4debebeb else 0x80ebebeb.toInt()
                }
            }
        }

        // 计算顶部颜色
        val topColor = when {
            isHighBrightness && saturationLevel == 2 -> blendTopColor(maxSaturationLevel, useSpecialConfig, isSpec2)
            isHighBrightness -> 0x66333333
            else -> {
                if (isLowBrightness) {
                    if (useSpecialConfig) 0x60333333 else 0x4d666666
                } else {
                    if (useSpecialConfig) 0x60333333 else 0x4d666666
                }
            }
        }

        return BlendConfig(
            blendMode = blendMode,
            bottomColor = bottomColor,
            topColor = topColor
        )
    }

    // 创建层级映射（公共部分）
    private fun createLayerMap(
        saturationLevel: Int,
        maxSaturationLevel: Float,
        isHighBrightness: Boolean,
        isLowBrightness: Boolean,
        useSpecialConfig: Boolean,
        config: StrokeConfig,
        isSpec2: Boolean
    ): Map<String, Any> {
        val blendConfig = createBlendConfig(saturationLevel, maxSaturationLevel, isHighBrightness, isLowBrightness, useSpecialConfig, isSpec2)
        // The highlight stroke comes from the listener's StrokeConfig, using the bright or dark
        // variant according to brightness.
        val strokeConfig = selectHighlightStroke(isHighBrightness, config)

        return mapOf(
            CONFIG_FOR_BLEND_LAYERS to blendConfig,
            CONFIG_FOR_HIGHLIGHT_STROKE to strokeConfig
        )
    }

    // 根据亮度选择描边配置
    private fun selectHighlightStroke(
        isHigh: Boolean,
        config: StrokeConfig
    ): StrokeBaseConfig {
        return if (isHigh) {
            config.strokePropForBrightScene
        } else {
            config.strokePropForDarkScene
        }
    }

    /**
     * Interpolates between two colors chosen by useSpecialConfig and isSpec2. blendARGB returns
     * the first color at ratio 0 and the second at 1, and here the ratio is
     * ColorUtil.getInvertedValue of the average saturation level.
     */
    private fun blendBottomColor(maxSaturationLevel: Float, useSpecialConfig: Boolean, isSpec2: Boolean) : Int {
        return if (useSpecialConfig) {
            if (isSpec2) {
                ColorUtils.blendARGB(0x661a1a1a,0x995a5a5a.toInt(),ColorUtil.getInvertedValue(maxSaturationLevel))
            } else {
                ColorUtils.blendARGB(0x661a1a1a,0x665a5a5a,ColorUtil.getInvertedValue(maxSaturationLevel))
            }
        } else {
            if (isSpec2) {
                ColorUtils.blendARGB(0x991a1a1a.toInt(),0x665a5a5a,ColorUtil.getInvertedValue(maxSaturationLevel))
            } else {
                ColorUtils.blendARGB(0x991a1a1a.toInt(),0x995a5a5a.toInt(),ColorUtil.getInvertedValue(maxSaturationLevel))
            }
        }
    }

    /**
     * Uses the same scheme as blendBottomColor for the top layer: the first endpoint is fixed, and
     * the second depends on both flags.
     */
    private fun blendTopColor(maxSaturationLevel: Float, useSpecialConfig: Boolean, isSpec2: Boolean) : Int {
        return if (useSpecialConfig) {
            if (isSpec2) {
                ColorUtils.blendARGB(0x66333333,0x4d444444,ColorUtil.getInvertedValue(maxSaturationLevel))
            } else {
                ColorUtils.blendARGB(0x66333333,0x66444444,ColorUtil.getInvertedValue(maxSaturationLevel))
            }
        } else {
            if (isSpec2) {
                ColorUtils.blendARGB(0x66333333,0x66444444,ColorUtil.getInvertedValue(maxSaturationLevel))
            } else {
                ColorUtils.blendARGB(0x66333333,0x4d444444,ColorUtil.getInvertedValue(maxSaturationLevel))
            }
        }
    }

    // 主配置生成方法
    private fun createConfigMap(
        saturationLevel: Int,
        maxSaturationLevel: Float,
        maxSaturationBrightnessLevel: IntArray?,
        layersConfig: ShaderLayersConfig?,
        config: StrokeConfig
    ): Map<String, Any>? {
        // 参数校验
        if (maxSaturationBrightnessLevel == null || maxSaturationBrightnessLevel.size != 2 || layersConfig == null) {
            // Requires exactly [saturation, luminosity]; a null result leaves
            // ShaderConfig.colorSceneConfig null rather than failing.
            Log.w("MixColorShaderConfig", "Invalid input parameters");
            return null
        }

        // Index 0 feeds the saturation check and index 1 the luminosity ranges in isHighBrightness
        // and isLowBrightness.
        val maxSaturation = maxSaturationBrightnessLevel[0]
        val maxLuminosity = maxSaturationBrightnessLevel[1]
        val isHigh = isHighBrightness(maxSaturation, maxLuminosity)
        val isLow = isLowBrightness(maxSaturation, maxLuminosity)

        // Matched by equals against the two ClockConfigs constants; any other config falls through
        // to createLayerMap.
        when (layersConfig) {
            ClockConfigs.CONFIG_GENERAL_FOR_LEVEL_1 -> return createGeneralLayers(maxSaturationLevel, isHigh, isLow)
            ClockConfigs.CONFIG_EDITBOX_FOR_LEVEL_2 -> return createEditBoxLayers()
        }
        return createLayerMap(
            saturationLevel,
            maxSaturationLevel,
            isHigh,
            isLow,
            layersConfig.isUseSpecialConfig,
            config,
            layersConfig.isSpec2
        )
    }

    // 主入口方法
    fun createShaderConfig(
        saturationPeakLevel: Int,
        saturationAverageLevel: Float,
        satBrightnessResult: IntArray,
        listener: MixColoringListener,
        coloringRect: Rect
    ): ShaderConfig {
        // Four listener lookups keyed by the same rect gather this area's layer config, stroke
        // color, stroke transform and highlight settings.
        val layersConfig = listener.getColoringConfig(coloringRect)
        val strokeGradientColor: Int = listener.getStrokeColor(coloringRect)
        val strokeTranslateState = listener.getStrokeParams(coloringRect)
        val shaderHighlightStrokeConfig: StrokeConfig = listener.getHighlightStroke(coloringRect)
        // The peak level becomes saturationLevel, which selects the interpolated colors when it
        // equals 2. The average level becomes maxSaturationLevel, which is the interpolation
        // input.
        val colorSceneConfig: Map<String, Any>? = createConfigMap(
            saturationPeakLevel, saturationAverageLevel,
            satBrightnessResult,
            layersConfig, shaderHighlightStrokeConfig
        )
        return ShaderConfig(
            layersConfig,
            strokeGradientColor,
            strokeTranslateState,
            shaderHighlightStrokeConfig,
            colorSceneConfig
        )
    }

    /**
     * True only for luminosity above 85 and up to 100 with saturation in 0..19: (10, 90) is high,
     * while (25, 90) and (10, 85) are not.
     */
    fun isHighBrightness(maxSaturationLevel: Int, maxSaturation2MaxLuminositySum: Int): Boolean {
        return when {
            maxSaturation2MaxLuminositySum > 85 && maxSaturation2MaxLuminositySum <= 100
                    && maxSaturationLevel in 0..19 -> true
            else -> false
        }
    }

    /**
     * True when the luminosity value is in 0..20, so 20 gives true and 21 gives false; both checks
     * can be false for mid values.
     */
    fun isLowBrightness(maxSaturationLevel: Int, maxSaturation2MaxLuminositySum: Int): Boolean {
        return when {
            maxSaturation2MaxLuminositySum in 0..20 -> true
            else -> false
        }
    }
}
