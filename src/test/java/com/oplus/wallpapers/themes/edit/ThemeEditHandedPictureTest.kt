package com.oplus.wallpapers.themes.edit

import com.oplus.wallpapers.host.ShadowBuiltInDisplays
import com.oplus.wallpapers.host.ShadowPlainPaths
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import java.io.File
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * Setting a wallpaper from a preview: the preview hands the picture to the theme editor with the screens chosen (its
 * edit mode), the editor's pages load it, and Apply sets it on those screens.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [ShadowBuiltInDisplays::class, ShadowPlainPaths::class])
class ThemeEditHandedPictureTest {
    @Test
    fun pictureHandedInIsAppliedOnTheScreensItsEditModeNames() {
        val file = File(RuntimeEnvironment.getApplication().filesDir, "picture.png")
        val picture = Bitmap.createBitmap(720, 1600, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.CYAN) }
        file.outputStream().use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) }
        // What the still preview hands over for a gallery picture set on the lock screen and desktop (the editor's mode 0).
        val activity = openEditor("themeData" to Uri.fromFile(file).toString(), "editMode" to 0, "from_type" to 5,
            "enlarge_static_wallpaper_on" to true)
        assertTrue(applyInEditor(activity).all { it.looksLike(picture) })
    }

    @Test
    fun onlineWallpaperHandedInIsAppliedOnTheLockScreen() {
        // Where the download unpacks an online wallpaper's zip (online/<id>/resource/), handed on as the online
        // preview does for the lock screen (the editor's mode 2).
        val file = File(RuntimeEnvironment.getApplication().filesDir, "online/dusk/resource/dusk.png").apply { parentFile!!.mkdirs() }
        val picture = Bitmap.createBitmap(720, 1600, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.MAGENTA) }
        file.outputStream().use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) }
        val activity = openEditor("themeData" to file.path, "editMode" to 2, "from_type" to 0, "enlarge_static_wallpaper_on" to true)
        assertTrue(applyInEditor(activity)[1].looksLike(picture))
    }
}
