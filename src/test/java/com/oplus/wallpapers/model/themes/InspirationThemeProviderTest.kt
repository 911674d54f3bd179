/*
 * Exercises the call methods of InspirationThemeProvider as other apps reach them. call installs
 * the caller's package under the test's uid when needed and sets it as the provider's calling
 * attribution, then goes through the content resolver; a null caller skips both steps. device
 * prepares what the theme-changing methods need: Room invalidation, a fresh FileProvider cache,
 * the clock plug-in package and a database holding its default theme. current reads the theme in
 * use from the repository. Tests whose change happens off the calling thread poll the repository
 * against a deadline and compare theme ids with the one read before.
 */
package com.oplus.wallpapers.model.themes

import android.content.AttributionSource
import android.content.ContentProvider
import android.net.Uri
import android.os.Binder
import android.os.Bundle
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Looper
import com.oplus.wallpapers.core.data.model.db.InspirationThemeDataBase
import com.oplus.wallpapers.core.data.service.IDataService
import com.oplus.wallpapers.host.bindRoomInvalidationService
import com.oplus.wallpapers.rely.service.ServiceProvider
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The theme provider other apps call: it answers a known caller and refuses one that gives no package. */
@RunWith(RobolectricTestRunner::class)
class InspirationThemeProviderTest {
    private val app = RuntimeEnvironment.getApplication()
    private val uri = Uri.parse("content://com.oplus.wallpapers.InspirationThemeProvider")

    /**
     * A getter, so each use asks ServiceProvider again and sees the service registered at that
     * moment.
     */
    private val repo get() = ServiceProvider.getService(IDataService::class.java)!!.inspirationThemeRepo
    /**
     * runBlocking because the repository function suspends; !! fails the test if no theme is in
     * use, which device sets up beforehand.
     */
    private fun current() = runBlocking { repo.getCurrentUseTheme()!! }

    private fun call(method: String, caller: String?, extras: Bundle? = null): Bundle? {
        // With a null caller the provider gets no attribution, which is the package-less case the
        // first test expects to be refused.
        if (caller != null) {
            // A calling app is installed under the calling uid, as the binder would report it.
            if (caller != app.packageName) shadowOf(app.packageManager).installPackage(PackageInfo().apply {
                packageName = caller
                applicationInfo = ApplicationInfo().apply { packageName = caller; uid = Binder.getCallingUid() }
            })
            // Robolectric's transport reports no calling package; give the one a binder call would carry.
            val provider = app.contentResolver.acquireContentProviderClient(uri)!!.use { it.localContentProvider!! }
            ContentProvider::class.java.getDeclaredMethod("setCallingAttributionSource", AttributionSource::class.java)
                .apply { isAccessible = true }
                .invoke(provider, AttributionSource.Builder(Binder.getCallingUid()).setPackageName(caller).build())
        }
        return app.contentResolver.call(uri, method, null, extras)
    }

