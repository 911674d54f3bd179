/*
 * Drives the theme editor the way other screens hand it a picture, then checks what Apply sets.
 * Each test saves a coloured picture with savedPicture, which returns the bitmap and its file. It
 * opens the editor with extras naming the picture (a file URI or a plain path), the edit mode and
 * the source, then compares the bitmaps applyInEditor returns with the saved picture. That result
 * destructures as home then lock screen, so index 1 is the lock screen's. The last test runs two
 * editor sessions in order, and the second Apply must leave the first one's lock picture in place.
 */
package com.oplus.wallpapers.themes.edit

import com.oplus.wallpapers.host.ShadowBuiltInDisplays
import com.oplus.wallpapers.host.ShadowPlainPaths
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.net.Uri
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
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
        val (picture, file) = savedPicture("picture.png", Color.CYAN)
        // What the still preview hands over for a gallery picture set on the lock screen and desktop (the editor's mode 0).
        val activity = openEditor("themeData" to Uri.fromFile(file).toString(), "editMode" to 0, "from_type" to 5,
            "enlarge_static_wallpaper_on" to true)
        // Mode 0 names both screens, so every bitmap Apply returns must match, not just one of
        // them.
        assertTrue(applyInEditor(activity).all { it.looksLike(picture) })
    }

    @Test
    fun onlineWallpaperHandedInIsAppliedOnTheLockScreen() {
        // Where the download unpacks an online wallpaper's zip (online/<id>/resource/), handed on as the online
        // preview does for the lock screen (the editor's mode 2).
        val (picture, file) = savedPicture("online/dusk/resource/dusk.png", Color.MAGENTA)
        val activity = openEditor("themeData" to file.path, "editMode" to 2, "from_type" to 0, "enlarge_static_wallpaper_on" to true)
        // Mode 2 names only the lock screen, so only index 1, the lock result, is compared.
        assertTrue(applyInEditor(activity)[1].looksLike(picture))
    }

    @Test
    fun lockScreenPictureIsAppliedWholeFromTopToBottom() {
        // A red upper half over a blue lower one: an enlarged or shifted lock picture loses one colour at its place.
        val (picture, file) = savedPicture("halves.png", Color.RED)
        // The rectangle spans the full width from half the height down to the bottom, painting the
        // lower half blue over the red fill.
        Canvas(picture).drawRect(0f, picture.height / 2f, picture.width.toFloat(), picture.height.toFloat(), Paint().apply { color = Color.BLUE })
        // The file is written again after painting, because the file saved first still holds the
        // all-red picture and the editor reads the file, not this bitmap.
        file.outputStream().use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) }
        val lock = applyInEditor(openEditor("themeData" to Uri.fromFile(file).toString(), "editMode" to 2, "from_type" to 0,
            "enlarge_static_wallpaper_on" to true))[1]!!
        // Samples the centre column at 1/20 and 19/20 of the height. For an 800-pixel-high lock
        // bitmap those are rows 40 and 760, far from the seam at 400. Only a change of scale or
        // offset that moves a whole half past one of those rows changes its colour.
        assertEquals(listOf(Color.RED, Color.BLUE), listOf(lock.height / 20, lock.height * 19 / 20).map { lock.getPixel(lock.width / 2, it) })
    }

    @Test
    fun lockScreenPictureStaysWhenAnotherIsSetOnTheDesktop() {
        val (lock, lockFile) = savedPicture("lock.png", Color.MAGENTA)
        val (desktop, desktopFile) = savedPicture("desktop.png", Color.CYAN)
        // As the still preview hands them over: one picture to the lock screen (mode 2), then another to the desktop (1).
        applyInEditor(openEditor("themeData" to Uri.fromFile(lockFile).toString(), "editMode" to 2, "from_type" to 0, "enlarge_static_wallpaper_on" to true))
        // No enlarge extra in this session; Apply returns both screens, home first, so
        // destructuring splits them.
        val (home, lockScreen) = applyInEditor(openEditor("themeData" to Uri.fromFile(desktopFile).toString(), "editMode" to 1, "from_type" to 0))
        // Both checks share one assertion: the desktop took the new picture while the lock screen
        // still shows the picture from the first session.
        assertTrue(home.looksLike(desktop) && lockScreen.looksLike(lock))
    }
}
