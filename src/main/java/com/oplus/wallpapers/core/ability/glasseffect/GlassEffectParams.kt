/*
 * Bundles the wallpaper glass settings; applyParams reads blurParams and effectMaterial from it to
 * configure the controller.
 */
package com.oplus.wallpapers.core.ability.glasseffect

import com.oplus.wallpapers.rely.model.BlurParams
import com.oplus.wallpapers.rely.model.EffectMaterial

data class GlassEffectParams (
    var animationType: Int,
    val wallpaperImageMatrix: String,
    val blurParams: BlurParams,
    val effectMaterial: EffectMaterial,
    var glassScaleFactor: Float = 1.0f
) {
    /**
     * Starts with the default object description, which gives the class name and identity hash,
     * then lists the fields.
     */
    override fun toString(): String {
        return "${super.toString()}{animationType=$animationType, wallpaperImageMatrix=$wallpaperImageMatrix, blurParams=$blurParams, effectMaterial=$effectMaterial, glassScaleFactor=$glassScaleFactor}"
    }
}
