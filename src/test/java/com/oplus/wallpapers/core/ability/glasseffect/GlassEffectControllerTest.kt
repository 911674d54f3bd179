/*
 * Tests AbstractGlassEffect through an empty anonymous subclass. applyParams turns the effect on,
 * reset turns it off, and after that notifySourceBitmapChanged must hand back the very source
 * bitmap object, checked by identity with assertSame. releaseController runs in finally, so the
 * controller is released even when an assertion fails.
 */
package com.oplus.wallpapers.core.ability.glasseffect

import android.graphics.Bitmap
import android.graphics.Color
import com.oplus.wallpapers.rely.model.BlurParams
import com.oplus.wallpapers.rely.model.EffectMaterial
import com.oplus.wallpapers.rely.model.EffectResult
import com.oplus.wallpapers.rely.model.Type
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The edit screen's glass effect (GlassEffectFunction is an AbstractGlassEffect): with the effect switched off the
 * wallpaper comes back as it was. The patterned/blurred result is drawn by the GL pipeline, which has no EGL surface here.
 */
@RunWith(RobolectricTestRunner::class)
class GlassEffectControllerTest {
    @Test
    fun effectOffHandsBackTheWallpaperUnchanged() {
        val context = RuntimeEnvironment.getApplication()
        val wallpaper = Bitmap.createBitmap(60, 120, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }
        val glass = object : AbstractGlassEffect(context, "Lock", true) {}
        val results = mutableListOf<EffectResult>()
        try {
            // With blur enabled and a material set, isEnabled becomes true. The callback given
            // here appends every result to results.
            glass.applyParams(GlassEffectParams(0, "", BlurParams(isBlurEnabled = true), EffectMaterial(1, Type.TightStripes)), wallpaper) { results += it }
            assertTrue(glass.isEnabled())

            // The reset action switches pattern and blur off; the next frame is the source itself.
            glass.reset()
            assertFalse(glass.isEnabled())
            // No callback is passed, yet the result reaches results, so the callback registered by
            // applyParams is used. single() also shows applyParams itself added no result.
            glass.notifySourceBitmapChanged(wallpaper, null)
            assertSame(wallpaper, results.single().effectBitmap)

            val next = Bitmap.createBitmap(60, 120, Bitmap.Config.ARGB_8888)
            // A fresh source with its own callback also comes back unchanged; last() checks the
            // newest entry whichever callbacks appended.
            glass.notifySourceBitmapChanged(next) { results += it }
            assertSame(next, results.last().effectBitmap)
        } finally {
            glass.releaseController()
        }
    }
}
