/*
 * Suspending entry point that starts a tilt-shift fill through the holder's fill helper. It hands
 * over the holder's current fill job as the preceding job, plus an ApplyEffectCallback that
 * reports results to the holder before running the caller's callback.
 */
package com.oplus.wallpapers.business.themeedit.viewholder

import android.graphics.Matrix
import com.oplus.wallpapers.business.themeedit.edit.func.impl.MirrorTiltShiftFunction
import com.oplus.wallpapers.core.ability.glasseffect.GlassEffectParams
import com.oplus.wallpapers.core.ability.tiltshiftblur.TiltShiftData

suspend fun applyEffectCoroutine(
    holder: WallpaperEditViewHolder<*>,
    tiltShiftData: TiltShiftData,
    glassEffectMatrix: Matrix,
    blurDataUpdater: MirrorTiltShiftFunction.BlurDataUpdater,
    glassParams: GlassEffectParams,
    callback: () -> Unit
) {
    holder.fillHelper.fill(
        tiltShiftData,
        glassEffectMatrix,
        holder.fillJob,
        2,
        ApplyEffectCallback(holder,glassParams,callback),
        blurDataUpdater
    )
}
