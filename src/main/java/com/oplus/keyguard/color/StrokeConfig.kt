/*
 * Holds a tag plus one stroke setting for bright scenes and one for dark scenes. Equality covers
 * all three values, including the private tag, and hashCode combines the same three values.
 */
package com.oplus.keyguard.color

class StrokeConfig(
    private val configTag: String,
    val strokePropForBrightScene: StrokeBaseConfig,
    val strokePropForDarkScene: StrokeBaseConfig
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is StrokeConfig) return false

        if (configTag != other.configTag) return false
        if (strokePropForBrightScene != other.strokePropForBrightScene) return false
        if (strokePropForDarkScene != other.strokePropForDarkScene) return false

        return true
    }

    /**
     * Folds the same three fields that equals compares, in the same order, using the usual 31
     * multiplier. Configs that are equal therefore always share a hash.
     */
    override fun hashCode(): Int {
        var result = configTag.hashCode()
        result = 31 * result + strokePropForBrightScene.hashCode()
        result = 31 * result + strokePropForDarkScene.hashCode()
        return result
    }

    override fun toString(): String {
        return "StrokeConfig(configTag=$configTag, strokePropForBrightScene=$strokePropForBrightScene, strokePropForDarkScene=$strokePropForDarkScene)"
    }
}
