/*
 * Exercises the IThemeEditService registered with ServiceProvider the way its callers use it. Each
 * test builds a plain resumed Activity as the caller, calls one service entry point, and then
 * checks what came back: the intent the Activity's shadow recorded, a callback argument, or a
 * bitmap in the service's memory cache. The picture() helper writes single-colour PNGs into the
 * app's files folder, so any sampled pixel can be compared with the fill colour. The first test
 * has to wait for the cache to fill, because the preload runs off the test thread. The last test
 * calls InspirationThemeParser directly instead of going through the service.
 */
package com.oplus.wallpapers.business.themeedit.toolkit.service

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import com.oplus.wallpapers.business.themeedit.toolkit.utils.InspirationThemeParser
import com.oplus.wallpapers.core.data.inspiration.bean.InspirationThemeTemplate
import com.oplus.wallpapers.core.data.model.themes.InspirationThemeData
import com.oplus.wallpapers.core.data.service.IThemeEditService
import com.oplus.wallpapers.rely.service.ServiceProvider
import com.oplus.wallpapers.themes.edit.ThemeEditActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * The theme-edit service the app registers, called as "My themes" and the "set as wallpaper" screen call it.
 */
@RunWith(RobolectricTestRunner::class)
class ThemeEditServiceImplTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A getter, not a stored value, so every use looks the service up again. The !! makes a test
     * fail at once if no implementation is registered.
     */
    private val service get() = ServiceProvider.getService(IThemeEditService::class.java)!!

    /**
     * Writes a 108 x 240 PNG filled with one colour and returns the file. PNG at quality 100 is
     * lossless, so a decoded pixel such as (10, 10) comes back as exactly the colour passed in.
     */
    private fun picture(name: String, color: Int): File = File(app.filesDir, name).also { file ->
        Bitmap.createBitmap(108, 240, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }
            .let { bitmap -> file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) } }
    }

    @Test
    fun editingASavedThemeOpensTheEditorAndPreloadsItsLockPicture() {
        val lock = Uri.fromFile(picture("lock.png", Color.RED)).toString()
        // Id 12 is the value read back from the launched intent's parcel further down.
        val theme = InspirationThemeData(themeType = 0).apply {
            id = 12
            inspirationTheme.lockWallpaperStyle.lockWallpaper = lock
        }
        // setup() takes the Activity through create, start and resume, so its shadow records the
        // startActivity call the service makes.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // As the theme manager's card does: the saved theme, "update", from_type 3 (an inspiration theme).
        service.startEditActivity(activity, Bundle().apply {
            putParcelable("themeData", theme)
            putBoolean("updateTheme", true)
            putInt("from_type", 3)
            putInt("entry", 11)
        })

        // Takes the most recent recorded launch. It is null if nothing was started, and then the
        // !! on component below fails the test.
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(ThemeEditActivity::class.java.name, started.component!!.className)
        // Reading the extra back as a typed parcelable checks that the theme object itself was
        // carried over from the Bundle, not just that some extra was present.
        assertEquals(12, started.getParcelableExtra("themeData", InspirationThemeData::class.java)!!.id)
        assertEquals(3, started.getIntExtra("from_type", 0))
        // The launch hands the editor's first picture to the memory cache, loaded on a worker thread.
        val deadline = System.currentTimeMillis() + 10_000
        // Polls every 20 ms until memoryCacheHasCache reports 1, giving up after 10 s. On timeout
        // the loop simply ends, and the failure shows up at memoryCacheGet below as a null result
        // that trips !!.
        while (service.memoryCacheHasCache(lock) != 1 && System.currentTimeMillis() < deadline) Thread.sleep(20)
        // memoryCacheGet suspends, so runBlocking runs it to completion on the test thread.
        val cached = runBlocking { service.memoryCacheGet(lock, false) }!!
        assertEquals(Color.RED, cached.getPixel(10, 10))
    }

    @Test
    fun aForwardedIntentOpensTheEditorOnlyWhenItCarriesExtras() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // As the "set as wallpaper" screen forwards its own intent: with no extras there is nothing to edit.
        service.startEditActivity(activity, Intent(activity, Activity::class.java))
        // Null here means the service started no activity for an intent without extras.
        assertNull(shadowOf(activity).nextStartedActivity)
        // With the picture to edit, the editor opens whatever class the forwarded intent named, with the extras.
        service.startEditActivity(activity, Intent(activity, Activity::class.java).putExtra("from_type", 5).putExtra("themeData", "file:///a.png"))
        val started = shadowOf(activity).nextStartedActivity
        // The forwarded intent targeted Activity, yet the recorded component is ThemeEditActivity:
        // the service replaces the target and copies over the extras.
        assertEquals(ThemeEditActivity::class.java.name, started.component!!.className)
        assertEquals(5, started.getIntExtra("from_type", 0))
        assertEquals("file:///a.png", started.getStringExtra("themeData"))
    }

    @Test
    fun aThemeStoreLockThemeFromMyThemesIsAppliedAtOnce() {
        val picture = Uri.fromFile(picture("store.png", Color.BLUE)).toString()
        val theme = InspirationThemeData(themeType = 0).apply {
            id = 21
            inspirationTheme.lockWallpaperStyle.lockWallpaper = picture
            inspirationTheme.homeWallpaperStyle.homeWallpaper = picture
            // A lock picture from the theme store (source 3): applied without the hint panel.
            inspirationTheme.lockWallpaperStyle.lockFromThemeStore = 3
        }
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Stays null unless the apply callback fires. In that case the assert compares 4 with null
        // and fails.
        var appliedAt: Int? = null
        // As a "My themes" card's apply button calls it.
        service.getPreviewPanelForMainPage(activity, theme, listOf(theme), 4) { _, _, _, position -> appliedAt = position }
        assertEquals(4, appliedAt)
    }

    @Test
    fun aPhotoFrameThemeWithoutABackgroundStyleOpensWithTheDefaultDifference() {
        // A photo-frame (type 1) theme saved without a background style, as the editor parses it when opening it.
        val theme = InspirationThemeData(themeType = 1).apply {
            inspirationTheme.lockWallpaperStyle.lockWallpaper = Uri.fromFile(picture("frame.png", Color.BLUE)).toString()
        }
        // parseFromInspirationData suspends, so runBlocking waits for the parsed template.
        val difference = runBlocking { InspirationThemeParser.parseFromInspirationData(app, theme, null) }
        assertTrue(difference is InspirationThemeTemplate.DefaultDifference)
        // The bitmap is decoded from frame.png, which was filled blue, so any pixel inside it is
        // blue.
        assertEquals(Color.BLUE, difference.wallpaperBitmap!!.getPixel(10, 10))
    }
}
