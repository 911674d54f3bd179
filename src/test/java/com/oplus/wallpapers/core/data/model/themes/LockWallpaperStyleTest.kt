/*
 * Checks the equals/hashCode contract of LockWallpaperStyle. Each copy below changes one field of
 * a base style with a crop path, and any copy that still equals the base must hash the same.
 * Copies that compare unequal assert nothing.
 */
package com.oplus.wallpapers.core.data.model.themes

import com.oplus.wallpapers.rely.model.BlurParams
import com.oplus.wallpapers.rely.model.EffectMaterial
import com.oplus.wallpapers.rely.model.Type
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LockWallpaperStyleTest {
    @Test
    fun equalStylesShareAHash() {
        val base = LockWallpaperStyle(lockWallpaperCrop = "/lock.png")
        listOf(
            base.copy(fillHeight = 120),
            base.copy(tiltShiftBlurEnable = true),
            base.copy(blurParams = BlurParams(true, false, 2, 10)),
            base.copy(effectMaterial = EffectMaterial(1, Type.TightStripes)),
            base.copy(hasComponent = true)
        ).forEach { other ->
            if (other == base) assertEquals(base.hashCode(), other.hashCode())
        }
    }
}
