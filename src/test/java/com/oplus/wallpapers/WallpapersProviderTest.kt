/*
 * Exercises the provider's call() methods, which record which wallpaper another app set and read
 * the stored history back as JSON. caller() installs a package as either a system or an ordinary
 * app and makes it the calling package. add() sends one entry with its URI, time and setter
 * package, and histories() decodes the JSON list with Gson. The history is ordered oldest first,
 * keeps at most 90 entries and refuses non-system callers.
 */
package com.oplus.wallpapers

import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.net.Uri
import android.os.Bundle
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.oplus.wallpapers.core.data.model.WallpaperHistoryInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** call() API other apps use to record/read which wallpapers they set (history of at most 90). */
@RunWith(RobolectricTestRunner::class)
class WallpapersProviderTest {
    private val context = RuntimeEnvironment.getApplication()
    private val authority = "com.oplus.wallpapers.WallpapersProvider"
    private val provider = Robolectric.setupContentProvider(WallpapersProvider::class.java, authority)
    private val uri = Uri.parse("content://$authority")

    /**
     * Must run before add() or histories(), because the caller is accepted or refused by the
     * installed package's FLAG_SYSTEM bit.
     */
    private fun caller(pkg: String, system: Boolean) {
        shadowOf(context.packageManager).installPackage(PackageInfo().apply {
            packageName = pkg
            applicationInfo = ApplicationInfo().apply {
                packageName = pkg
                flags = if (system) ApplicationInfo.FLAG_SYSTEM else 0
            }
        })
        shadowOf(provider).setCallingPackage(pkg)
    }

    private fun add(wallpaper: String, time: Long) = context.contentResolver.call(uri, "addSettingWallpaperHistory", null,
        Bundle().apply {
            putString("setting_wallpaper_uri", wallpaper)
            putLong("setting_wallpaper_time", time)
            putString("setting_wallpaper_package", "com.example.setter")
        })

    private fun histories(): List<WallpaperHistoryInfo> {
        val json = context.contentResolver.call(uri, "getSettingWallpaperHistories", null, null)!!
            .getString("setting_wallpaper_histories")
        // The TypeToken subclass keeps the generic List<WallpaperHistoryInfo> type, which Gson
        // needs to build typed elements rather than maps.
        return Gson().fromJson(json, object : TypeToken<List<WallpaperHistoryInfo>>() {}.type)
    }

    @Test
    fun systemCallerAddsHistoryAndReadsItBack() {
        caller("com.example.system", system = true)
        add("content://w/1", 10)
        add("content://w/2", 20)
        add("content://w/1", 30)
        assertEquals(listOf("content://w/2" to 20L, "content://w/1" to 30L), histories().map { it.wallpaperUri to it.time })
    }

    @Test
    fun historyKeepsTheNewest90AndRefusesEntriesWithoutTime() {
        caller("com.example.system", system = true)
        // Times 1 to 91 give 91 entries, and the cap of 90 drops the oldest, w/1. That leaves w/2
        // first and w/91 last; the entry with time 0 is not added at all.
        for (i in 1..91) add("content://w/$i", i.toLong())
        add("content://w/none", 0)
        val list = histories()
        assertEquals(90, list.size)
        assertEquals("content://w/2", list.first().wallpaperUri)
        assertEquals("content://w/91", list.last().wallpaperUri)
    }

    @Test
    fun nonSystemCallerIsRefused() {
        caller("com.example.user", system = false)
        add("content://w/1", 10)
        // A refused caller gets null back from call(), so the read returns no bundle.
        assertNull(context.contentResolver.call(uri, "getSettingWallpaperHistories", null, null))
    }
}
