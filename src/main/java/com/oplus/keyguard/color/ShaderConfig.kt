/*
 * Bundles everything a coloring area needs for its shader: layer config, stroke color, stroke
 * transform array, highlight stroke settings and the scene color map. It is a plain class with
 * hand-written equals, hashCode and toString so that the FloatArray compares by content, which
 * lets two configs built from identical inputs be equal.
 */
package com.oplus.keyguard.color

class ShaderConfig(
    val shaderLayersConfig: ShaderLayersConfig, // 时钟颜色配置
    val targetGradientColor: Int, // 描边颜色
    val scaleAndTranslations: FloatArray,//描边参数
    val shaderHighlightStrokeConfig: StrokeConfig, // Shader混合、高亮属性属性
    val colorSceneConfig: Map<String, Any>?//混色网格颜色配置
){

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false

        other as ShaderConfig

        if (targetGradientColor != other.targetGradientColor) return false
        if (shaderLayersConfig != other.shaderLayersConfig) return false
        // contentEquals and contentHashCode keep equals and hashCode consistent for the array,
        // where plain != would compare identity.
        if (!scaleAndTranslations.contentEquals(other.scaleAndTranslations)) return false
        if (shaderHighlightStrokeConfig != other.shaderHighlightStrokeConfig) return false
        if (colorSceneConfig != other.colorSceneConfig) return false

        return true
    }

    override fun hashCode(): Int {
        var result = targetGradientColor
        result = 31 * result + shaderLayersConfig.hashCode()
        result = 31 * result + scaleAndTranslations.contentHashCode()
        result = 31 * result + shaderHighlightStrokeConfig.hashCode()
        // A null scene map contributes 0 to the hash.
        result = 31 * result + (colorSceneConfig?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ShaderConfig(shaderLayersConfig=$shaderLayersConfig, targetGradientColor=$targetGradientColor, scaleAndTranslations=${scaleAndTranslations.contentToString()}, shaderHighlightStrokeConfig=$shaderHighlightStrokeConfig, colorSceneConfig=$colorSceneConfig)"
    }
}
