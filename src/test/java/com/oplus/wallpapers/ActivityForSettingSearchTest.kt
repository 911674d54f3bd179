/*
 * Drives the settings-search trampoline activity with each row's intent, then checks which screen
 * it starts and that it finishes itself. open() first proves that the action resolves, by package,
 * to the trampoline in the manifest, then runs it through create, start and resume. The started
 * intent is read from the application's shadow. The system property set in setUp asks Robolectric
 * to give activities their own contexts; clearing it in tearDown keeps it from reaching later test
 * classes.
 */
package com.oplus.wallpapers

import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import com.oplus.wallpapers.home.HomeActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Settings-search rows: each row's action opens its page, and the trampoline closes. */
@RunWith(RobolectricTestRunner::class)
class ActivityForSettingSearchTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        System.setProperty("robolectric.createActivityContexts", "true")
    }

    @After
    fun tearDown() {
        System.clearProperty("robolectric.createActivityContexts")
    }

    /** The row's intent: its action, aimed at the app by package, as the search provider's rows give it. */
    private fun open(action: String): ActivityForSettingSearch {
        val row = Intent(action).setPackage(app.packageName)
        // Resolving through the package manager catches a missing or misspelt intent filter, which
        // buildActivity alone would not, since it names the class directly.
        assertEquals(ActivityForSettingSearch::class.java.name, app.packageManager.resolveActivity(row, 0)!!.activityInfo.name)
        return Robolectric.buildActivity(ActivityForSettingSearch::class.java, row).setup().get()
    }

    @Test
    fun onlineWallpaperRowOpensHomeAtTheOnlineList() {
        val activity = open("com.oplus.wallpapers.SET_ONLINE_WALLPAPER")
        val home = shadowOf(app).nextStartedActivity
        assertEquals(HomeActivity::class.java.name, home.component!!.className)
        // HomeActivity reads the page under the key "ActivityForSettingSearch".
        assertEquals("OnlineWallpaper", home.getStringExtra("ActivityForSettingSearch"))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun recentRowOpensTheInstalledBasicThemeStoresRecentWallpapers() {
        // The recent-wallpapers row targets the theme store's basic package, which is installed
        // here so the row has an app to open. The trampoline then starts the store's recently-used
        // action, naming this app in extra_from_tag.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.oplus.themestore"
            applicationInfo = ApplicationInfo().apply { packageName = "com.oplus.themestore" }
        })
        val activity = open("com.oplus.wallpapers.RECENT_USE_WALLPAPER")
        val recent = shadowOf(app).nextStartedActivity
        assertEquals(listOf("com.oplus.themestore.basic.action.RECENTLY_USED_WALLPAPER", "com.oplus.themestore", app.packageName),
            listOf(recent.action, recent.`package`, recent.getStringExtra("extra_from_tag")))
        assertTrue(activity.isFinishing)
    }
}
