/*
 * Opens the editor the way the inspiration page hands on a template and checks that Apply sets the
 * template's picture. The picture is saved under the online theme folder first. Its path goes into
 * the parcelable template, and the template rides in the editor's extras together with its row
 * name, row and column.
 */
package com.oplus.wallpapers.themes.edit

import com.oplus.wallpapers.host.ShadowBuiltInDisplays
import com.oplus.wallpapers.host.ShadowPlainPaths
import com.oplus.wallpapers.host.buildNativeGraphicsTable
import android.graphics.Color
import com.oplus.wallpapers.core.data.inspiration.bean.TemplateDetailParcelable
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * A template opened from the inspiration page: the editor loads the template's theme, builds its pages on it, and
 * Apply sets the template's picture.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [ShadowBuiltInDisplays::class, ShadowPlainPaths::class])
class ThemeEditTemplateTest {
    @Test
    fun templateHandedOnByTheInspirationPageIsAppliedOnBothScreens() {
        // Called before any picture is saved or the editor is opened.
        buildNativeGraphicsTable()
        // Where a downloaded online theme's picture lies, as the page hands it on.
        val (picture, file) = savedPicture("online/peak/resource/peak/wallpaper.png", Color.GREEN)
        // The saved file's path goes in as the second argument; most other strings are left empty.
        val template = TemplateDetailParcelable("", file.path, "", "", null, "", "", "", "", "", "", "mountain", "classical",
            true, "peak", "", 0, "", null)
        // createThemeType 0 and from_type 1 accompany the template, with its row and column passed
        // as separate extras.
        val activity = openEditor("createThemeType" to 0, "themeTemplateData" to template, "from_type" to 1,
            "themeTemplateRowName" to "MOUNTAIN", "themeTemplateCol" to 2, "themeTemplateRow" to 1)
        assertTrue(applyInEditor(activity).all { it.looksLike(picture) })
    }
}
