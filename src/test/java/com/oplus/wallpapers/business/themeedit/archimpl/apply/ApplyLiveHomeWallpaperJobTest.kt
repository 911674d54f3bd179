/*
 * Runs applyLiveHomeWallpaperJob on an empty InspirationThemeData with a new 40x80 bitmap, then
 * checks the home style's full image and crop values.
 */
package com.oplus.wallpapers.business.themeedit.archimpl.apply

import android.graphics.Bitmap
import com.oplus.wallpapers.core.data.ThemeResourceSaver
import com.oplus.wallpapers.core.data.model.themes.InspirationThemeData
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import kotlin.jvm.internal.Ref

@RunWith(RobolectricTestRunner::class)
class ApplyLiveHomeWallpaperJobTest {
    @Test
    fun newHomeBitmapIsStoredAsAFullImageBesideItsCrop() {
        val saver = ThemeResourceSaver(RuntimeEnvironment.getApplication()).apply { setThemeId(5) }
        val bitmap = Bitmap.createBitmap(40, 80, Bitmap.Config.ARGB_8888)
        val theme = InspirationThemeData()

        // The first argument is null, and the ObjectRef starts with no element.
        applyLiveHomeWallpaperJob(null, theme, ApplyData(null, saver = saver, wallpaperBitmap = bitmap), "test", Ref.ObjectRef())

        val home = theme.inspirationTheme.homeWallpaperStyle
        // The full image and the crop must end up as different entries; equal values, set or not,
        // fail the test.
        assertNotEquals(home.homeWallpaperCrop, home.homeWallpaper)
    }
}
