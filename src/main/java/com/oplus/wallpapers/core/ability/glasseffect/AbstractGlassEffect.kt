/*
 * Adapts a GlassEffectController to the GlassEffectProcessor calls, forwarding source changes,
 * parameters and blur or material updates to one controller owned by each instance. release
 * recycles only the source bitmap, while releaseController closes the renderer.
 */
package com.oplus.wallpapers.core.ability.glasseffect

import android.content.Context
import android.graphics.Bitmap
import com.oplus.wallpapers.rely.model.BlurParams
import com.oplus.wallpapers.rely.model.EffectMaterial
import com.oplus.wallpapers.rely.model.EffectResult

abstract class AbstractGlassEffect(val context: Context, val scene: String, val isMain: Boolean): GlassEffectProcessor {

    private val sideName: String = if (isMain) "Main" else "Sec"
    /**
     * For example, scene "home" with isMain false gives the key "home-Sec", which the controller
     * uses as its scene for logging and scale lookup.
     */
    private val effectKey: String = "$scene-$sideName"

    private val controller = GlassEffectController(effectKey, isMain)

    override fun init(context: Context, o: Any?) {
        controller.attach(context, o)
    }

    override fun release() {
        controller.recycleSource()
    }

    override fun notifySourceBitmapChanged(source: Bitmap, function: ((EffectResult) -> Unit)?) {
        controller.generateEffect(source, function)
    }

    override fun isEnabled(): Boolean {
        return controller.needsEffect()
    }

    open fun applyParams(data: GlassEffectParams, bitmap: Bitmap?, onEffectDone: (EffectResult) -> Unit) {
        // A null bitmap keeps the source already attached; parameters are stored either way, but
        // no render starts until a source change or an update.
        if (bitmap != null) {
            controller.attach(context, bitmap)
        }
        controller.initParams(data.effectMaterial, data.blurParams, onEffectDone)
    }

    open fun updateEffect(useBlur: Boolean, blurParams: BlurParams, effectMaterial: EffectMaterial) {
        if (useBlur) {
            controller.updateBlur(blurParams)
        } else {
            controller.updateMaterial(effectMaterial)
        }
    }

    open fun releaseController() {
        controller.releaseController()
    }

    open fun reset() {
        controller.resetParams()
    }
}