    /** The theme database (Room, multi-instance) and the lock-screen clock's plug-in package, as on a phone. */
    private fun device() {
        bindRoomInvalidationService(app)
        // FileProvider keeps the file roots of the first app data folder it saw (an earlier test's); let it read this one's.
        (androidx.core.content.FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }
            .get(null) as HashMap<*, *>).clear()
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.oplus.keyguard.clock.base"
            applicationInfo = ApplicationInfo().apply { packageName = "com.oplus.keyguard.clock.base" }
        })
        // The database's creation stores the default theme (in use) in its init job.
        runBlocking { repo.getAllThemeRows(); InspirationThemeDataBase.initJob?.join() }
    }

    @Test
    fun videoWallpaperSupportIsAnsweredOnlyToACallerWithAPackage() {
        // With no calling package the answer is null.
        assertNull(call("support_video_wallpaper", null))
        val result = call("support_video_wallpaper", app.packageName)!!
        assertTrue(result.containsKey("video_wallpaper_result"))
        val param = result.getBundle("video_wallpaper_param")!!
        assertTrue(param.getBoolean("support_trim"))
        // The parameters bundle reports trim support and a maximum duration of 3000.
        assertEquals(3000L, param.getLong("max_duration"))
    }

    @Test
    fun styleStatisticsRunOnTheProvidersOwnScope() {
        // The provider's scope exists from construction; the call returns without a result bundle.
        assertNull(call("statistic_style_info", app.packageName))
    }

    @Test
    fun themeStoreApplyOfALockScreenThemeStoresItAsANewThemeInUse() {
        device()
        val before = current()
        // As the theme store applies a (non-trial) theme to lock screen and home; the work runs on the provider's scope.
        assertNull(call("themestore_apply_theme", "com.heytap.themestore", Bundle().apply {
            putBoolean("isLock", true); putBoolean("isWallpaper", true)
            putString("apply_type", "theme"); putString("masterId", "m1"); putString("uuid", "u1")
        }))
        // The lock picture falls back to the built-in one, whose thumbnail the keyguard clock plug-in renders.
        val deadline = System.currentTimeMillis() + 30_000
        // The safe call lets the loop go on while no theme, or no master id, is readable yet; the
        // loop ends at "m1" or after 30 seconds.
        while (runBlocking { repo.getCurrentUseTheme()?.themeStoreMasterId } != "m1" && System.currentTimeMillis() < deadline) {
            Thread.sleep(100); shadowOf(Looper.getMainLooper()).idle()
        }
        val applied = current()
        assertEquals("m1", applied.themeStoreMasterId)
        assertEquals("u1", applied.themeStoreUuid)
        assertEquals("ClassicTheme", applied.themeTypeByFrom)
        assertEquals(3, applied.applyType)
        // A different id shows that the applied theme was stored as a new row, not written over
        // the previous one.
        assertNotEquals(before.id, applied.id)
    }

    @Test
    fun aodDataSetByTheAodAppIsReadBackWithTheThemesAodThumbnails() {
        device()
        // Before any AOD data is set, the theme in use does not report it as coming from the theme
        // store.
        assertFalse(call("get_current_aod_data", "com.oplus.aod")!!.getBoolean("aodFromThemeStore"))
        call("set_current_aod_data", "com.oplus.aod", Bundle().apply {
            putInt("aodId", 7); putString("aodUrl", "content://com.oplus.aod/7.png"); putBoolean("isStore", true)
        })
        val aod = current().inspirationTheme.aodStyle
        // The stored aodType is 10, although the call passed only the id, the URL and isStore.
        assertEquals(listOf(7, 10), listOf(aod.aodId, aod.aodType))
        val data = call("get_current_aod_data", "com.oplus.aod")!!
        assertTrue(data.getBoolean("aodFromThemeStore"))
        // The get method reads the thumbnail and the lock wallpaper back from the theme in use.
        assertEquals(aod.aodInspirationTimeThumbnail, data.getString("aodInspirationTimeThumbnail"))
        assertEquals(current().inspirationTheme.lockWallpaperStyle.lockWallpaper, data.getString("lockWallpaper"))
    }

    @Test
    fun systemColourPickedInTheColourSettingsIsSavedOnTheThemeInUse() {
        device()
        call("update_system_color", "com.oplus.uxdesign", Bundle().apply {
            putInt("category_key", 1); putInt("index_key", 2); putInt("two_tone_key", 1); putInt("custom_color_key", 255)
        })
        val colour = current().inspirationTheme.colorStyle
        // The four extras are stored as they came: category, index, two-tone and custom colour, in
        // that order.
        assertEquals(listOf(1, 2, 1, 255), listOf(colour.category, colour.selectIndex, colour.twoTone, colour.customColor))
    }

    @Test
    fun desktopThumbnailIsTheHomePictureOfTheThemeInUse() {
        device()
        val theme = current()
        // The URI is built from the theme's id and stored straight through updateTheme, so the
        // provider only has to read homeWallpaperCrop back.
        val home = "content://com.oplus.wallpapers.fileProvider/theme_path/${theme.id}/desktop.png"
        theme.inspirationTheme.homeWallpaperStyle.homeWallpaperCrop = home
        runBlocking { repo.updateTheme(theme) }
        assertEquals(home, call("get_desktop_thumbnail", "com.oplus.uxdesign")!!.getString("thumbnail_file_uri"))
    }

    @Test
    fun wallpaperSetByAnotherAppIsRecordedAsAThirdPartyThemeInUse() {
        device()
        val before = current()
        // As the system reports a home-screen wallpaper that another app set; the recording runs on a worker.
        assertNull(call("on_third_wallpaper_applied", "com.android.systemui", Bundle().apply { putInt("APPLIED_TYPE", 1) }))
        val deadline = System.currentTimeMillis() + 30_000
        // Polls until the theme in use has from 8, or until 30 seconds have passed.
        while (runBlocking { repo.getCurrentUseTheme()?.from } != 8 && System.currentTimeMillis() < deadline) {
            Thread.sleep(100); shadowOf(Looper.getMainLooper()).idle()
        }
        val third = current()
        assertEquals(8, third.from)
        assertNotEquals(before.id, third.id)
    }
}

