package com.oplus.wallpapers.apply.service

import android.app.Activity
import android.app.WallpaperManager
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import com.oplus.wallpapers.core.data.model.themes.InspirationThemeData
import com.oplus.wallpapers.core.data.service.IApplyThemeService
import com.oplus.wallpapers.rely.service.ServiceProvider
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The theme editor applies a still-picture theme through the registered apply service: the composed desk and lock
 * pictures become the home and lock wallpapers, the system UI is sent the lock screen's personalisation data, and the theme
 * type and "user applied a theme" flag are stored.
 */
@RunWith(RobolectricTestRunner::class)
class ApplyThemeServiceImplTest {
    /** Stand-in for the system UI's keyguard personalisation provider: records the calls it gets. */
    class SystemUiPersonaliseProvider : ContentProvider() {
        override fun onCreate() = true
        /**
         * Records the method and the personality_data extra, which is null when no extras are
         * sent, and always answers with result 1.
         */
        override fun call(method: String, arg: String?, extras: Bundle?): Bundle {
            calls.add(method to extras?.getString("personality_data"))
            return Bundle().apply { putInt("result", 1) }
        }
        override fun query(u: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?): Cursor? = null
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0

        /**
         * The list lives in a companion because Robolectric creates the provider instance. It is a
         * CopyOnWriteArrayList because the apply service writes to it from a background job while
         * the test thread reads it.
         */
        companion object { val calls = CopyOnWriteArrayList<Pair<String, String?>>() }
    }

    private fun picture(name: String, color: Int): String {
        val file = File(RuntimeEnvironment.getApplication().filesDir, name)
        Bitmap.createBitmap(108, 240, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }
            .let { bitmap -> file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) } }
        return Uri.fromFile(file).toString()
    }

    @Test
    fun themeEditorApplySetsBothWallpapersAndTellsTheSystemUi() {
        val app = RuntimeEnvironment.getApplication()
        // The list is static, so it is cleared before this test's calls are counted.
        SystemUiPersonaliseProvider.calls.clear()
        Robolectric.setupContentProvider(SystemUiPersonaliseProvider::class.java,
            "com.oplus.systemui.keyguard.data.personalise.PersonaliseDataProvider")
        // themeType 0 is expected back below as Setting_Inspiration_Theme_Type.
        val theme = InspirationThemeData(themeType = 0).apply {
            // As the editor leaves them: the source pictures and the composed (cropped) pictures that are applied.
            inspirationTheme.lockWallpaperStyle.lockWallpaper = picture("lock_source.png", Color.GREEN)
            inspirationTheme.lockWallpaperStyle.lockWallpaperCrop = picture("lock.png", Color.RED)
            inspirationTheme.homeWallpaperStyle.homeWallpaper = picture("home_source.png", Color.GREEN)
            inspirationTheme.homeWallpaperStyle.homeWallpaperCrop = picture("home.png", Color.BLUE)
        }
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

        // As the theme editor's apply step on a phone: the edited theme, no second screen.
        runBlocking {
            // runBlocking waits for the suspend apply to return before the wallpapers and settings
            // are read. The three nulls leave the remaining inputs unset, as on a phone with one
            // screen.
            ServiceProvider.getService(IApplyThemeService::class.java)!!.applyInThemeEditActivity(activity, theme, null, null, null)
        }

        val wallpapers = shadowOf(app.getSystemService(WallpaperManager::class.java))
        // Blue and red occur only in the crops, so these pixels prove that the home and lock
        // wallpapers come from the composed pictures, not the green sources.
        assertEquals(Color.BLUE, wallpapers.getBitmap(WallpaperManager.FLAG_SYSTEM)!!.getPixel(0, 0))
        assertEquals(Color.RED, wallpapers.getBitmap(WallpaperManager.FLAG_LOCK)!!.getPixel(0, 0))
        assertEquals(0, Settings.Secure.getInt(app.contentResolver, "Setting_Inspiration_Theme_Type", -1))
        assertEquals("false", Settings.Secure.getString(app.contentResolver, "key_user_apply_default_theme"))
        // The system UI is told on a background job of its own: wait for it (bounded).
        repeat(100) { if (SystemUiPersonaliseProvider.calls.isEmpty()) Thread.sleep(50) }
        // After at most 100 waits of 50 ms, single() requires exactly one call; either no call or
        // a second call fails the test.
        val (method, data) = SystemUiPersonaliseProvider.calls.single()
        assertEquals("savePersonalityData", method)
        assertTrue(data!!, data.contains(theme.inspirationTheme.lockWallpaperStyle.lockWallpaperCrop))
    }
}
